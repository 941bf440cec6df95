/*
 * Holds a wine style's key, name, varietal name and country; varietal_name has a getter but is
 * written only through its public field.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINE_STYLE. */
public class WineStyle extends DaoEntity {

    public Long id;
    public String name;
    public String varietal_name;
    public String country;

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

    public String getVarietal_name() {
        return varietal_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
