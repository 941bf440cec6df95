package com.soltator.databasemanager.vivinomodels;


public class WineryStatistics extends DaoEntity {

    public Long id;
    public Integer wines_count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getWines_count() {
        return wines_count;
    }

    public void setWines_count(Integer wines_count) {
        this.wines_count = wines_count;
    }
}
