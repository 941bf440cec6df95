/*
 * Renders a vintage's reviews as a single recycler item whose layout holds a plain ViewGroup of
 * review rows. onBindViewHolder reads the reviews and vintageId fields, which the owner sets
 * before binding. It then either shows an empty-state label or passes up to four reviews to the
 * static bindReviews. bindReviews reloads each review from the local database, fills its row,
 * wires the like, comment, profile and translate clicks to the host, and pins the container's
 * height after layout. A stored user vintage that already has a local review hides the add-review
 * button.
 */
package app.vintage.reviews;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.recycler.composite.RenderContext;
import app.support.CommonHelpers;
import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.quadalio.navigation.ProfileNavigator;
import app.quadalio.util.ReviewLanguageUtils;
import app.quadalio.util.TextViewHelper;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.TranslationActivity;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserContext;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.views.ReviewViewHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.web.app.R;

public class ReviewsSection extends BaseReviewsSection implements SectionTitleProvider {
    public static final String TAG = "o";

    /**
     * The comment, profile and translate click handlers cast this to VintageDetailsActivity, so it
     * must be one for those clicks to work.
     */
    public final ReviewsHost host;
    /**
     * Must be non-null before binding; its size decides between the empty-state label, all rows,
     * or the first four rows.
     */
    public List<Review> reviews;
    /**
     * Local id of the user's stored wine, set through setUserVintage; while it is null the
     * add-review button is left as the layout has it.
     */
    public Long userVintageId;
    public Long vintageId;


    public Long selectedId;

    public ReviewsSection(RenderContext renderContext, ReviewsHost host) {
        super(renderContext);
        this.host = host;
    }

    /**
     * Adds one inflated row per review to reviewsList, in list order, then hides the last row's
     * divider and pins the parent's height. vintageId must name a vintage stored locally, because
     * its year is read once and compared with each review's vintage year.
     */
    public static void bindReviews(final ReviewsHost host, final ViewGroup reviewsList,
                                   final List<Review> reviews, Long vintageId) {

        Set<String> preferredLanguages = ReviewLanguageUtils.getPreferredLanguages();
        String vintageYear = DatabaseHelper.getVintageDao().load(vintageId).getYear();
        View divider = null;
        int i = 0;
        for (Review review : reviews) {

            // Null entries get no row, so there can be fewer rows than list entries.
            if (review == null) {
                continue;
            }

            // Detaching drops the cached entity from greenDAO's identity scope, so the load below
            // reads the row from the database instead of returning the same in-memory object.
            DatabaseHelper.getReviewDao().detach(review);
            final Review item = DatabaseHelper.getReviewDao().load(review.getLocal_id());
            // A review missing from the database ends the whole method: later reviews get no rows,
            // and the last-divider hiding and the height pinning are skipped.
            if (item == null) {
                Log.w(TAG, "Review was null");
                FirebaseCrashlytics.getInstance().recordException(new Throwable("Review was null"));
                return;
            }

            ViewGroup reviewItem =
                    (ViewGroup) CommonHelpers.inflateView(reviewsList, R.layout.review_new, reviewsList, false);
            TextView review_note = (TextView) reviewItem.findViewById(R.id.review);
            TextView otherVintage = (TextView) reviewItem.findViewById(R.id.other_vintage);
            TextView translate = (TextView) reviewItem.findViewById(R.id.translate);
            RatingBar vintageRating = (RatingBar) reviewItem.findViewById(R.id.rating);
            ImageView profileImageView = (ImageView) reviewItem.findViewById(R.id.profile_image);

            ImageView featuredImageView = (ImageView) reviewItem.findViewById(R.id.featured_image_view);
            TextView aliasView = (TextView) reviewItem.findViewById(R.id.alias);
            TextView extra = (TextView) reviewItem.findViewById(R.id.extra);
            final CheckBox likes = (CheckBox) reviewItem.findViewById(R.id.likes);
            TextView comments = (TextView) reviewItem.findViewById(R.id.comments);
            // Overwritten on each pass, so after the loop it holds only the last row's divider.
            divider = reviewItem.findViewById(R.id.divider);

            // Show the review's vintage year when it differs from the displayed vintage
            if (item.getReview_vintage() != null
                    && !vintageYear.equals(item.getReview_vintage().getYear())
                    && !TextUtils.isEmpty(item.getReview_vintage().getYear())) {

                // Example: with the shown vintage from 2015 and a review of 2016, the label shows
                // the other_vintage string with 2016. A matching or empty year leaves the layout's
                // visibility as it is.
                otherVintage.setVisibility(View.VISIBLE);
                otherVintage.setText(CoreApplication.instance.getString(R.string.other_vintage, item.getReview_vintage().getYear()));
            }

            review_note.setText(item.getNote());
            TextViewHelper.getInstance().setTextStyle(review_note, false);

            vintageRating.setRating(item.getRating());
            if (item.getReview_activity() != null
                    && item.getReview_activity().getActivityStatistics() != null) {

                ActivityStatistics statistics = item.getReview_activity().getActivityStatistics();
                int likes_count = statistics.getLikes_count();
                likes.setText(String.format(MainApplication.locale, "%d", likes_count));
                likes.setTag(likes_count);
                comments.setText(String.valueOf(statistics.getComments_count()));
                Activity activity = item.getReview_activity();
                boolean isLiked = false;
                // Liked only when the user context reloaded from the database has a like id; a
                // missing context or a missing like id leaves the box unchecked.
                if (activity.getUserContext() != null) {
                    UserContext userContext = DatabaseHelper.getUserContextDao().load(activity.getUserContext().getId());
                    if (userContext != null && userContext.getLike_id() != null) {
                        isLiked = true;

                        CommonHelpers.newBuilderWith("like id:").append(userContext.getLike_id()).toString();

                    }
                }
                likes.setChecked(isLiked);
            } else {
                // Without statistics, the like and comment controls are hidden and the tag is
                // still set to an int, 0, just as the other branch stores the count.
                likes.setTag(0);
                likes.setVisibility(View.GONE);
                comments.setVisibility(View.GONE);
            }

            extra.setText(com.soltator.views.TextUtils.getLogManagerReviewsDaysPassed(CoreApplication.instance, item.getCreated_at()));

            // Name and badge are looked up by the list entry's local id, the same id the reloaded
            // item came from.
            ReviewViewHelper.setUserNameAndBadge(review.getLocal_id(), aliasView, profileImageView, featuredImageView);

            // Both the comment count and the whole row open the comment feed for the review's
            // activity; without an activity id, their listeners are set to null.
            if (item.getActivityId() != null) {
                View.OnClickListener showCommentsListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle extras = new Bundle();
                        extras.putLong("activity_id", item.getActivityId());
                        ((VintageDetailsActivity) host).openActivityForResult(CommentFeedActivity.class, extras, 2004);
                    }
                };
                comments.setOnClickListener(showCommentsListener);
                reviewItem.setOnClickListener(showCommentsListener);
            } else {
                comments.setOnClickListener(null);
                reviewItem.setOnClickListener(null);
            }

