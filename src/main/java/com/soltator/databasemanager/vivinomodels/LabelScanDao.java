/*
 * Maps LabelScan rows to LABEL_SCAN with seven columns at ordinals 0 to 6, one per entity field
 * and in field order. The columns mix Long, String and the two status types imported from
 * othermodels.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;

/** DAO of the table LABEL_SCAN. */
public class LabelScanDao extends BaseDao<LabelScan, Long> {

    public static final String TABLENAME = "LABEL_SCAN";

    public static class Properties {
        /**
         * Ordinal 0 is local_id, built with pk, while the id column sits at ordinal 1 as an
         * ordinary column like the rest.
         */
        public static final Property Local_id = pk(0, Long.class, "local_id");
        public static final Property Id = p(1, Long.class, "id");
        public static final Property Vintage_id = p(2, Long.class, "vintage_id");
        public static final Property User_vintage_id = p(3, Long.class, "user_vintage_id");
        public static final Property Image_id = p(4, String.class, "image_id");
        public static final Property Match_status = p(5, MatchStatus.class, "match_status");
        public static final Property Upload_status = p(6, UploadStatus.class, "upload_status");
    }

    public LabelScanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, LabelScan.class);
    }
}
