package com.soltator.restmanager.vivinomodels;

import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

/** One vintage an explore search matched. */
public class MatchBackend {
    public VintageBackend vintage;
    /** The price the vintage sells at in the market, with its median. */
    public PriceAvailabilityBackend prices;
}
