/*
 * Holds one VIEW_TO_ACTIVITY row that links an activity id to a view code. The nested ViewType
 * enum gives each constant a fixed int.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table VIEW_TO_ACTIVITY. */
public class ViewToActivity extends DaoEntity {

    public Long id;
    public Long activityId;
    public Integer view;

    /**
     * FEED maps to 0 through number(); the view field is a plain Integer, and no method here
     * converts between it and ViewType.
     */
    public enum ViewType {
        FEED(0);

        private final int number;

        ViewType(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
