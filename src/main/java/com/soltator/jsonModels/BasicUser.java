package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

/** A user in a list of users: who it is, who may see its profile, and how the signed-in user relates to it. */
public class BasicUser {
    public Long id;
    public String alias;
    public WineImageBackend image;
    public UserVisibility visibility;
    public UserRelationship relationship;
    public UserStatistics statistics;
}
