/*
 * Holds one wine's statistics row, a Long key and a boxed Float average, so an unset average stays
 * null rather than 0.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINE_STATISTICS. */
public class WineStatistics extends DaoEntity {

    public Long id;
    public Float ratings_average;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(Float ratings_average) {
        this.ratings_average = ratings_average;
    }
}
