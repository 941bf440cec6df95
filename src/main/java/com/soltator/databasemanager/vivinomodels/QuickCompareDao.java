/*
 * Describes the QUICK_COMPARE table for BaseDao. The nested Properties lists its three columns at
 * indexes 0 to 2, in QuickCompare's field order, and the constructor passes QuickCompare.class up
 * with the config and session.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table QUICK_COMPARE. */
public class QuickCompareDao extends BaseDao<QuickCompare, Long> {

    public static final String TABLENAME = "QUICK_COMPARE";

    public static class Properties {
        public static final Property Id = idPk(0);
        public static final Property User_vintage_id = p(1, Long.class, "user_vintage_id");
        public static final Property Label_scan_id = p(2, Long.class, "label_scan_id");
    }

    public QuickCompareDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, QuickCompare.class);
    }
}
