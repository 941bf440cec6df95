/*
 * Shows the confirmation screen after a wine club subscription. onCreate greets the user by the
 * stored first name when the profile was modified, or with a generic welcome otherwise. It loads
 * the stored profile logo with Picasso, wires the two buttons with the club id and marks the
 * subscription in app storage. A back press records the club as subscribed.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.CommonHelpers;
import app.checkout.listeners.ConfettiRunnable;
import app.checkout.listeners.ReturnProfileClickListener;
import app.checkout.listeners.UpdateTasteClickListener;
import app.quadalio.enums.ClubEvent;
import app.quadalio.events.EventTracker;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.views.PicassoHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WineClubSubscriptionSuccessActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        EventTracker.getInstance().track(ClubEvent.CLUB_SUBSCRIBED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wine_club_subscription_success);

        // 0 when the extra is missing.
        long wineClubId = getIntent().getLongExtra("wine club id", 0);

        ViewGroup container = findViewById(R.id.confetti_container);
        // Queued on the container so the confetti starts once the view is in place.
        container.post(new ConfettiRunnable(this, container));

        TextView welcome = findViewById(R.id.welcome);

        if (CoreApplication.instance.getPreferences().getBoolean("profile_modified", false)) {
            welcome.setText(getString(R.string.wine_club_sub_welcome, CoreApplication.instance.getPreferences().getString("pref_key_first_name", "")));
        } else {
            welcome.setText(R.string.wine_club_sub_welcome_unregistered);
        }

        ImageView profileImage = findViewById(R.id.profile_image);
        String logo = CoreApplication.instance.getPreferences().getString("pref_key_logo", null);
        // Without a stored logo no image request is made and the view keeps its layout default.
        if (logo != null) {
            RequestCreator request = Picasso.get().load(logo);
            request.transform(PicassoHelper.profileImageTransformation);
            request.noFade();
            request.fit();
            // Both transformations are applied in the order added, and the placeholder shows while
            // the image loads.
            request.transform(PicassoHelper.borderedProfileImageTransformation);
            request.placeholder(PicassoHelper.getUserPlaceholderImage());
            request.into(profileImage, null);
        }

        findViewById(R.id.return_profile).setOnClickListener(new ReturnProfileClickListener(this, wineClubId));
        findViewById(R.id.update_taste_profile).setOnClickListener(new UpdateTasteClickListener(this, wineClubId));

        // Recorded on every visit to this screen, not only on the first.
        CommonHelpers.putBooleanInApp(CoreApplication.instance, "WINE_CLUB_SUBSCRIBED", true);
    }
}
