/*
 * Describes the STORY table for BaseDao with a single property, Id at index 0 from idPk, and
 * passes Story.class up from the constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table STORY. */
public class StoryDao extends BaseDao<Story, Long> {

    public static final String TABLENAME = "STORY";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public StoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Story.class);
    }
}
