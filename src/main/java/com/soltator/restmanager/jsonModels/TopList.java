package com.soltator.restmanager.jsonModels;

import java.util.List;

/** A top list of the market, with its places when asked for one list. */
public class TopList {
    public long id;
    public String name;
    public String description;
    public List<TopListItem> items;
}
