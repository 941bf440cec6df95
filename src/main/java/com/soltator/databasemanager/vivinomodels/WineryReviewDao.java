/*
 * Binds WineryReview, whose only column is its key, to BaseDao, declaring that key with idPk(0).
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table WINERY_REVIEW. */
public class WineryReviewDao extends BaseDao<WineryReview, Long> {

    public static final String TABLENAME = "WINERY_REVIEW";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public WineryReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineryReview.class);
    }
}
