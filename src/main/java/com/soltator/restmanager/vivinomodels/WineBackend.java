package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.List;

/** A wine with its winery and style. */
public class WineBackend extends Wine {
    public WineryBackend winery;
    public WineStyle style;
    public List<Long> grape_ids;
}
