package com.soltator.models;

import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.ArrayList;
import java.util.List;

/** A band of wines an explore query finds, with "show all" opening the whole search. */
public class ExploreBand extends ChapterContentItemBase {
    public String exploreQuery;
    public List<VintageBackend> vintageBackendList = new ArrayList<>();
    public int numberOfWines;
    public boolean showAll;
    public boolean callComplete;
}
