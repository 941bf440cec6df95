package com.soltator.databasemanager.vivinomodels;

/** A row of the table FOLLOWING_REVIEW. */
public class FollowingReview extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
