/*
 * Holds one USER_NOTIFICATION row; only id has accessors, and the other four columns are read and
 * written through the public fields.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_NOTIFICATION. */
public class UserNotification extends DaoEntity {

    public Long id;
    public String type;
    public Long from_user_id;
    public Long created_at;
    public String from_user_alias;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
