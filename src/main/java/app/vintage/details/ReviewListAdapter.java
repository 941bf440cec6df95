/*
 * Renders a user's reviews as plain text rows, followed by one drinking-window row when the
 * section type is set to that kind and the bound user vintage has a window. setReviews and
 * bindUserVintage only change the data and do not refresh the list, so notifySectionsChanged must
 * follow them. ReviewSection holds the review list and SectionType holds which extra row is
 * chosen.
 */
package app.vintage.details;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.vintage.reviews.ReviewsHost;

import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;

import java.util.List;

import soltator.web.app.R;

/** The user's reviews of a wine, one row each, then its drinking window when that part is selected and known. */
public class ReviewListAdapter extends RenderAdapter<RecyclerView.ViewHolder> {
    public final AppCompatActivity activity;
    public final ReviewsHost host;
    public final SectionType sectionType = new SectionType();
    public final ReviewSection reviewSection = new ReviewSection(this);
    public UserVintage userVintage;

    public ReviewListAdapter(RenderContext renderContext, AppCompatActivity activity, ReviewsHost host) {
        super(renderContext);
        this.activity = activity;
        this.host = host;
    }

    /**
     * Null unless DRINKING_WINDOW is selected and a user vintage is bound, and still null when
     * that vintage has no window; the row count and the binding both rest on this one check.
     */
    public DrinkingWindow drinkingWindow() {
        return sectionType.selected == SectionType.Kind.DRINKING_WINDOW && userVintage != null ? userVintage.getDrinkingWindow() : null;
    }

    @Override
    public int getItemCount() {
        // Example: three reviews plus a window give four rows, with the window at position 3.
        return reviewSection.items.size() + (drinkingWindow() != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextView row = new TextView(parent.getContext());
        // Padding is in pixels, because the row is built in code with no layout file.
        row.setPadding(48, 24, 48, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any position past the reviews can only be the window row, since getItemCount counts that
        // row only when drinkingWindow() is non-null.
        if (position < reviewSection.items.size()) {
            Review review = reviewSection.items.get(position);
            ((TextView) holder.itemView).setText(activity.getString(R.string.your_review, review.getRating(),
                    review.getNote() == null ? "" : review.getNote()));
        } else {
            DrinkingWindow window = drinkingWindow();
            ((TextView) holder.itemView).setText(activity.getString(R.string.drinking_window_years, window.start_year, window.end_year));
        }
    }

    /**
     * The list is cleared and refilled in place because items is final.
     */
    public void setReviews(List<Review> reviews) {
        reviewSection.items.clear();
        reviewSection.items.addAll(reviews);
    }

    public void bindUserVintage(UserVintage userVintage) {
        this.userVintage = userVintage;
    }

    public void notifySectionsChanged() {
        notifyDataSetChanged();
    }

    public void notifySectionItemRangeRemoved(ReviewSection section, int positionStart, int itemCount) {
        // Forwards the removed range to parentAdapter, naming this adapter as the one whose rows
        // went.
        parentAdapter.notifyItemRangeRemoved(this, positionStart, itemCount);
    }
}
