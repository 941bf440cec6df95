package app.vintage.reviews;

/** The screen that shows the review sections (the vintage page). */
public interface ReviewsHost {
}
