package com.soltator.databasemanager.vivinomodels;

/** A row of the table LATEST_REVIEW. */
public class LatestReview extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
