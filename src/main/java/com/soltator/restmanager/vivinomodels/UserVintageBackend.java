package com.soltator.restmanager.vivinomodels;

/** A vintage in a user's wines, with its review when asked for. */
public class UserVintageBackend {
    public Long id;
    public Long vintage_id;
    public String personal_note;
    public Long label_scan_id;
    public ReviewBackend review;

    public Long getId() {
        return id;
    }
}
