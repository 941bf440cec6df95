package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class GrapeToCorrectionsDao extends BaseDao<GrapeToCorrections, Long> {

    public static final String TABLENAME = "GRAPE_TO_CORRECTIONS";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property GrapeId = p(1, Long.class, "grapeId");
        public static final Property CorrectionsId = p(2, Long.class, "correctionsId");
    }

    public GrapeToCorrectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, GrapeToCorrections.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, GrapeToCorrectionsDao.class);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, GrapeToCorrectionsDao.class);
    }
}
