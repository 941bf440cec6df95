/*
 * Pop-up that explains a wine's match percentage to the user, driven by a MatchPercentage extra;
 * without one the screen closes at once. It sets enter and return window transitions, then picks a
 * title, chip colour and visible views from the match status and percentage. Positive and negative
 * feedback clicks go to listeners that receive the wine id and a map holding the match percentage.
 * A result with request code 9003 swaps the content for a thanks message.
 */
package com.soltator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.transition.Visibility;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.activity.handlers.RootClickListener;
import app.activity.handlers.TasteProfileClickListener;
import app.activity.handlers.NegativeClickListener;
import app.activity.handlers.MatchFeedbackClick;
import app.quadalio.transitions.AnimatedVisibility;

import com.google.android.material.chip.Chip;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.models.ColorSet;

import java.util.HashMap;

import soltator.web.app.R;

public class ExplainMatchForYouActivity extends BaseActivity {
    /**
     * Views are looked up once in onCreate and reused by showThanksFeedback, which shows or hides
     * them without another lookup.
     */
    public TextView title;
    public TextView message;
    public View mystery_icon;
    public View stardust;
    public View preferences;
    public Chip match_for_you;
    public TextView positive;
    public TextView negative;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.explain_match_for_you);
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.message);
        mystery_icon = findViewById(R.id.mystery_icon);
        stardust = findViewById(R.id.stardust);
        preferences = findViewById(R.id.preferences);
        Button button = (Button) findViewById(R.id.go_to_your_taste_profile);
        match_for_you = (Chip) findViewById(R.id.match_for_you_value);
        findViewById(R.id.root).setOnClickListener(new RootClickListener(this));
        positive = (TextView) findViewById(R.id.positive);
        negative = (TextView) findViewById(R.id.negative);
        final MatchPercentage matchPercentage = (MatchPercentage) getIntent().getSerializableExtra("match_percentage");
        // Missing ids default to 0. The wine id goes to both feedback listeners; the vintage id
        // and checkout price go only to the negative one.
        long longExtra = getIntent().getLongExtra("wine_id", 0);
        long longExtra2 = getIntent().getLongExtra("VINTAGE_ID", 0);
        CheckoutPrice checkoutPrice = (CheckoutPrice) getIntent().getSerializableExtra("checkout_price");
        // Checked before any transition is configured, so a missing extra finishes the screen with
        // no custom animation.
        if (matchPercentage == null) {
            supportFinishAfterTransition();
            return;
        }
        // Enter transition: every part lasts 400 ms. The background pops in first, the negative
        // view starts after 200 ms, and the positive view and faded texts start after 400 ms.
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.setDuration(400);
        Visibility animatedVisibility = new AnimatedVisibility();
        animatedVisibility.addTarget(R.id.popup_background);
        animatedVisibility.setInterpolator(new AnticipateOvershootInterpolator());
        transitionSet.addTransition(animatedVisibility);
        Visibility animatedVisibility2 = new AnimatedVisibility();
        animatedVisibility2.addTarget(R.id.positive);
        animatedVisibility2.setStartDelay(400);
        animatedVisibility2.setInterpolator(new OvershootInterpolator());
        transitionSet.addTransition(animatedVisibility2);
        Visibility animatedVisibility3 = new AnimatedVisibility();
        animatedVisibility3.addTarget(R.id.negative);
        animatedVisibility3.setStartDelay(200);
        animatedVisibility3.setInterpolator(new OvershootInterpolator());
        transitionSet.addTransition(animatedVisibility3);
        Fade fade = new Fade();
        fade.addTarget(R.id.title);
        fade.addTarget(R.id.message);
        fade.addTarget(R.id.go_to_your_taste_profile);
        fade.addTarget(R.id.stardust);
        fade.addTarget(R.id.match_for_you_value);
        fade.addTarget(R.id.mystery_icon);
        fade.setStartDelay(400);
        transitionSet.addTransition(fade);
        getWindow().setEnterTransition(transitionSet);
        // Return transition: the background accelerates out, the texts and chip fade out (Fade
        // mode 2 is fade-out), and both feedback views explode away.
        TransitionSet transitionSet2 = new TransitionSet();
        Visibility animatedVisibility4 = new AnimatedVisibility(2);
        animatedVisibility4.addTarget(R.id.popup_background);
        animatedVisibility4.setInterpolator(new AccelerateInterpolator());
        transitionSet2.addTransition(animatedVisibility4);
        Fade fade2 = new Fade(2);
        fade2.addTarget(R.id.title);
        fade2.addTarget(R.id.message);
        fade2.addTarget(R.id.go_to_your_taste_profile);
        fade2.addTarget(R.id.stardust);
        fade2.addTarget(R.id.match_for_you_value);
        fade2.addTarget(R.id.mystery_icon);
        transitionSet2.addTransition(fade2);
        Fade fade3 = new Fade(2);
        fade3.addTarget(R.id.go_to_your_taste_profile);
        transitionSet2.addTransition(fade3);
        Explode explode = new Explode();
        explode.addTarget(R.id.positive);
        explode.addTarget(R.id.negative);
        transitionSet2.addTransition(explode);
        getWindow().setReturnTransition(transitionSet2);
        // Formats the integer percentage with the x_percent string.
        match_for_you.setText(getString(R.string.x_percent, new Object[]{Integer.valueOf(matchPercentage.matchPercentage)}));
        // The taste-profile button is made visible for every status except insufficient rating;
        // its click listener is set either way.
        if (!MatchPercentage.Status.INSUFFICIENT_RATING.equals(matchPercentage.status)) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new TasteProfileClickListener(this));
        // With insufficient ratings the percentage is ignored: the chip and both feedback views
        // are hidden and the mystery icon is shown. Otherwise 70 or more uses CASH colours, 40 to
        // 69 uses CORK and below 40 uses RUBY; e.g. 55 fails the first test and passes the second,
        // so it gets CORK.
        if (MatchPercentage.Status.INSUFFICIENT_RATING.equals(matchPercentage.status)) {
            title.setText(R.string.you_are_a_mystery_to_us);
            message.setText(R.string.we_dont_know_your_taste_yet);
            match_for_you.setVisibility(View.INVISIBLE);
            mystery_icon.setVisibility(View.VISIBLE);
            positive.setVisibility(View.INVISIBLE);
            negative.setVisibility(View.INVISIBLE);
        } else if (matchPercentage.matchPercentage >= 70) {
            applyChipColors(ColorSet.CASH);
            title.setText(R.string.thats_a_great_match);
        } else if (matchPercentage.matchPercentage >= 40) {
            applyChipColors(ColorSet.CORK);
            title.setText(R.string.not_your_perfect_match_but_worth_tasting);
        } else {
            applyChipColors(ColorSet.RUBY);
            title.setText(R.string.unlikely_your_thing_maybe_just_a_sip);
        }
        // The same raw map holding the match percentage is handed to both listeners.
        HashMap hashMap = new HashMap();
        hashMap.put("match_percentage", matchPercentage);
        positive.setOnClickListener(new MatchFeedbackClick(this, longExtra, hashMap, matchPercentage));
        negative.setOnClickListener(new NegativeClickListener(this, longExtra, hashMap, longExtra2, checkoutPrice, matchPercentage));
    }

    /**
     * The background takes the colour resource directly, while the text colour is first resolved
     * to a colour value through the context.
     */
    public final void applyChipColors(ColorSet colorSet) {
        match_for_you.setChipBackgroundColorResource(colorSet.bright);
        match_for_you.setTextColor(getBaseContext().getColor(colorSet.bold));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9003 is handled here, by showing the thanks state instead of passing
        // the result to the base class.
        if (requestCode != 9003) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            showThanksFeedback();
        }
    }

    /**
     * Replaces the explanation with a thanks message and the preferences view. It hides the chip,
     * the icons and both feedback views, so the feedback views can no longer be clicked on this
     * screen.
     */
    public final void showThanksFeedback() {
        mystery_icon.setVisibility(View.INVISIBLE);
        match_for_you.setVisibility(View.INVISIBLE);
        stardust.setVisibility(View.INVISIBLE);
        preferences.setVisibility(View.VISIBLE);
        title.setText(R.string.thanks_for_your_feedback);
        message.setText(R.string.your_soltator_experience_personalized);
        positive.setVisibility(View.INVISIBLE);
        negative.setVisibility(View.INVISIBLE);
    }
}
