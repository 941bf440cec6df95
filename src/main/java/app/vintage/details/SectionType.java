package app.vintage.details;

/** Which part of the user's wine a review list shows besides its reviews. */
public class SectionType {
    public enum Kind { REVIEWS, DRINKING_WINDOW }

    public Kind selected = Kind.REVIEWS;

    public void select(Kind kind) {
        selected = kind;
    }
}
