package com.soltator.databasemanager.vivinomodels;

/** A row of the table GRAPE_TO_REGION. */
public class GrapeToRegion extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
