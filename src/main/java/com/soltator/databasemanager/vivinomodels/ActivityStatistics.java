/*
 * Entity of one ACTIVITY_STATISTICS row; BaseDao finds each field by its property name, so
 * renaming a field makes the DAO constructor throw DaoException.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table ACTIVITY_STATISTICS. */
public class ActivityStatistics extends DaoEntity {

    public Long id;
    public Integer comments_count;
    public Integer likes_count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getComments_count() {
        return comments_count;
    }

    public Integer getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(Integer likes_count) {
        this.likes_count = likes_count;
    }
}
