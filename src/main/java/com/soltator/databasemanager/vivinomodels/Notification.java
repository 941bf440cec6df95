package com.soltator.databasemanager.vivinomodels;


public class Notification extends DaoEntity {

    public Long id;
    public Long clubId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getClubId() {
        return clubId;
    }

    public void setClubId(Long clubId) {
        this.clubId = clubId;
    }
}
