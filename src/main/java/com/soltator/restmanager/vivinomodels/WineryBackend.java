package com.soltator.restmanager.vivinomodels;

/** A winery. */
public class WineryBackend {
    public Long id;
    public String name;
}
