package com.soltator.databasemanager.vivinomodels;

/** A row of the table FOOD_TO_WINE. */
public class FoodToWine extends DaoEntity {

    public Long id;
    public Long foodId;
    public Long wineId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
