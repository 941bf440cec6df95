package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;

/** One thing (a style, grape, region...) a user likes or not. */
public class UserWinePreferenceBasicBackend {
    public Long id;
    public ObjectTypeId object_type_id;
    public long object_id;

    public UserWinePreferenceBasicBackend(ObjectTypeId objectTypeId, long objectId) {
        this.object_type_id = objectTypeId;
        this.object_id = objectId;
    }
}
