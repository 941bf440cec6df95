/*
 * Shows the explainer for one taste-profile search signal with like, dislike and remove controls,
 * reusing the inherited buttons and name text. On creation it maps the intent's search type to an
 * ObjectTypeId. When a TypeOf extra is present, it looks up the current user's stored
 * UserWinePreference for that object to preselect like or dislike and to offer removal of declared
 * preferences. Liking or disliking tracks a PROFILE_TASTE_ACTION event with the shown name,
 * enqueues the choice through SendWinePreferenceWorker as INTERESTED or UNINTERESTED, and finishes
 * with RESULT_OK.
 */
package com.soltator.marketsection.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.database.DatabaseHelper;
import app.market.listeners.DeleteWinePreferenceClickListener;
import app.quadalio.taste.search.PreferenceExplainerConfig;
import app.support.CommonHelpers;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.UserWinePreference;
import com.soltator.databasemanager.vivinomodels.UserWinePreferenceDao;
import com.soltator.databasemanager.vivinomodels.WinePreferenceGroup;
import com.soltator.marketsection.R;
import com.soltator.workers.SendWinePreferenceWorker;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TasteProfileSearchUserWinePreferenceActivity extends TasteProfileSearchSignalBaseActivity {

    /**
     * Looked up in onCreate. It is made visible only when the stored preference found there is a
     * declared one.
     */
    public View removeButton;

    @Override
    public TrackingEvent getShowTrackingEvent() {
        return TrackingEvent.PROFILE_TASTE_SHOW;
    }

    @Override
    public void onDislike(PreferenceExplainerConfig searchType, long id) {
        // The tracked name is read from nameText at the time of the tap, so it is whatever the
        // screen currently displays.
        CoreApplication.instance.trackEvent(TrackingEvent.PROFILE_TASTE_ACTION, new Serializable[]{
                "Action", "Dislike",
                "Tab", searchType.tabName,
                "Page", "Search",
                "Type", "Preference",
                "Name", nameText.getText().toString()});
        // The choice is only enqueued here, against the object type derived from the search type
        // and the given object id. The screen then finishes without waiting on any result.
        SendWinePreferenceWorker.enqueueWinePreference(toObjectTypeId(searchType), id, WinePreferenceGroup.UNINTERESTED);

        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    @Override
    public TrackingEvent getActionTrackingEvent() {
        return TrackingEvent.PROFILE_TASTE_ACTION;
    }

    @Override
    public void onLike(PreferenceExplainerConfig searchType, long id) {
        CoreApplication.instance.trackEvent(TrackingEvent.PROFILE_TASTE_ACTION, new Serializable[]{
                "Action", "Like",
                "Tab", searchType.tabName,
                "Page", "Search",
                "Type", "Preference",
                "Name", nameText.getText().toString()});
        // Same flow as onDislike, but the choice is sent as INTERESTED.
        SendWinePreferenceWorker.enqueueWinePreference(toObjectTypeId(searchType), id, WinePreferenceGroup.INTERESTED);

        setResult(Activity.RESULT_OK);
        supportFinishAfterTransition();
    }

    // Maps the search type by its position: 1 is region, 2 is grape, anything else style
    public final ObjectTypeId toObjectTypeId(PreferenceExplainerConfig searchType) {
        ObjectTypeId objectTypeId = ObjectTypeId.STYLE;
        // The switch depends on enum declaration order, so reordering or inserting
        // PreferenceExplainerConfig constants silently changes which ObjectTypeId a search type
        // maps to.
        switch (searchType.ordinal()) {
            case 1:
                objectTypeId = ObjectTypeId.REGION;
                break;
            case 2:
                objectTypeId = ObjectTypeId.GRAPE;
                break;
        }
        return objectTypeId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        removeButton = findViewById(R.id.remove);
        final ObjectTypeId searchTypeId = toObjectTypeId((PreferenceExplainerConfig) getIntent().getSerializableExtra("taste profile search type"));
        final long id = getIntent().getLongExtra("taste profile search type id", -1L);
        TypeOf typeOf = (TypeOf) getIntent().getSerializableExtra("type_of");
        // Without a TypeOf extra no lookup happens: neither button is preselected, and the remove
        // button keeps its layout visibility.
        if (typeOf != null) {
            Property objectTypeIdProperty = UserWinePreferenceDao.Properties.ObjectTypeId;
            Property objectIdProperty = UserWinePreferenceDao.Properties.ObjectId;
            Property userIdProperty = UserWinePreferenceDao.Properties.UserId;

            QueryBuilder queryBuilder = DatabaseHelper.getUserWinePreferenceDao().queryBuilder();
            // All four conditions must match: object type, TypeOf, object id, and the current-user
            // condition from CommonHelpers.getCoreEntity. With limit(1), unique() returns that
            // single row or null.
            queryBuilder.where(objectTypeIdProperty.eq(searchTypeId), new WhereCondition[]{
                    UserWinePreferenceDao.Properties.TypeOf.eq(typeOf),
                    objectIdProperty.eq(id),
                    CommonHelpers.getCoreEntity(userIdProperty)});
            queryBuilder.limit(1);
            UserWinePreference userWinePreference = (UserWinePreference) queryBuilder.unique();
            if (userWinePreference == null) {
                // no preference of this type: look at all preferences for the object, declared ones first
                QueryBuilder fallbackQueryBuilder = DatabaseHelper.getUserWinePreferenceDao().queryBuilder();
                fallbackQueryBuilder.where(objectTypeIdProperty.eq(searchTypeId), new WhereCondition[]{
                        objectIdProperty.eq(id),
                        CommonHelpers.getCoreEntity(userIdProperty)});
                List existingPreferences = fallbackQueryBuilder.list();
                if (existingPreferences != null && !existingPreferences.isEmpty()) {
                    userWinePreference = (UserWinePreference) existingPreferences.get(0);
                    // The first row is kept as the default, and the loop replaces it with the
                    // first DECLARED row if one exists. For example, with rows of kinds other,
                    // DECLARED, DECLARED, the second row wins; with no declared row, the first row
                    // stays.
                    Iterator iterator = existingPreferences.iterator();
                    while (iterator.hasNext()) {
                        UserWinePreference candidate = (UserWinePreference) iterator.next();
                        if (TypeOf.DECLARED.equals(candidate.getTypeOf())) {
                            userWinePreference = candidate;
                            break;
                        }
                    }
                }
            }
            if (userWinePreference != null) {
                // Only declared preferences can be removed, and the delete listener receives the
                // exact row that was found.
                if (TypeOf.DECLARED.equals(userWinePreference.getTypeOf())) {
                    removeButton.setVisibility(View.VISIBLE);
                    removeButton.setOnClickListener(new DeleteWinePreferenceClickListener(this, userWinePreference));
                }
                // Any group other than INTERESTED, null included, preselects the dislike button.
                if (WinePreferenceGroup.INTERESTED.equals(userWinePreference.getWinePreferenceGroup())) {
                    likeButton.setSelected(true);
                } else {
                    dislikeButton.setSelected(true);
                }
            }

        }

    }

}
