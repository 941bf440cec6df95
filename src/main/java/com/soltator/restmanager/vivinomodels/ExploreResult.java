package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.MarketBackend;

import java.util.List;

/** The vintages an explore search matched. */
public class ExploreResult {
    public int records_matched;
    public List<MatchBackend> matches;
    public MarketBackend market;
    public Facets facets;
    /** With the offers: the market's curator and their note. */
    public com.soltator.jsonModels.CountryManager country_manager;
}
