package com.soltator.databasemanager.vivinomodels;

/** A row of the table GRAPE_TO_WINE. */
public class GrapeToWine extends DaoEntity {

    public Long id;
    public Long grapeId;
    public Long wineId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
