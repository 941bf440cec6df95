package com.soltator.databasemanager.vivinomodels;

/** A row of the table HELPFUL_REVIEW. */
public class HelpfulReview extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
