package com.soltator.databasemanager.vivinomodels;

/** A row of the table WINE_STYLE_LEVEL. */
public class WineStyleLevel extends DaoEntity {

    public Long id;
    public String name;
    public int thresholds_ratings_count;

    /** An int, so callers can switch on it. */
    public int getId() {
        return id.intValue();
    }

    public String getName() {
        return name;
    }

    /** How many ratings of the style reach this level. */
    public int getThresholds_ratings_count() {
        return thresholds_ratings_count;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
