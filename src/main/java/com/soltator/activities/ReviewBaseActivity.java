/*
 * Lets the user rate, note and taste-profile a vintage. onCreate loads the user's vintage by its
 * local id and shows its stored review through ReviewActionCallback. It then applies a "rate"
 * extra and adds one seek bar per name in R.array.taste_names. save() requires a nonzero rating
 * and creates a matched label scan and user vintage when none exists. It then queues the review
 * upload, plus a taste upload only when a bar is set. Finally it starts at most one engagement
 * card, sets RESULT_OK and finishes.
 */
package com.soltator.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;

import adventure.jobs.ReviewSubmitJob;
import app.activity.handlers.ReviewActionCallback;
import app.activity.handlers.ReviewActivityStyleRunnable;
import app.database.DatabaseHelper;
import app.quadalio.helpers.ImageUriResolver;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.workers.ConnectedWorker;
import com.soltator.workers.SubmitTasteCharacteristicsWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.web.app.R;

/**
 * Rating and review of a vintage ("VINTAGE_ID"), the user's wine of it when there is one
 * ("LOCAL_USER_VINTAGE_ID", its review shown to edit) and the rating tapped to open it ("rate").
 * Save stores the review and queues its upload (ReviewSubmitJob), and the taste characteristics
 * given (SubmitTasteCharacteristicsWorker); a wine without one is added as the user's first. Then
 * it shows one engagement card (showEngagementCard).
 */
public class ReviewBaseActivity extends BaseFragmentActivity {

    /** Applies a review to the screen again. */
    public interface ReviewRefreshListener {
        void refreshReview();
    }