            likes.isChecked();

            // Liking goes through requireLogin, which receives a ReviewLikeCallback holding the
            // checkbox, the clicked view and the reloaded review.
            likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckoutUtils.requireLogin(v.getContext(),
                            new ReviewLikeCallback(likes, v, item));
                }
            });

            // Open profile
            View.OnClickListener onReviewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the alias and the profile picture open the reviewer's profile, because
                    // the row's own click belongs to comments.
                    ProfileNavigator.openProfile((VintageDetailsActivity) host, item.getUserId());
                }
            };
            aliasView.setOnClickListener(onReviewClickListener);
            profileImageView.setOnClickListener(onReviewClickListener);

            // Translation is offered only when the review is translatable for the preferred
            // languages and has both a language and a note; otherwise the translate view keeps its
            // layout visibility.
            if (ReviewLanguageUtils.isTranslatable(preferredLanguages, item)
                    && !TextUtils.isEmpty(item.getLanguage())
                    && !TextUtils.isEmpty(item.getNote())) {

                translate.setVisibility(View.VISIBLE);
                translate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsEvents.TrackingEvent trackingEvent = AnalyticsEvents.TrackingEvent.WINE_BUTTON_TRANSLATE;
                        CoreApplication.instance.trackEvent(trackingEvent, new Serializable[]{"Wine - Button - Translate"});

                        int[] anchorCoordinates = new int[2];
                        v.getLocationInWindow(anchorCoordinates);

                        Bundle extras = new Bundle();
                        extras.putString("BUNDLE_KEY_TEXT_TO_TRANSLATE", item.getNote());
                        extras.putString("BUNDLE_KEY_FROM", item.getLanguage());
                        // Anchor x is the view's window x minus its left padding plus half its
                        // width, so x 100, padding 8 and width 40 give 112. The anchor height adds
                        // the top padding to the view's height.
                        extras.putInt("BUNDLE_KEY_ANCHOR_LEFT",
                                anchorCoordinates[0] - v.getPaddingLeft() + v.getWidth() / 2);
                        extras.putInt("BUNDLE_KEY_ANCHOR_TOP", anchorCoordinates[1]);
                        extras.putInt("BUNDLE_KEY_ANCHOR_HEIGHT",
                                v.getHeight() + v.getPaddingTop());

                        android.app.Activity translationHost = (VintageDetailsActivity) host;
                        Intent intent = new Intent(translationHost, TranslationActivity.class);
                        intent.putExtras(extras);
                        translationHost.startActivity(intent);
                    }
                });
            }


            // Indexes 0, 1, 2 and so on keep the rows in list order, ahead of any children
            // reviewsList already holds.
            reviewsList.addView(reviewItem, i++);
        }

        // Null only when no row was added, for example when the list is empty or holds only nulls.
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }

        // Pin the parent's height once the added reviews have been laid out
        final ViewGroup parent = (ViewGroup) reviewsList.getParent();
        parent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first callback, so the height is pinned once, to the
                        // measurement taken after the rows were added.
                        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // A fixed height replaces the parent's previous sizing mode and stays
                        // until something resets its layout params.
                        parent.getLayoutParams().height = parent.getMeasuredHeight();
                        parent.requestLayout();
                    }
                });
    }

    /**
     * Stores only the id, so each bind queries the current row again; null clears it.
     */
    public void setUserVintage(UserVintage userVintage) {
        this.userVintageId = userVintage == null ? null : userVintage.getLocal_id();
    }

    @Override
    public int getTitle(Integer section) {
        return R.string.helpful;
    }

    public class ReviewsViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup reviewItems;
        public ViewGroup showAllView;
        public TextView rareWineLabel;
        public TextView addReviewView;

        public ReviewsViewHolder(View view) {
            super(view);

            rareWineLabel = view.findViewById(R.id.rare_wine);

             reviewItems = (ViewGroup) view.findViewById(R.id.review_items);
             showAllView = (ViewGroup) view.findViewById(R.id.show_all);
             addReviewView = (TextView) view.findViewById(R.id.add_review);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReviewsViewHolder holder =  (ReviewsViewHolder) viewHolder;

        // Unboxing throws if vintageId was never set, so the owner must assign it before the first
        // bind.
        long vintageId = this.vintageId;
        List<Review> reviews = this.reviews;
        // Clearing first makes a rebind replace the old rows instead of adding to them, and the
        // label is reset before the branches below decide.
        holder.reviewItems.removeAllViews();
        holder.rareWineLabel.setVisibility(View.GONE);


        // With no reviews the label is shown, and its text depends on a local count of reviews
        // matching a UserId-based condition and this vintage.
        if (reviews.size() == 0) {
            holder.rareWineLabel.setVisibility(View.VISIBLE);
            QueryBuilder reviewsQuery = DatabaseHelper.getReviewDao().queryBuilder();

            WhereCondition cond = CommonHelpers.getCoreEntity(ReviewDao.Properties.UserId);
            WhereCondition[] moreConds = {ReviewDao.Properties.VintageId.eq(vintageId)};
            reviewsQuery.where(cond, moreConds);
            long size = reviewsQuery.count();

            // Being offline takes precedence; online, exactly one matching local review shows the
            // first-to-rate text, and any other count leaves the label's current text.
            if (!CheckoutUtils.isNetworkAvailable()) {
                holder.rareWineLabel.setText(R.string.we_could_not_load_the_reviews_seems_like_you_dont_have_internet_connection);
            } else if (size == 1) {
                holder.rareWineLabel.setText(R.string.youre_the_first_one_to_rate_this_wine);
            }

        } else if (reviews.size() >= 5) {
            holder.rareWineLabel.setVisibility(View.GONE);
            // Five or more reviews bind only the first four rows, so 7 reviews show indices 0 to 3
            // and the show-all view appears.
            ReviewsSection.bindReviews(host, holder.reviewItems, reviews.subList(0, 4), vintageId);
            holder.showAllView.setVisibility(View.VISIBLE);
        } else {
            holder.rareWineLabel.setVisibility(View.GONE);
            ReviewsSection.bindReviews(host, holder.reviewItems, reviews, vintageId);
        }



        holder.showAllView.setOnClickListener(new ShowAllClickListener(this));
        holder.addReviewView.setOnClickListener(new AddReviewClickListener(this));

        if (this.userVintageId != null) {
            QueryBuilder userVintageQueryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
            WhereCondition userVintageIdCondition = UserVintageDao.Properties.Local_id.eq(this.userVintageId);
            userVintageQueryBuilder.where(userVintageIdCondition, new WhereCondition[0]);
            // unique() returns the single matching row or null; a stored wine that already has a
            // local review hides the add-review button.
            UserVintage cellarWineItem = (UserVintage) userVintageQueryBuilder.unique();

            if (cellarWineItem != null && cellarWineItem.getLocal_review() != null) {
                holder.addReviewView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = CommonHelpers.inflateView(parent, R.layout.helpful_reviews_layout, parent, false);


        return new ReviewsViewHolder(view);
    }

    @Override
    public int getTotalCount() {
        // The whole review list lives inside this one recycler item.
        return 1;
    }
}
