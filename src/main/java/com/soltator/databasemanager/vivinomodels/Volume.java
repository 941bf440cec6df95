/*
 * Holds one VOLUME row: a Long id, a name and a short name. short_name has a getter only.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table VOLUME. */
public class Volume extends DaoEntity {

    public Long id;
    public String name;
    public String short_name;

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

    public String getShort_name() {
        return short_name;
    }
}
