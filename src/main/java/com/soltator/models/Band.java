package com.soltator.models;

import app.quadalio.bands.BandType;

import java.io.Serializable;

/** A market band: its kind, or an explore query with its picture and description. */
public class Band implements Serializable {
    public BandType type;
    public String explore_query;
    public String image;
    public String description;
}
