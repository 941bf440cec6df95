package com.soltator.databasemanager.vivinomodels;

/** A row of the table FOOD_TO_WINE_STYLE. */
public class FoodToWineStyle extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
