/*
 * Holds one LIGHT_WINERY row: an id with a winery's name, region and country. Region and country
 * are plain strings rather than ids of other rows, and every field has a getter and a setter.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table LIGHT_WINERY. */
public class LightWinery extends DaoEntity {

    public Long id;
    public String name;
    public String region;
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

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
