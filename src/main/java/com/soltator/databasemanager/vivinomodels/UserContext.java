/*
 * Holds one USER_CONTEXT row, an id and a like_id reference, each with a plain getter and setter.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_CONTEXT. */
public class UserContext extends DaoEntity {

    public Long id;
    public Long like_id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLike_id() {
        return like_id;
    }

    public void setLike_id(Long like_id) {
        this.like_id = like_id;
    }
}
