package com.soltator.databasemanager.vivinomodels;


public class DrinkingWindow extends DaoEntity {

    public Long id;
    public Integer start_year;
    public Integer end_year;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStart_year() {
        return start_year;
    }

    public void setStart_year(Integer start_year) {
        this.start_year = start_year;
    }

    public Integer getEnd_year() {
        return end_year;
    }

    public void setEnd_year(Integer end_year) {
        this.end_year = end_year;
    }
}
