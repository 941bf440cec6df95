/*
 * Holds one VINTAGE_STATISTICS row: a rating average, a rating count and a StatisticsStatus.
 * Vintage.getLocal_statistics() passes the vintage's own id to one(), so the id here is a vintage
 * id.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table VINTAGE_STATISTICS. */
public class VintageStatistics extends DaoEntity {

    public Long id;
    public Float ratings_average;
    public Integer ratings_count;
    /**
     * Only a getter is present, so this value is set through the public field.
     */
    public StatisticsStatus status;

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

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public StatisticsStatus getStatus() {
        return status;
    }
}
