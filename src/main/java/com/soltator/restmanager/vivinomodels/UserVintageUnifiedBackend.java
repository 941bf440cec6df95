package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserContext;

/** A wine of a wine list as its row shows it: its feed activity, with likes and comments, and its review. */
public class UserVintageUnifiedBackend {
    public long activityId;
    public Review review;
    public ActivityStatistics statistics;
    /** The user's own part in the activity: their like, if any. */
    public UserContext userContext;
}
