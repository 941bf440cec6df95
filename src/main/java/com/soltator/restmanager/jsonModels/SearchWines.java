package com.soltator.restmanager.jsonModels;

import com.soltator.databasemanager.othermodels.WineType;

/** A wine found when changing a wine. */
public class SearchWines {
    public long wine_id;
    public String wine_name;
    public String winery_name;
    public WineType wine_type;
    public String wine_label;
}
