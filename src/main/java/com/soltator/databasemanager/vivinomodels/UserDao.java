/*
 * Describes the USER table for BaseDao with nine properties at indexes 0 to 8, in User's field
 * order, and passes User.class up from the constructor.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.UserVisibility;

/** DAO of the table USER. */
public class UserDao extends BaseDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Alias = p(1, String.class, "alias");
        public static final Property Bio = p(2, String.class, "bio");
        public static final Property Website = p(3, String.class, "website");
        /**
         * Typed String to match User.image_id, which User.getWineImage passes as the WineImage
         * key; the same holds for Background_image_id.
         */
        public static final Property Image_id = p(4, String.class, "image_id");
        public static final Property Background_image_id = p(5, String.class, "background_image_id");
        public static final Property Is_featured = p(6, Boolean.class, "is_featured");
        public static final Property Purchase_order_count = p(7, Integer.class, "purchase_order_count");
        /**
         * Typed with the UserVisibility class from othermodels, as on the User field.
         */
        public static final Property Visibility = p(8, UserVisibility.class, "visibility");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, User.class);
    }
}
