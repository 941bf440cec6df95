package com.soltator.restmanager.vivinomodels;

/** One thing (a style, grape, region...) a user likes or not. */
public class UserWinePreferenceBasicBackend {
    public Long id;
    public long object_id;
}
