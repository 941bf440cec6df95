/*
 * Lists ADVENTURE's seven columns; through BaseDao.createTable, id becomes INTEGER PRIMARY KEY
 * without AUTOINCREMENT and every other column TEXT, since name and details are strings, type is
 * an enum and the rest fall through to JSON text.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.othermodels.Promotion;
import java.util.List;

/** DAO of the table ADVENTURE. */
public class AdventureDao extends BaseDao<Adventure, Long> {

    public static final String TABLENAME = "ADVENTURE";

    public static class Properties {
        public static final Property Id = pk(0, Long.class, "id");
        public static final Property Name = p(1, String.class, "name");
        public static final Property Type = p(2, Adventure.Type.class, "type");
        /**
         * p turns adventureDetails into the column ADVENTURE_DETAILS.
         */
        public static final Property AdventureDetails = p(3, String.class, "adventureDetails");
        public static final Property Image = p(4, Adventure.Image.class, "image");
        /**
         * The raw List here only sets the column type; reading uses the entity field's
         * List<Chapter> type, so the elements come back as Chapter objects.
         */
        public static final Property Chapters = p(5, List.class, "chapters");
        public static final Property Promotions = p(6, List.class, "promotions");
    }

    public AdventureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Adventure.class);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, AdventureDao.class);
    }
}
