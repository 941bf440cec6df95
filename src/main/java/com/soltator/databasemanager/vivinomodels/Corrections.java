/*
 * Holds one CORRECTIONS row keyed by userVintageId. Its grapes are loaded on first request through
 * the GrapeToCorrections join table and kept in grapeList until resetGrapeList clears them, so
 * join rows added in between are not seen before a reset.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import java.util.List;

/** A row of the table CORRECTIONS. */
public class Corrections extends DaoEntity {

    public Long userVintageId;
    public String vintage_year;
    public String wine_name;
    public String winery_name;
    public String region_name;
    public String country;
    public WineType wine_type_id;

    /**
     * Transient like the inherited session, so a deserialized Corrections has neither, and
     * getGrapeList throws DaoException until a session is attached again.
     */
    private transient List<Grape> grapeList;

    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            // The join matches GrapeToCorrections rows whose CorrectionsId equals userVintageId;
            // an empty result is still a non-null list, so it is cached too.
            grapeList = grapes(GrapeToCorrections.class, GrapeToCorrectionsDao.Properties.GrapeId, GrapeToCorrectionsDao.Properties.CorrectionsId, userVintageId);
        }
        return grapeList;
    }

    public void resetGrapeList() {
        grapeList = null;
    }

    public String getVintage_year() {
        return vintage_year;
    }

    public String getWine_name() {
        return wine_name;
    }

    public String getWinery_name() {
        return winery_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public WineType getWine_type_id() {
        return wine_type_id;
    }
}