    public ActionBar actionBar;
    public View headerView;
    public Animator revealHelper;
    public RatingBar ratingBar;
    public EditText noteView;
    /**
     * Null when the screen opened without a local id or the id is not stored; save() fills it in
     * by creating one.
     */
    public UserVintage userVintage;
    /**
     * Set only when the loaded user vintage already has a stored review.
     */
    public ReviewRefreshListener refreshListener;
    /** The taste characteristics, 1 to 5, 0 when not given: intensity, tannin, sweetness, acidity, fizziness. */
    public final List<SeekBar> tasteBars = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        actionBar = getSupportActionBar();
        headerView = findViewById(R.id.review_header);
        ratingBar = findViewById(R.id.review_rating);
        noteView = findViewById(R.id.review_note);
        // 0 stands for "no extra", and the lookup is skipped in that case.
        long localId = getIntent().getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
        userVintage = localId == 0L ? null : DatabaseHelper.getUserVintageDao().load(localId);
        if (userVintage != null && userVintage.getLocal_review() != null) {
            refreshListener = new ReviewActionCallback(this, userVintage.getLocal_review());
            refreshListener.refreshReview();
        }
        // Applied after the stored review, so a rating tapped to open the screen overrides the
        // saved one.
        if (getIntent().hasExtra("rate")) {
            ratingBar.setRating(getIntent().getFloatExtra("rate", 0f));
        }
        ViewGroup taste = findViewById(R.id.review_taste);
        for (String name : getResources().getStringArray(R.array.taste_names)) {
            TextView label = new TextView(this);
            label.setText(name);
            taste.addView(label);
            SeekBar bar = new SeekBar(this);
            // Each bar runs 0 to 5, and 0 means "not given"; save() turns 0 into null.
            bar.setMax(5);
            taste.addView(bar);
            tasteBars.add(bar);
        }
        findViewById(R.id.review_save).setOnClickListener(v -> save());
        // post defers the work until the header is laid out and has a size. For example, a
        // 1080×300 header reveals from (540, 150) up to a radius of 1080.
        headerView.post(() -> {
            revealHelper = ViewAnimationUtils.createCircularReveal(headerView, headerView.getWidth() / 2,
                    headerView.getHeight() / 2, 0, Math.max(headerView.getWidth(), headerView.getHeight()));
            // Runs after revealHelper is assigned, so the reveal already exists when the style
            // runnable starts.
            new ReviewActivityStyleRunnable(this).run();
        });
    }

    public void updateReview(Review review) {
        // A review without a rating sets the bar to 0, and save() rejects that until a rating is
        // chosen.
        ratingBar.setRating(review.getRating() == null ? 0f : review.getRating());
        noteView.setText(review.getNote());
    }

    /** Stores the review and queues its upload; a rating is needed. */
    public void save() {
        // 0 is the bar's unset value: a toast asks for a rating, and nothing is stored.
        if (ratingBar.getRating() == 0f) {
            CoreApplication.showToast(R.string.choose_a_rating);
            return;
        }
        // With no user vintage, a label scan marked Matched to the intent's vintage is inserted,
        // so the review has a user vintage to belong to, as for a scanned label.
        if (userVintage == null) {
            LabelScan labelScan = new LabelScan();
            labelScan.vintage_id = getIntent().getLongExtra("VINTAGE_ID", 0L);
            labelScan.match_status = MatchStatus.Matched;
            DatabaseHelper.getLabelScanDao().insert(labelScan);
            userVintage = ImageUriResolver.createUserVintage(labelScan, labelScan.vintage_id);
        }
        // Reuses the stored review, so editing updates it instead of adding a second one.
        Review review = userVintage.getLocal_review() != null ? userVintage.getLocal_review() : new Review();
        review.setVintageId(userVintage.getVintage_id());
        review.userId = CoreApplication.getUserId();
        review.setRating(ratingBar.getRating());
        review.note = noteView.getText().toString();
        CoreApplication.jobManager.addJob(new ReviewSubmitJob(userVintage, review));
        TasteCharacteristics.Structure structure = new TasteCharacteristics.Structure();
        Float[] values = new Float[5];
        // Reads the first five bars in the order intensity, tannin, sweetness, acidity, fizziness.
        // For example, progress 3,0,0,2,0 gives intensity 3, acidity 2 and null for the rest.
        for (int i = 0; i < values.length; i++) {
            values[i] = tasteBars.get(i).getProgress() == 0 ? null : (float) tasteBars.get(i).getProgress();
        }
        structure.intensity = values[0];
        structure.tannin = values[1];
        structure.sweetness = values[2];
        structure.acidity = values[3];
        structure.fizziness = values[4];
        // Skipped when every value is null. The work name is unique per local user vintage and
        // uses REPLACE, so saving again before the upload runs replaces the pending one.
        if (Arrays.stream(values).anyMatch(Objects::nonNull)) {
            ConnectedWorker.enqueueUniqueWork("SubmitTasteCharacteristicsWorker" + userVintage.getLocal_id(), new Data.Builder()
                    .putLong("vintage id", getIntent().getLongExtra("VINTAGE_ID", 0L)).putLong("local user vintage id", userVintage.getLocal_id())
                    .putByteArray("body", ConnectedWorker.serialize(structure)).build(), SubmitTasteCharacteristicsWorker.class, ExistingWorkPolicy.REPLACE);
        }
        // The card is started before setResult and finish, so the caller receives RESULT_OK while
        // the card screen opens on top.
        showEngagementCard(review);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Starts the first engagement card this user has not been shown ("EngagementCard-<id><user id>"),
     * in this order: sharing the review, wines of the style like this one (other wines of it on the
     * device), the style, the count of wines rated, the community's tips, the user's rank. A card
     * counted on the device ("EngagementCardDisplayed-<id>", display type 3) shows three times at most.
     */
    public void showEngagementCard(Review review) {
        SharedPreferences preferences = CoreApplication.instance.getPreferences();
        Vintage vintage = DatabaseHelper.getVintageDao().load(userVintage.getVintage_id());
        Wine wine = vintage == null ? null : vintage.getLocal_wine();
        // Null when the vintage, its local wine or the wine's style id is missing; without a
        // style, card 3 is skipped and no similar wines are looked for.
        WineStyle style = wine == null || wine.getStyle_id() == null ? null : DatabaseHelper.getWineStyleDao().load(wine.getStyle_id());
        ArrayList<Long> similarWines = new ArrayList<>();
        if (style != null) {
            // Joins vintages to wines of the same style but a different wine and keeps up to ten
            // vintage ids; these decide card 16 and fill the similar_wines extra.
            QueryBuilder<Vintage> query = DatabaseHelper.getVintageDao().queryBuilder();
            query.join(VintageDao.Properties.Wine_id, Wine.class).where(WineDao.Properties.Style_id.eq(style.getId()), WineDao.Properties.Id.notEq(wine.getId()));
            for (Vintage similar : query.limit(10).list()) {
                similarWines.add(similar.getId());
            }
        }
        // The array order is the priority, and the first card that passes every check wins. For
        // example, if card 18 was already shown to this user and no similar wines exist, card 3 is
        // chosen when the wine has a style.
        for (int id : new int[] {18, 16, 3, 12, 2, 6}) {
            String shown = "EngagementCard-" + id + CoreApplication.getUserId();
            if (preferences.getBoolean(shown, false) || preferences.getInt("EngagementCardDisplayed-" + id, 0) >= 3
                    || (id == 16 && similarWines.isEmpty()) || (id == 3 && style == null)) {
                continue;
            }
            // Marked as shown before starting, so this user is not offered the card again even if
            // they leave it at once.
            preferences.edit().putBoolean(shown, true).apply();
            // Card 18 opens the social screen, 16 the explorer, and all others the generic
            // engagement screen.
            startActivity(new Intent(this, id == 18 ? EngagementSocialActivity.class : id == 16 ? EngagementExplorerActivity.class : EngagementActivity.class)
                    .putExtra("engagement_id", id).putExtra("vintage", (long) userVintage.getVintage_id()).putExtra("similar_wines", similarWines)
                    .putExtra("LOCAL_USER_VINTAGE_ID", (long) userVintage.getLocal_id()).putExtra("current_rating", ratingBar.getRating())
                    .putExtra("ARG_NOTE", review.note).putExtra("engagement_wine_style", style == null ? null : style.getName())
                    .putExtra("engagement_wine_style_id", style == null ? 0L : style.getId()));
            // At most one card starts per save; when none passes the checks, nothing starts.
            return;
        }
    }
}
