package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.UserRelationship;

/** A user account. */
public class UserBackend {
    public Long id;
    public String email;
    public String alias;
    public String first_name;
    public Boolean is_featured;
    public WineImageBackend background_image;
    public UserRelationship relationship;

    public Long getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }
}
