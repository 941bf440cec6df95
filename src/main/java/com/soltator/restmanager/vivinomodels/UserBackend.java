/*
 * Holds a user account as the server's JSON sends it; most fields are boxed or objects, so a value
 * the response leaves out stays null rather than taking a default. Both images use
 * WineImageBackend, and the getters and setVisibility give plain access to the id, alias and
 * visibility.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;

/** A user account. */
public class UserBackend {
    public Long id;
    public String email;
    public String alias;
    public String first_name;
    /** The user's market: country code and state. */
    public String country, state;
    public Boolean is_featured;
    public WineImageBackend background_image;
    public WineImageBackend image;
    public String bio;
    public String website;
    public UserVisibility visibility;
    public Integer purchase_order_count;
    public UserStatistics statistics;
    public UserRelationship relationship;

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
