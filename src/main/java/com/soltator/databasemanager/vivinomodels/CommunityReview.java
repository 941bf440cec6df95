package com.soltator.databasemanager.vivinomodels;


public class CommunityReview extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
