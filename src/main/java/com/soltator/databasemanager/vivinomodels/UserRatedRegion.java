package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_RATED_REGION. */
public class UserRatedRegion extends DaoEntity {

    public Long id;
    public Long regionId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
