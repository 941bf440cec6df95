/*
 * Reads the searched item's type and id from the intent, shows its name looked up locally, and
 * wires like, dislike, an explainer link and a link to the item's own page. Subclasses decide what
 * a like or dislike does and which tracking events fire. The base logs a show event when created,
 * and trackItemOpened logs the opening of a page.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.market.listeners.GrapePageOpenClickListener;
import app.market.listeners.StylePageOpenClickListener;
import app.market.listeners.TasteProfileExplainerLauncher;
import app.market.listeners.TasteProfileSearchClickListener;
import app.market.listeners.TasteProfileSecondaryClickListener;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.helpers.FilterManager;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.marketsection.R;

/**
 * One style, region or grape found by the taste-profile search (extras "taste profile search
 * type", "... type id", "type_of"), to like or dislike; it links to its page and to the explainer.
 */
public abstract class TasteProfileSearchSignalBaseActivity extends BaseActivity {
    public PreferenceExplainerConfig searchType;
    /** The id of the style, region or grape. */
    public long searchSignal;
    public TypeOf signalType;
    public TextView nameText;
    public View likeButton;
    public View dislikeButton;
    /** The name of the style, region or grape, as tracked. */
    public String trackingName;

    /**
     * Event logged when the screen is created.
     */
    public abstract TrackingEvent getShowTrackingEvent();

    /**
     * Event for the screen's actions, such as opening a page.
     */
    public abstract TrackingEvent getActionTrackingEvent();

    public abstract void onLike(PreferenceExplainerConfig searchType, long id);

    public abstract void onDislike(PreferenceExplainerConfig searchType, long id);

    /**
     * Routes to onLike with the screen's own type; the typeOf argument is ignored.
     */
    public void onSearchClicked(long id, TypeOf typeOf) {
        onLike(searchType, id);
    }

    /**
     * Same as above, for onDislike.
     */
    public void onSecondaryClicked(long id, TypeOf typeOf) {
        onDislike(searchType, id);
    }

    /** The tracked properties of this screen's actions: a type and a key with its value. */
    public String getTrackingType() {
        return "Preference";
    }

    public String getTrackingKey() {
        return "Tab";
    }

    public String getTrackingValue() {
        return searchType.tabName;
    }

    public String getScreenName() {
        // Gives the runtime subclass's name, for example TasteProfileSearchSignalActivity for that
        // screen.
        return getClass().getSimpleName();
    }

    public void trackItemOpened(String screenName, String title) {
        // Logged under the subclass's action event.
        CoreApplication.instance.trackEvent(getActionTrackingEvent(), "Action", "Open page", "Screen", screenName, "Name", title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taste_profile_search_signal);
        searchType = (PreferenceExplainerConfig) getIntent().getSerializableExtra("taste profile search type");
        // -1 when the extra is missing.
        searchSignal = getIntent().getLongExtra("taste profile search type id", -1L);
        signalType = (TypeOf) getIntent().getSerializableExtra("type_of");
        nameText = findViewById(R.id.name);
        likeButton = findViewById(R.id.like);
        dislikeButton = findViewById(R.id.dislike);
        // Maps the search type to an ObjectTypeId by constant name, so both enums need matching
        // names; the same name is kept for tracking.
        String name = trackingName = FilterManager.getObjectName(ObjectTypeId.valueOf(searchType.name()), searchSignal);
        nameText.setText(name);
        likeButton.setOnClickListener(new TasteProfileSearchClickListener(this));
        dislikeButton.setOnClickListener(new TasteProfileSecondaryClickListener(this));
        // Posted to the view's queue, so the explainer launches after the click has been handled.
        findViewById(R.id.info).setOnClickListener(v -> v.post(new TasteProfileExplainerLauncher(this)));
        // Grapes and styles get their own page listeners; any other type opens the region page and
        // logs the opening here.
        findViewById(R.id.open_page).setOnClickListener(searchType == PreferenceExplainerConfig.GRAPE ? new GrapePageOpenClickListener(this, searchSignal, name)
                : searchType == PreferenceExplainerConfig.STYLE ? new StylePageOpenClickListener(this, searchSignal, name)
                : v -> {
                    startActivity(new Intent(this, RegionPageDetailActivity.class).putExtra("object_id", searchSignal));
                    trackItemOpened(getScreenName(), name);
                });
        // Logged once per creation, so it is logged again when the activity is recreated.
        CoreApplication.instance.trackEvent(getShowTrackingEvent(), "Type", "Preference", "Tab", searchType.tabName, "Name", name);
    }
}
