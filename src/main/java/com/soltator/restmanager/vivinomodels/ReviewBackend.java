package com.soltator.restmanager.vivinomodels;

/** A user's rating and note of a wine. */
public class ReviewBackend {
    public Long id;
    public float rating;
    public String note;
    public Long user_vintage_id;
    public Activity activity;

    public Long getId() {
        return id;
    }

    /** The feed activity of the review. */
    public static class Activity {
        public Long id;
    }
}
