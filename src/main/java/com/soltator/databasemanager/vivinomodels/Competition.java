package com.soltator.databasemanager.vivinomodels;

/** A row of the table COMPETITION. */
public class Competition extends DaoEntity {

    public Long id;
    public String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
