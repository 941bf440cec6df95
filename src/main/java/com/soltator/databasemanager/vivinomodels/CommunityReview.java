package com.soltator.databasemanager.vivinomodels;

/** A row of the table COMMUNITY_REVIEW. */
public class CommunityReview extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
