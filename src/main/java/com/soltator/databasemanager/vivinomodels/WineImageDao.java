/*
 * Describes the WINE_IMAGE table to BaseDao under a String key, the only non-Long key among these
 * DAOs. It declares the columns location, variation_large and variation_small_square.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import android.net.Uri;

/** DAO of the table WINE_IMAGE. */
public class WineImageDao extends BaseDao<WineImage, String> {

    public static final String TABLENAME = "WINE_IMAGE";

    public static class Properties {
        /**
         * pk() with String.class makes location the key, which matches BaseDao's String type
         * argument.
         */
        public static final Property Location = pk(0, String.class, "location");
        public static final Property Variation_large = p(1, Uri.class, "variation_large");
        public static final Property Variation_small_square = p(2, Uri.class, "variation_small_square");
    }

    public WineImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineImage.class);
    }
}
