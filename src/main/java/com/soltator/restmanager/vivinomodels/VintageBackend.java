package com.soltator.restmanager.vivinomodels;

import app.quadalio.util.HighlightBinder;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.WineFacts;

import java.util.List;
import java.util.Map;

/**
 * A vintage with its details: its image and its wine, its grapes, its ratings (count and average;
 * how many of each star, by the stars as text) and the facts and highlights of its page.
 */
public class VintageBackend extends Vintage {
    public WineImageBackend image;
    public WineBackend wine;
    public List<Grape> grapes;
    public VintageStatistics statistics;
    public Map<String, Integer> ratings_distribution;
    public WineFacts wine_facts;
    public List<HighlightBinder.HighlightItem> highlights;
}
