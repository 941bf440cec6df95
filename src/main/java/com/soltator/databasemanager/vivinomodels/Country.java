/*
 * Holds one COUNTRY row keyed by its String code, resolving the largest region from
 * largest_region_id on each call rather than storing it.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table COUNTRY. */
public class Country extends DaoEntity {

    public String code;
    public String name;
    public Integer wines_count;
    public Long largest_region_id;

    /**
     * A null id returns null without touching the session; a set id on a detached entity throws
     * DaoException.
     */
    public Region getLargestRegion() {
        return one(Region.class, largest_region_id);
    }

    public String getCode() {
        return code;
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
