package com.soltator.restmanager.vivinomodels;

import java.util.List;

/** The vintages an explore search matched. */
public class ExploreResult {
    public int records_matched;
    public List<MatchBackend> matches;
    public com.soltator.restmanager.jsonModels.MarketBackend market;
    public Facets facets;
}
