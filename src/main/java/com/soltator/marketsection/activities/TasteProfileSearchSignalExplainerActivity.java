/*
 * Shows a screen explaining a taste-profile search signal, built from the launching intent's
 * extras. It sets a 250 ms animated enter and exit transition, loads the stored profile logo into
 * the header image, and reads two tracking events and a PreferenceExplainerConfig from the intent.
 * Without the config the screen closes at once. Otherwise the button is wired to a
 * TasteProfileExplainerClickListener, and a show event is tracked whose properties depend on
 * whether it is the onboarding one.
 */
package com.soltator.marketsection.activities;

import android.os.Bundle;
import android.transition.Visibility;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.market.listeners.TasteProfileExplainerClickListener;
import app.quadalio.taste.search.PreferenceExplainerConfig;
import app.quadalio.transitions.AnimatedVisibility;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.marketsection.R;
import com.soltator.views.PicassoHelper;

import java.io.Serializable;

/**
 * Explains taste profile search signals to the user, with a button to continue.
 */
public class TasteProfileSearchSignalExplainerActivity extends BaseActivity {

    public static final String TAG = TasteProfileSearchSignalExplainerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One transition instance, 250 ms long, serves both entering and leaving, so opening and
        // closing animate alike.
        Visibility visibility = new AnimatedVisibility();
        visibility.setDuration(250L);
        getWindow().setEnterTransition(visibility);
        getWindow().setExitTransition(visibility);

        setContentView(R.layout.activity_taste_profile_search_signal_explainer);
        ImageView imgUserPicture = findViewById(R.id.profile_image);

        // The logo path comes from the app's shared preferences. When none is stored, Picasso is
        // not called and the image view keeps what the layout gives it.
        String imagePath = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
        if (imagePath != null) {
            // The request applies the round profile transformation, fits and center-crops to the
            // view's size, then adds the bordered one. The user placeholder shows until loading
            // ends, and the null callback means the outcome is not reported back.
            RequestCreator requestCreator = Picasso.get().load(imagePath);
            requestCreator.transform(PicassoHelper.profileImageTransformation);
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.transform(PicassoHelper.borderedProfileImageTransformation);
            requestCreator.placeholder(PicassoHelper.getUserPlaceholderImage());
            requestCreator.into(imgUserPicture, null);
        }

        // Either tracking event may be absent from the intent, in which case the cast yields null.
        AnalyticsEvents.TrackingEvent type = (AnalyticsEvents.TrackingEvent) getIntent().getSerializableExtra("TRACKING_EVENT_SHOW");
        TrackingEvent tracking_event_action = (AnalyticsEvents.TrackingEvent) getIntent().getSerializableExtra("TRACKING_EVENT_ACTION");

        //get search Type
        PreferenceExplainerConfig searchType = (PreferenceExplainerConfig) getIntent().getSerializableExtra("SEARCH_TYPE");
        // The click listener and the tracking properties below both need the search type, so
        // without it the screen finishes before the button is wired.
        if (searchType == null) {
            Log.w(TAG, "Search Type missing");
            supportFinishAfterTransition();
            return;
        }

        View startBtn = findViewById(R.id.button);
        startBtn.setOnClickListener(
                new TasteProfileExplainerClickListener(this, tracking_event_action, searchType)
        );

        // Calling equals on the constant sends a null show event to the else branch instead of
        // throwing. Onboarding shows report only a type; other shows also report the search type's
        // tab name and the page.
        if (TrackingEvent.MARKET_ONBOARDING_SHOW.equals(type)) {
            CoreApplication.instance.trackEvent(type, new Serializable[]{"Type", "Search, signal explainer"});
        } else {
            CoreApplication.instance.trackEvent(type, new Serializable[]{"Type", "Preference explainer",
                    "Tab", searchType.tabName,
                    "Page", "Search"});
        }
    }
}
