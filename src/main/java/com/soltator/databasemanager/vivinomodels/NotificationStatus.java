package com.soltator.databasemanager.vivinomodels;

/** A row of the table NOTIFICATION_STATUS. */
public class NotificationStatus extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
