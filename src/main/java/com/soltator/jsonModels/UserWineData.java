package com.soltator.jsonModels;

import com.soltator.databasemanager.vivinomodels.Grape;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.util.List;

/** A user's wines (with their vintages and reviews) and the catalogue they are filed under. */
public class UserWineData {
    public List<UserVintageBackend> user_vintages;
    public List<Grape> grapes;
    public List<WineStyle> wine_styles;
    public List<com.soltator.databasemanager.vivinomodels.Country> countries;
    public List<Region> regions;
}
