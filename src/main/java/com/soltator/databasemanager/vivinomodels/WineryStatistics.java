/*
 * Holds a winery's statistics, keyed by id; wines_count is a boxed Integer and can be null.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINERY_STATISTICS. */
public class WineryStatistics extends DaoEntity {

    public Long id;
    public Integer wines_count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getWines_count() {
        return wines_count;
    }
}
