package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_CELLAR. */
public class UserCellar extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
