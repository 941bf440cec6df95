package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;

/** A user account. */
public class UserBackend {
    public Long id;
    public String email;
    public String alias;
    public String first_name;
    public WineImageBackend background_image;
    public UserRelationship relationship;
    public UserVisibility visibility;

    public Long getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }
}
