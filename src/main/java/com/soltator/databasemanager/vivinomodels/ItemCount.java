package com.soltator.databasemanager.vivinomodels;

/** A row of the table ITEM_COUNT. */
public class ItemCount extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
