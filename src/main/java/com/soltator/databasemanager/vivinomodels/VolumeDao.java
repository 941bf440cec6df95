/*
 * Describes the VOLUME table to BaseDao under a Long key. Its three columns are in Volume's field
 * order: id, name and short_name.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table VOLUME. */
public class VolumeDao extends BaseDao<Volume, Long> {

    public static final String TABLENAME = "VOLUME";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Short_name = p(2, String.class, "short_name");
    }

    public VolumeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Volume.class);
    }
}
