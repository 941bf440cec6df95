package com.soltator.databasemanager.vivinomodels;


public class UserRatedRegion extends DaoEntity {

    public Long id;
    public Long regionId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }
}
