/*
 * Holds one OTHER_FOLLOWERS row: an id, an is_follow flag kept as a boxed Boolean so it can be
 * null as well as true or false, and a request status of RequestStatusType.
 */
package com.soltator.databasemanager.vivinomodels;

import com.soltator.databasemanager.othermodels.RequestStatusType;

/** A row of the table OTHER_FOLLOWERS. */
public class OtherFollowers extends DaoEntity {

    public Long id;
    public Boolean is_follow;
    public RequestStatusType request_status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs_follow(Boolean is_follow) {
        this.is_follow = is_follow;
    }

    public RequestStatusType getRequest_status() {
        return request_status;
    }

    public void setRequest_status(RequestStatusType request_status) {
        this.request_status = request_status;
    }
}
