package com.soltator.restmanager.vivinomodels;

import java.util.List;

/** Everything a user said they like or not. */
public class WinePreferenceProfileBackend {
    public List<UserWinePreferenceBasicBackend> interested;
    public List<UserWinePreferenceBasicBackend> uninterested;
}
