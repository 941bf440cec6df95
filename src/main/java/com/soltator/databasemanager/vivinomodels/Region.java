/*
 * Holds one REGION row: id, name, country and parent_id. The first three have getters and setters,
 * but parent_id has only a getter, so it can be set only through the public field.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table REGION. */
public class Region extends DaoEntity {

    public Long id;
    public String name;
    public String country;
    public Long parent_id;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Long getParent_id() {
        return parent_id;
    }
}
