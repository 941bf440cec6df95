/*
 * Entity of one ACTIVITY row, filled by BaseDao through fields named like ActivityDao's
 * properties; getUserContext looks up by user_context_id, while getActivityStatistics uses this
 * row's id and not local_id, because statistics rows are keyed by that same id.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table ACTIVITY. */
public class Activity extends DaoEntity {

    public Long local_id;
    public Long id;
    public Long object_id;
    public Long user_context_id;

    public UserContext getUserContext() {
        return one(UserContext.class, user_context_id);
    }

    public ActivityStatistics getActivityStatistics() {
        return one(ActivityStatistics.class, id);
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

    public Long getObject_id() {
        return object_id;
    }
}
