package com.soltator.databasemanager.vivinomodels;


public class ExpertReviewer extends DaoEntity {

    public Long id;
    public String initials;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
