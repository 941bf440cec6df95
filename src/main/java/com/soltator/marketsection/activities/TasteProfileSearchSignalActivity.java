/*
 * Like or dislike screen for the taste questionnaire's search. Either choice becomes a queued
 * signal for the server, a tracking event and a RESULT_OK answer carrying the type, id and choice,
 * and then the screen closes.
 */
package com.soltator.marketsection.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.workers.SendSignalWorker;

/**
 * A style, region or grape found in the questionnaire's search: a like or dislike goes to the
 * server as a taste signal, and back to the search as the result.
 */
public class TasteProfileSearchSignalActivity extends TasteProfileSearchSignalBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An earlier choice can arrive as the extra "signal": true preselects like, false
        // preselects dislike, and no extra leaves both unselected.
        if (getIntent().hasExtra("signal")) {
            (getIntent().getBooleanExtra("signal", true) ? likeButton : dislikeButton).setSelected(true);
        }
    }

    @Override
    public TrackingEvent getShowTrackingEvent() {
        return TrackingEvent.MARKET_ONBOARDING_SHOW;
    }

    @Override
    public TrackingEvent getActionTrackingEvent() {
        return TrackingEvent.MARKET_ONBOARDING_ACTION;
    }

    @Override
    public void onLike(PreferenceExplainerConfig searchType, long id) {
        sendSignal(searchType, id, true);
    }

    @Override
    public void onDislike(PreferenceExplainerConfig searchType, long id) {
        sendSignal(searchType, id, false);
    }

    public void sendSignal(PreferenceExplainerConfig searchType, long id, boolean positive) {
        // Each pair is positive then negative, so index 0 is a like and 1 a dislike; grapes and
        // regions have their own pairs and every other type uses the regional style pair.
        SignalType.Name[] names = searchType == PreferenceExplainerConfig.GRAPE ? new SignalType.Name[]{SignalType.Name.UWP_GRAPE_TYPE_POS, SignalType.Name.UWP_GRAPE_TYPE_NEG}
                : searchType == PreferenceExplainerConfig.REGION ? new SignalType.Name[]{SignalType.Name.UWP_WINE_REGION_POS, SignalType.Name.UWP_WINE_REGION_NEG}
                : new SignalType.Name[]{SignalType.Name.UWP_REGIONAL_STYLE_POS, SignalType.Name.UWP_REGIONAL_STYLE_NEG};
        SendSignalWorker.enqueueSignal(new SignalInput(names[positive ? 0 : 1], id));
        // The tracked name is the one shown on screen.
        CoreApplication.instance.trackEvent(getActionTrackingEvent(), "Type", "Search, signal", "Action", positive ? "Like" : "Dislike", "Category", searchType.label, "Name", nameText.getText().toString());
        Intent result = new Intent();
        // The keys match the ones the base reads from its intent.
        result.putExtra("taste profile search type", searchType);
        result.putExtra("taste profile search type id", id);
        result.putExtra("taste profile search signal type", positive);
        setResult(Activity.RESULT_OK, result);
        // setResult comes first, since a result set after finishing never reaches the caller.
        supportFinishAfterTransition();
    }
}
