/*
 * Holds one FOOD row as a Long id and a name, each reachable as a public field or through its
 * getter and setter.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table FOOD. */
public class Food extends DaoEntity {

    public Long id;
    public String name;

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
}
