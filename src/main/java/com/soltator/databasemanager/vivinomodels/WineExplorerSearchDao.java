/*
 * Describes the WINE_EXPLORER_SEARCH table to BaseDao under a Long key, with one Property for each
 * of the 21 WineExplorerSearch fields. The indexes run 0 to 20 in field order. The constructor
 * passes the entity class on.
 */
package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.models.PairF;
import java.util.ArrayList;
import java.util.Currency;

/** DAO of the table WINE_EXPLORER_SEARCH. */
public class WineExplorerSearchDao extends BaseDao<WineExplorerSearch, Long> {

    public static final String TABLENAME = "WINE_EXPLORER_SEARCH";

    public static class Properties {
        /**
         * The key comes from idPk(0), as in the ranking DAOs, not from pk() with an explicit name.
         */
        public static final Property Id = idPk(0);
        public static final Property Created_at = p(1, Long.class, "created_at");
        /**
         * Every list column is given as the raw ArrayList.class, so the DAO does not see element
         * types. Wine types, ids, country codes and years share the same Property type here.
         */
        public static final Property Wine_types = p(2, ArrayList.class, "wine_types");
        public static final Property Wine_style_ids = p(3, ArrayList.class, "wine_style_ids");
        public static final Property Food_pairing_ids = p(4, ArrayList.class, "food_pairing_ids");
        public static final Property Grape_ids = p(5, ArrayList.class, "grape_ids");
        public static final Property Country_codes = p(6, ArrayList.class, "country_codes");
        public static final Property Wine_years = p(7, ArrayList.class, "wine_years");
        /**
         * Indexes 8 to 12 use PairF.class, so every taste range is described with one shared type.
         */
        public static final Property Acidity = p(8, PairF.class, "acidity");
        public static final Property Fizziness = p(9, PairF.class, "fizziness");
        public static final Property Intensity = p(10, PairF.class, "intensity");
        public static final Property Sweetness = p(11, PairF.class, "sweetness");
        public static final Property Tannin = p(12, PairF.class, "tannin");
        public static final Property Average_rating = p(13, Float.class, "average_rating");
        public static final Property Price_range_minimum = p(14, Float.class, "price_range_minimum");
        public static final Property Price_range_maximum = p(15, Float.class, "price_range_maximum");
        /**
         * The Property constant is named Currency, but the class literal still resolves to
         * java.util.Currency because the constant is declared after its own initializer starts.
         */
        public static final Property Currency = p(16, Currency.class, "currency");
        public static final Property Wsa = p(17, Boolean.class, "wsa");
        public static final Property Wsa_year = p(18, Integer.class, "wsa_year");
        public static final Property Natural = p(19, Boolean.class, "natural");
        /**
         * Index 20 must stay last to match the position of region_ids in the entity.
         */
        public static final Property Region_ids = p(20, ArrayList.class, "region_ids");
    }

    public WineExplorerSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, WineExplorerSearch.class);
    }
}
