/*
 * Maps DetectionRule entities with a Long key and declares one property, Id, at ordinal 0;
 * DaoSession builds it by reflection through its (DaoConfig, DaoSession) constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table DETECTION_RULE. */
public class DetectionRuleDao extends BaseDao<DetectionRule, Long> {

    public static final String TABLENAME = "DETECTION_RULE";

    public static class Properties {
        public static final Property Id = idPk(0);
    }

    public DetectionRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, DetectionRule.class);
    }
}
