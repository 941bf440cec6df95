/*
 * Describes the USER_WINE_STYLE table to the inherited BaseDao: its name, and one Property per
 * UserWineStyle field with that field's position, Java type and column name. The constructor hands
 * the config, the session and the entity class to BaseDao, which is keyed by Long.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the table USER_WINE_STYLE. */
public class UserWineStyleDao extends BaseDao<UserWineStyle, Long> {

    public static final String TABLENAME = "USER_WINE_STYLE";

    public static class Properties {
        /**
         * Only this column is built with pk(); BaseDao's Long key type matches it. The other seven
         * indexes follow the field order of UserWineStyle.
         */
        public static final Property Local_id = pk(0, Long.class, "local_id");
        public static final Property Style_id = p(1, Long.class, "style_id");
        public static final Property Level_id = p(2, Long.class, "level_id");
        public static final Property User_id = p(3, Long.class, "user_id");
        public static final Property Ratings_count = p(4, Integer.class, "ratings_count");
        public static final Property Ratings_average = p(5, Float.class, "ratings_average");
        public static final Property Ranking_country_id = p(6, Long.class, "ranking_country_id");
        public static final Property Ranking_friends_id = p(7, Long.class, "ranking_friends_id");
    }

    public UserWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, UserWineStyle.class);
    }
}
