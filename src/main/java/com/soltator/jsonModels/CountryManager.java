package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

/** The market's curator: who picks the offers of a country, and what they write about them. */
public class CountryManager {
    public String long_description;
    public Curator user;

    /** The curator's account with the picture the server sends. */
    public static class Curator extends User {
        public WineImageBackend image;
    }
}
