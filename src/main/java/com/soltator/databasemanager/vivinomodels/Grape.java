/*
 * Holds one GRAPE row: a Long id, a name and a wines_count kept as a boxed Integer, so a row
 * without a count can carry null.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table GRAPE. */
public class Grape extends DaoEntity {

    public Long id;
    public String name;
    public Integer wines_count;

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

    public Integer getWines_count() {
        return wines_count;
    }
}
