/*
 * Holds one USERS_FB_FRIENDS row: a Long id, a follow flag, a request status, a follower count and
 * a visibility, with a getter and a setter for each. The status and the visibility use
 * RequestStatusType and UserVisibility from othermodels. UsersFbFriendsDao declares those same
 * types for columns 2 and 4, so changing the type of one of these fields also means changing its
 * Property.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.RequestStatusType;
import com.soltator.databasemanager.othermodels.UserVisibility;

/** A row of the table USERS_FB_FRIENDS. */
public class UsersFbFriends extends DaoEntity {

    /**
     * All fields are boxed types, so any of them may hold null.
     */
    public Long id;
    public Boolean is_following;
    public RequestStatusType request_status;
    public Integer no_of_followers;
    public UserVisibility visibility;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIs_following() {
        return is_following;
    }

    public void setIs_following(Boolean is_following) {
        this.is_following = is_following;
    }

    public RequestStatusType getRequest_status() {
        return request_status;
    }

    public void setRequest_status(RequestStatusType request_status) {
        this.request_status = request_status;
    }

    public Integer getNo_of_followers() {
        return no_of_followers;
    }

    public void setNo_of_followers(Integer no_of_followers) {
        this.no_of_followers = no_of_followers;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }
}
