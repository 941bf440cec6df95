/*
 * Maps Merchant rows to MERCHANT with four columns at ordinals 0 to 3 in the entity's field order:
 * the id declared with pk, the name, an Integer status and a String shipping_estimate.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table MERCHANT. */
public class MerchantDao extends BaseDao<Merchant, Long> {

    public static final String TABLENAME = "MERCHANT";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Status = p(2, Integer.class, "status");
        public static final Property Shipping_estimate = p(3, String.class, "shipping_estimate");
    }

    public MerchantDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Merchant.class);
    }
}
