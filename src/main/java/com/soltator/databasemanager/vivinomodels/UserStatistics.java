/*
 * Holds one USER_STATISTICS row of four Integer counters, keyed by id, which
 * User.getUserStatistics looks up with the user's own id. An unset counter is null, not 0, and
 * unboxing it to int throws NullPointerException.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_STATISTICS. */
public class UserStatistics extends DaoEntity {

    public Long id;
    public Integer followers_count;
    public Integer followings_count;
    public Integer wishlist_count;
    public Integer ratings_count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFollowers_count() {
        return followers_count;
    }

    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public Integer getFollowings_count() {
        return followings_count;
    }

    /**
     * Together with getFollowings_count, this counter has a getter but no setter.
     */
    public Integer getWishlist_count() {
        return wishlist_count;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }
}
