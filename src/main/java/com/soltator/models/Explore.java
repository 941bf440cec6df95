package com.soltator.models;

import com.soltator.databasemanager.vivinomodels.Vintage;

import java.util.Currency;
import java.util.List;
import java.util.Map;

/** Wines of an explore search, with their prices, and the link of the whole search. */
public class Explore extends ChapterContentItemBase {
    public String url;
    public List<Vintage> quadalio;
    /** Per vintage id: its price. */
    public Map<Long, Double> priceMap;
    public Currency currency;
    public int recordsMatched;
    public boolean showAll;
    public boolean callComplete;
}
