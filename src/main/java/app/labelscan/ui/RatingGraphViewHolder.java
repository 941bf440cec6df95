/*
 * Holds the views of a five-row star rating graph, with one layout, progress bar and text per star
 * level, all looked up once when the holder is created. RatingClickListener opens LatestActivity
 * for a vintage, passing the chosen star level as "rate", and its result comes back under request
 * code 20011.
 */
package app.labelscan.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import com.soltator.activities.LatestActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;

import soltator.web.app.R;

public class RatingGraphViewHolder extends RecyclerView.ViewHolder {
    public final View fiveStarLayout;
    public final ProgressBar fiveProgress;
    public final TextView fiveRatingText;
    public final View fourStarLayout;
    public final ProgressBar fourProgress;
    public final TextView fourRatingText;
    public final View threeStarLayout;
    public final ProgressBar threeProgress;
    public final TextView threeRatingText;
    public final View twoStarLayout;
    public final ProgressBar twoProgress;
    public final TextView twoRatingText;
    public final View oneStarLayout;
    public final ProgressBar oneProgress;
    public final TextView oneRatingText;

    public RatingGraphViewHolder(ViewGroup parent) {
        super(CommonHelpers.inflateView(parent, R.layout.rating_graph_layout, parent, false));
        this.fiveStarLayout = itemView.findViewById(R.id.starLayoutFive);
        // Progress bar ids run opposite to star levels: progressBar1 belongs to the five-star row
        // and progressBar5 to the one-star row.
        this.fiveProgress = itemView.findViewById(R.id.progressBar1);
        this.fiveRatingText = itemView.findViewById(R.id.txtRatingFive);
        this.fourStarLayout = itemView.findViewById(R.id.starLayoutFour);
        this.fourProgress = itemView.findViewById(R.id.progressBar2);
        this.fourRatingText = itemView.findViewById(R.id.txtRatingFour);
        this.threeStarLayout = itemView.findViewById(R.id.starLayoutThree);
        this.threeProgress = itemView.findViewById(R.id.progressBar3);
        this.threeRatingText = itemView.findViewById(R.id.txtRatingThree);
        this.twoStarLayout = itemView.findViewById(R.id.starLayoutTwo);
        this.twoProgress = itemView.findViewById(R.id.progressBar4);
        this.twoRatingText = itemView.findViewById(R.id.txtRatingTwo);
        this.oneStarLayout = itemView.findViewById(R.id.starLayoutOne);
        this.oneProgress = itemView.findViewById(R.id.progressBar5);
        this.oneRatingText = itemView.findViewById(R.id.txtRatingOne);
    }

    /**
     * An inner, non-static class, so each listener holds a reference to its holder; rating is the
     * star level sent to the next screen.
     */
    public class RatingClickListener implements View.OnClickListener {
        public final int rating;
        public final UserVintage userVintage;
        public final Vintage vintage;

        public RatingClickListener(int rating, UserVintage userVintage, Vintage vintage) {
            this.rating = rating;
            this.userVintage = userVintage;
            this.vintage = vintage;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), LatestActivity.class);
            // vintage must be non-null, since its id is read without a check. The user vintage id
            // is added only when a user vintage is present.
            intent.putExtra("VINTAGE_ID", vintage.getId());
            if (userVintage != null)
                intent.putExtra("USER_VINTAGE_ID", userVintage.getId());
            // The star level travels under "rate", e.g. 4 for the four-star row.
            intent.putExtra("rate", rating);
            ((Activity) view.getContext()).startActivityForResult(intent, 20011);
        }
    }
}
