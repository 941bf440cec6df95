/*
 * Holds one USER_WINE_PREFERENCE row that ties a user to an object of a given type within a
 * preference group. local_id and id are kept as two separate key fields.
 */
package com.soltator.databasemanager.vivinomodels;

/** A row of the table USER_WINE_PREFERENCE. */
public class UserWinePreference extends DaoEntity {

    public Long local_id;
    public Long id;
    public WinePreferenceGroup winePreferenceGroup;
    /**
     * A primitive long, unlike the other ids, so it is 0 rather than null on a row built with the
     * empty constructor.
     */
    public long objectId;
    public ObjectTypeId objectTypeId;
    public TypeOf typeOf;
    public Long userId;
    public String source;

    public UserWinePreference() {
    }

    /**
     * Leaves local_id, id and source null; the long userId argument is boxed into the Long field,
     * so this constructor never leaves userId null.
     */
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

    public long getObjectId() {
        return objectId;
    }

    public ObjectTypeId getObjectTypeId() {
        return objectTypeId;
    }

    public TypeOf getTypeOf() {
        return typeOf;
    }

    public Long getUserId() {
        return userId;
    }
}
