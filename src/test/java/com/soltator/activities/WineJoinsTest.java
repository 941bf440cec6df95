package com.soltator.activities;

import static com.soltator.checkout.activities.WineClubSignupTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.AuthApi;
import app.ui.friendactions.OnlineItemViewHolder;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.marketsection.dialogfragments.TemperatureControlInfoFragment;
import com.soltator.workers.QueuedWork;
import com.squareup.picasso.PicassoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.ServerRule;

/** The joins that reach a wine's page, the camera and the label page, and what those pages open. */
@RunWith(RobolectricTestRunner.class)
public class WineJoinsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theIcePackRowOfTheTopOpensTheTemperatureSheet() throws Exception {
        VintageDetailsActivity page = VintageDetailsTest.open(2);
        idleUntil(page::isTemperatureControlled);
        View row = VintageDetailsTest.row(page, page.detailsSection).itemView.findViewById(R.id.temperature_control_container);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("temperature_control") instanceof TemperatureControlInfoFragment);
    }

    @Test
    public void theMainScreenQueuesTheTranslationLanguagesThatShowTranslateOnAReview() throws Exception {
        AuthApi.loginWithPassword("anna@users.example", "anna-secret");
        CoreApplication.instance.getPreferences().edit().putLong("userId", 1L).putString("pref_key_country", "us")
                .putLong("next_update_time_1", System.currentTimeMillis() / 1000 + 3600).commit();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        QueuedWork.run("LoadBingSupportedLanguageWorker");
        assertTrue(CoreApplication.app.getPreferences().getStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", null).contains("fr"));

        VintageDetailsActivity page = VintageDetailsTest.open(1);
        ViewGroup first = (ViewGroup) ((app.vintage.reviews.ReviewsSection.ReviewsViewHolder)
                VintageDetailsTest.row(page, page.reviewsSection)).reviewItems.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.translate).getVisibility());
    }
}
