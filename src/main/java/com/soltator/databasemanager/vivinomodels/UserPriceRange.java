package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_PRICE_RANGE. */
public class UserPriceRange extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
