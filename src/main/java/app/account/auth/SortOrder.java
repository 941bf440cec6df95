/*
 * Declares eight sort order constants, carrying no values or methods of their own.
 */
package app.account.auth;

public enum SortOrder {
    LATEST_WINES,
    LOWEST_PRICE_WINES,
    HIGHEST_PRICE_WINES,
    BEST_AVERAGE_RATING,
    MY_RATED_WINES,
    ALPHABETICAL_SORTED_WINES,
    DRINGKING_WINDOW_WINES,
    SORT_BY_YEAR
}
