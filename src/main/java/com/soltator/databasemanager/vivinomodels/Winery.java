/*
 * Holds a winery's key, name, region key, status, twitter handle and an Address object. Two
 * getters reach related rows through one(): the region by the stored region_id, and the statistics
 * by the winery's own id.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.Address;

/** A row of the table WINERY. */
public class Winery extends DaoEntity {

    public Long id;
    public String name;
    public Long region_id;
    public Integer status;
    public String twitter;
    public Address address;

    /**
     * When region_id is null, the null key is what gets passed to one().
     */
    public Region getLocal_region() {
        return one(Region.class, region_id);
    }

    /**
     * This passes the winery's own id, not a foreign key column, so the statistics row shares its
     * key with the winery.
     */
    public WineryStatistics getWineryStatistics() {
        return one(WineryStatistics.class, id);
    }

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

    public String getTwitter() {
        return twitter;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
