package com.soltator.restmanager.vivinomodels;

/** A wine competition. */
public class CompetitionBackend {
    public Long id;
    public String name;
}
