/*
 * Maps Competition entities with a Long key and two columns, id and name; DaoSession instantiates
 * it reflectively through its (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table COMPETITION. */
public class CompetitionDao extends BaseDao<Competition, Long> {

    public static final String TABLENAME = "COMPETITION";

    /**
     * Ordinals number the columns from 0, and the name strings match Competition's fields id and
     * name exactly.
     */
    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
    }

    public CompetitionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Competition.class);
    }
}
