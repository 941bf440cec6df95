package com.soltator.databasemanager.vivinomodels;


public class WineSearchHistory extends DaoEntity {

    public Long id;
    public String text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
