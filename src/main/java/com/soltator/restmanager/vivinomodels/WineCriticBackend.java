package com.soltator.restmanager.vivinomodels;

/** A wine critic. */
public class WineCriticBackend {
    public Long id;
    public String name;
    public WineImageBackend image;
}
