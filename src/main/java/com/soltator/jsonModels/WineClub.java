package com.soltator.jsonModels;

import java.util.List;

/** A wine club of a market: its name and its price tiers. */
public class WineClub {
    public long id;
    public String name;
    public List<WineClubOptions> options;
}
