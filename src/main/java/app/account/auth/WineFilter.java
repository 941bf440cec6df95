/*
 * Declares four filter constants with no fields or methods attached.
 */
package app.account.auth;

public enum WineFilter {
    ALL_WINES,
    RATED_WINES,
    WISHLISTED_WINES,
    MYCOLLECTION_WINES
}
