/*
 * Lets a row of wine facts report which section it fills.
 */
package app.vintage.reviews;

public interface WineFactRow {
    WineFactSection getSection();
}
