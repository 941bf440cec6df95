package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINE_RANKING. */
public class WineRanking extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
