/*
 * Supplies a string resource id to use as a section's title.
 */
package app.vintage.reviews;

public interface SectionTitleProvider {
    int getTitle(Integer totalCount);
}
