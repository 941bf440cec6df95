/*
 * Holds one REVIEW row that Gson can also fill from JSON, where vintageId and userId arrive under
 * the keys vintage_id and user_id. The row carries two separate keys, local_id and id.
 * getReview_activity and getReview_vintage follow activityId and vintageId through the inherited
 * one helper.
 */
package com.soltator.databasemanager.vivinomodels;

import com.google.gson.annotations.SerializedName;

/** A row of the table REVIEW. */
public class Review extends DaoEntity {

    /**
     * ReviewDao declares this field with pk. UserVintage.setLocal_review copies this value, not
     * id, into its review_id.
     */
    public Long local_id;
    public Long id;
    /**
     * Gson reads this field from vintage_id, but ReviewDao names the property vintageId, so the
     * JSON key and the DAO name differ.
     */
    @SerializedName("vintage_id")
    public Long vintageId;
    @SerializedName("user_id")
    public Long userId;
    public Long user_vintage_id;
    public Long activityId;
    public Float rating;
    public String note;
    public String language;
    public Long created_at;

    public Activity getReview_activity() {
        return one(Activity.class, activityId);
    }

    public Vintage getReview_vintage() {
        return one(Vintage.class, vintageId);
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public String getNote() {
        return note;
    }

    public String getLanguage() {
        return language;
    }

    public Long getCreated_at() {
        return created_at;
    }
}
