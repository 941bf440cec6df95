package app.quadalio.rating;

/** Told when the user taps a rating on a rating bar. */
public interface RatingHandler {
    void onRated(float rating);
}
