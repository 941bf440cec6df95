package app.vintage.reviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.activities.ReviewBaseActivity;

/** Opens the review screen for the section's vintage; the page reloads on its result. */
public class AddReviewClickListener implements View.OnClickListener {
    public final ReviewsSection section;

    public AddReviewClickListener(ReviewsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), ReviewBaseActivity.class);
        intent.putExtra("VINTAGE_ID", section.vintageId);
        ((Activity) v.getContext()).startActivityForResult(intent, 20011);
    }
}
