/*
 * Maps ItemCount rows to ITEM_COUNT, declaring a single id column built by idPk at ordinal 0 and
 * handing the ItemCount class to BaseDao.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table ITEM_COUNT. */
public class ItemCountDao extends BaseDao<ItemCount, Long> {

    public static final String TABLENAME = "ITEM_COUNT";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public ItemCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, ItemCount.class);
    }
}
