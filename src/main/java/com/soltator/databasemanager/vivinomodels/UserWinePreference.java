package com.soltator.databasemanager.vivinomodels;


public class UserWinePreference extends DaoEntity {

    public Long id;
    public WinePreferenceGroup winePreferenceGroup;
    public long objectId;
    public ObjectTypeId objectTypeId;
    public TypeOf typeOf;
    public Long userId;
    public String source;

    public UserWinePreference() {
    }

    public UserWinePreference(WinePreferenceGroup winePreferenceGroup, long objectId, ObjectTypeId objectTypeId, TypeOf typeOf, long userId) {
        this.winePreferenceGroup = winePreferenceGroup;
        this.objectId = objectId;
        this.objectTypeId = objectTypeId;
        this.typeOf = typeOf;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public WinePreferenceGroup getWinePreferenceGroup() {
        return winePreferenceGroup;
    }

    public void setWinePreferenceGroup(WinePreferenceGroup winePreferenceGroup) {
        this.winePreferenceGroup = winePreferenceGroup;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public ObjectTypeId getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(ObjectTypeId objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public TypeOf getTypeOf() {
        return typeOf;
    }

    public void setTypeOf(TypeOf typeOf) {
        this.typeOf = typeOf;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
