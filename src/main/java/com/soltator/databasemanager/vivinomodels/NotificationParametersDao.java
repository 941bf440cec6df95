/*
 * Maps NotificationParameters rows to NOTIFICATION_PARAMETERS with five columns at ordinals 0 to
 * 4. It also offers static createTable and dropTable entry points for that one table.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table NOTIFICATION_PARAMETERS. */
public class NotificationParametersDao extends BaseDao<NotificationParameters, Long> {

    public static final String TABLENAME = "NOTIFICATION_PARAMETERS";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Url = p(1, String.class, "url");
        public static final Property Club_id = p(2, Long.class, "club_id");
        public static final Property Market = p(3, String.class, "market");
        public static final Property Language = p(4, String.class, "language");
    }

    public NotificationParametersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, NotificationParameters.class);
    }

    /**
     * Passes this class literal and the ifNotExists flag on unchanged to the inherited
     * three-argument overload.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, NotificationParametersDao.class);
    }

    /**
     * Works like createTable above, passing ifExists and this class literal to the inherited
     * three-argument dropTable.
     */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, NotificationParametersDao.class);
    }
}
