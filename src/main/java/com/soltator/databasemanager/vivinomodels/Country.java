package com.soltator.databasemanager.vivinomodels;


public class Country extends DaoEntity {

    public String code;
    public String name;
    public Integer wines_count;
    public Long largest_region_id;

    public Region getLargestRegion() {
        return one(Region.class, largest_region_id);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setWines_count(Integer wines_count) {
        this.wines_count = wines_count;
    }

    public Long getLargest_region_id() {
        return largest_region_id;
    }

    public void setLargest_region_id(Long largest_region_id) {
        this.largest_region_id = largest_region_id;
    }
}
