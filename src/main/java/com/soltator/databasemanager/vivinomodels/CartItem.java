package com.soltator.databasemanager.vivinomodels;

/** A row of the table CART_ITEM. */
public class CartItem extends DaoEntity {

    public Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
