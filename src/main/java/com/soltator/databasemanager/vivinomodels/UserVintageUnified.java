package com.soltator.databasemanager.vivinomodels;

/** The columns of a row of the user's wine list, beyond those of USER_VINTAGE. */
public class UserVintageUnified {

    /** The columns the wine list query adds, each under its own name. */
    public enum CustomColumns {
        _id, SECTION, VINTAGE_YEAR_UNI, WINE_NAME_UNI, WINERY_NAME_UNI, REGION_NAME_UNI, COUNTRY_CODE,
        VINTAGE_STATISTICS_AVG_RATING, STATISTICS_RATINGS_AVERAGE_UNI, MEDIAN_AMOUNT, MEDIAN_TYPE, MARKET_PRICE_ID,
        MARKET_PRICE_AMOUNT, MARKET_PRICE_TYPE, CURRENCY, _REVIEW_ID, LOCAL_REVIEW_ID, REVIEW_NOTE, REVIEW_DATE,
        REVIEW_RATING, REVIEW_ACTIVITY_ID, ACTIVITY_STATISTICS_COMMENTS_COUNT, ACTIVITY_STATISTICS_LIKES_COUNT,
        USER_IMAGE, FEATURED, PLACE_NAME, PRICE_AMOUNT, PRICE_BOTTLE_QUANTITY, PRICE_CURRENCY, PRICE_PLACE_NAME,
        EXPERT_REVIEW_DATA, ACTION, IMAGE, DRINKING_WINDOW_START_YEAR, DRINKING_WINDOW_END_YEAR, MATCH_STATUS,
        UPLOAD_STATUS, PRICE_AMOUNT_UNI, VINTAGE_TYPE
    }

    /** How a wine came onto the list: the first action within a minute of adding it. */
    public enum ActionType {
        WAS_SCANNED, WAS_RATED, WAS_WISHLISTED, WAS_ADDED_CELLAR, WAS_ADDED
    }
}
