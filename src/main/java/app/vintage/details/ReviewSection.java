package app.vintage.details;

import com.soltator.databasemanager.vivinomodels.Review;

import java.util.ArrayList;
import java.util.List;

/** The reviews of a review list, its first rows. */
public class ReviewSection {
    public final List<Review> items = new ArrayList<>();
    public final ReviewListAdapter parentAdapter;

    public ReviewSection(ReviewListAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }
}
