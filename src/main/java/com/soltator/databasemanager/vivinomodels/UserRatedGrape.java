package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_RATED_GRAPE. */
public class UserRatedGrape extends DaoEntity {

    public Long id;
    public Long grapeId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
