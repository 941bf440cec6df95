package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.WineType;
import java.util.List;

public class Corrections extends DaoEntity {

    public Long userVintageId;
    public String vintage_year;
    public String wine_name;
    public String winery_name;
    public String region_name;
    public String country;
    public WineType wine_type_id;

    private transient List<Grape> grapeList;

    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            grapeList = grapes(GrapeToCorrections.class, GrapeToCorrectionsDao.Properties.GrapeId, GrapeToCorrectionsDao.Properties.CorrectionsId, userVintageId);
        }
        return grapeList;
    }

    public void resetGrapeList() {
        grapeList = null;
    }

    public Long getUserVintageId() {
        return userVintageId;
    }

    public void setUserVintageId(Long userVintageId) {
        this.userVintageId = userVintageId;
    }

    public String getVintage_year() {
        return vintage_year;
    }

    public void setVintage_year(String vintage_year) {
        this.vintage_year = vintage_year;
    }

    public String getWine_name() {
        return wine_name;
    }

    public void setWine_name(String wine_name) {
        this.wine_name = wine_name;
    }

    public String getWinery_name() {
        return winery_name;
    }

    public void setWinery_name(String winery_name) {
        this.winery_name = winery_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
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

    public void setWine_type_id(WineType wine_type_id) {
        this.wine_type_id = wine_type_id;
    }
}
