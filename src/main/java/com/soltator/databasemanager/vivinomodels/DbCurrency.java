package com.soltator.databasemanager.vivinomodels;

/** A row of the table DB_CURRENCY. */
public class DbCurrency extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
