/*
 * Each report target carries a fixed name for tracking, returned unchanged by
 * getEntityNameForTracking; COMMENT gives "Comment".
 */
package com.soltator.databasemanager.othermodels;

/** What a user-content report is about. */
public enum UGCReportObjectType {
    REVIEW("Review"), COMMENT("Comment"), USER("User");

    private final String entityName;

    UGCReportObjectType(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityNameForTracking() {
        return entityName;
    }
}
