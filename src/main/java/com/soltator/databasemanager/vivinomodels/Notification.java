package com.soltator.databasemanager.vivinomodels;

/** A row of the table NOTIFICATION. */
public class Notification extends DaoEntity {

    public Long id;
    public Long clubId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
