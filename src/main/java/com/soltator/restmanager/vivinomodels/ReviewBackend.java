package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.User;

/** A user's rating and note of a wine, as the server sends it. */
public class ReviewBackend extends Review {
    public Activity activity;
    public User user;

    /** The feed activity of the review. */
    public static class Activity {
        public Long id;
    }
}
