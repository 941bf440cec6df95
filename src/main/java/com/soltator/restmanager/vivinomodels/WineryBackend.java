package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Winery;

/** A winery. */
public class WineryBackend extends Winery {
    public String country;
}
