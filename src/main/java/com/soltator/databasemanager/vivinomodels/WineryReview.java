package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINERY_REVIEW. */
public class WineryReview extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
