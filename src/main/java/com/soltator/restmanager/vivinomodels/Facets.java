package com.soltator.restmanager.vivinomodels;

/** The facets of an explore search, one per filter. */
public class Facets {
    public Facet wine_types;
    public Facet countries;
    public Facet wine_styles;
    public Facet grapes;
    public Facet foods;
    public Facet wine_years;
    public Facet regions;
}
