/*
 * Starts LatestActivity for the section's vintage id when tapped, using the tapped view's context.
 */
package app.vintage.reviews;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.LatestActivity;

/** Opens all reviews of the section's vintage. */
public class ShowAllClickListener implements View.OnClickListener {
    public final ReviewsSection section;

    public ShowAllClickListener(ReviewsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), LatestActivity.class);
        // The id is read at tap time, so it follows the section's current vintage.
        intent.putExtra("VINTAGE_ID", section.vintageId);
        v.getContext().startActivity(intent);
    }
}
