package com.soltator.databasemanager.vivinomodels;

/** A row of the table EXPERT_REVIEWER. */
public class ExpertReviewer extends DaoEntity {

    public Long id;
    public String initials;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
