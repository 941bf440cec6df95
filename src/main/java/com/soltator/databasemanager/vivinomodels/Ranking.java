package com.soltator.databasemanager.vivinomodels;

/** A row of the table RANKING. */
public class Ranking extends DaoEntity {

    public Long id;
    public Integer rank;
    public Integer total;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
