package com.soltator.databasemanager.vivinomodels;

/** A row of the table GRAPE_TO_WINE_STYLE. */
public class GrapeToWineStyle extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
