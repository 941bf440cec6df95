/*
 * Lists the fourteen search category kinds as plain constants with no data or behaviour attached.
 */
package app.account.auth;

public enum SearchCategory {
    CATEGORYTYPE_PLACE,
    CATEGORYTYPE_COUNTRY,
    CATEGORYTYPE_GRAPE,
    CATEGORYTYPE_FOOD,
    CATEGORYTYPE_WINES_TYPE,
    CATEGORYTYPE_WINES_STYLE,
    CATEGORYTYPE_EXPERT_REVIEWS,
    CATEGORYTYPE_REGION,
    TASTE,
    YEAR,
    WSA,
    WSA_YEAR,
    NATURAL,
    NONE
}
