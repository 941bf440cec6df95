/*
 * Holds one MERCHANT row: an id, a name, a status stored as a boxed Integer rather than an enum,
 * and a shipping estimate kept as text.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table MERCHANT. */
public class Merchant extends DaoEntity {

    public Long id;
    public String name;
    public Integer status;
    public String shipping_estimate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public String getShipping_estimate() {
        return shipping_estimate;
    }
}
