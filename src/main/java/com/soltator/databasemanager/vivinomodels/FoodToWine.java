package com.soltator.databasemanager.vivinomodels;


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

    public Long getFoodId() {
        return foodId;
    }

    public void setFoodId(Long foodId) {
        this.foodId = foodId;
    }

    public Long getWineId() {
        return wineId;
    }

    public void setWineId(Long wineId) {
        this.wineId = wineId;
    }
}
