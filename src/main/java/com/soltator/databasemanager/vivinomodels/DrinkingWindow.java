/*
 * Holds one DRINKING_WINDOW row: a Long id plus start and end years, both nullable Integers.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table DRINKING_WINDOW. */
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
}
