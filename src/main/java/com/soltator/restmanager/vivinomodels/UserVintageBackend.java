package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserVintage;

/** A vintage in a user's wines, with its vintage and, when asked for, its review. */
public class UserVintageBackend extends UserVintage {
    public Long label_scan_id;
    public VintageBackend vintage;
    public ReviewBackend review;
}
