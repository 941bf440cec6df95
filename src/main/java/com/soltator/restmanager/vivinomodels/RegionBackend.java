package com.soltator.restmanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A wine region with the regions above and below it, its statistics and its grapes (ids). */
public class RegionBackend {
    public long id;
    public String name;
    public String country;
    @SerializedName("parent_regions")
    public List<RegionBackend> parentRegions;
    @SerializedName("sub_regions")
    public List<RegionBackend> subRegions;
    public Statistics statistics;
    public List<Long> grapes;

    public static class Statistics {
        @SerializedName("wineries_count")
        public int wineriesCount;
        @SerializedName("wines_count")
        public int winesCount;
    }
}
