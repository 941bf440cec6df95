/*
 * Checks the paths that lead into a wine's page, the camera and the label page, and what those
 * pages open, each driven in Robolectric against the rule's local server. Shared helpers sign in,
 * consume started intents until one targets a wanted class, and force a RecyclerView layout so
 * that view holders exist to click. Several tests reuse helpers of VintageDetailsTest,
 * MyWineListActivityTest and the scan tests to open and seed screens. Asynchronous loads are
 * awaited before any row is clicked, since a list has no rows until its adapter fills.
 */
package com.soltator.activities;

import static com.soltator.checkout.activities.WineClubSignupTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.quadalio.helpers.ImageUriResolver;
import app.quadalio.util.FilterHelper;
import app.ui.friendactions.OnlineItemViewHolder;
import app.vintage.reviews.ReviewsSection;
import b.app.camera.ImportMode;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.fragments.TopListsDetailsFragment;
import com.soltator.fragments.TopListsFragment;
import com.soltator.marketsection.MerchandizingFragment;
import com.soltator.marketsection.dialogfragments.TemperatureControlInfoFragment;
import com.soltator.winedetails.NonVintageLabelActivity;
import com.soltator.workers.QueuedWork;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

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
        // The temperature flag loads asynchronously; the row is only checked once the page reports
        // the vintage as temperature controlled.
        idleUntil(page::isTemperatureControlled);
        View row = VintageDetailsTest.row(page, page.detailsSection).itemView.findViewById(R.id.temperature_control_container);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // Idling the main looper lets the click's fragment transaction commit before the fragment
        // is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("temperature_control") instanceof TemperatureControlInfoFragment);
    }

    @Test
    public void theMainScreenQueuesTheTranslationLanguagesThatShowTranslateOnAReview() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Runs the supported-languages worker directly by name; its result lands in preferences as
        // a string set.
        QueuedWork.run("LoadBingSupportedLanguageWorker");
        // The first review on vintage 1's page shows its translate button once "fr" is in this
        // set.
        assertTrue(CoreApplication.app.getPreferences().getStringSet("PREF_KEY_BING_SUPPORTED_LANGUAGES", null).contains("fr"));

        VintageDetailsActivity page = VintageDetailsTest.open(1);
        ViewGroup first = (ViewGroup) ((ReviewsSection.ReviewsViewHolder)
                VintageDetailsTest.row(page, page.reviewsSection)).reviewItems.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.translate).getVisibility());
    }

    @Test
    public void buyingOptionsListTheShopsInTheAppAndOneOpensTheQuantityPicker() throws Exception {
        // Registers the image-loading content provider by hand, because Robolectric starts no
        // content provider unless asked.
        Robolectric.setupContentProvider(PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        Volume bottle = new Volume();
        bottle.setId(1L);
        bottle.setName("Bottle (0.75 l)");
        // Stores the bottle volume with id 1 locally before the page opens, so the buying options
        // can refer to it.
        DatabaseHelper.getVolumeDao().insertOrReplace(bottle);
        VintageDetailsActivity page = VintageDetailsTest.open(1);
        VintageDetailsTest.row(page, page.detailsSection).itemView.findViewById(R.id.show_all_buying_options_container).performClick();
        // The page's click only records the intent; the options screen is then built from that
        // intent by hand.
        BuyingOptionsActivity options = Robolectric.buildActivity(BuyingOptionsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Five adapter items are expected once the shop list has loaded.
        idleUntil(() -> options.adapter.getItemCount() == 5);
        RecyclerView list = options.findViewById(R.id.recycler_view);
        // A RecyclerView in a test has no window, so it is measured and laid out at a fixed size;
        // without this findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the first shop row, below the header at position 0.
        OnlineItemViewHolder shop = (OnlineItemViewHolder) list.findViewHolderForAdapterPosition(1);
        // the shops in the app, cheapest first (as the header's sort by price says)
        assertEquals("Bay Cellars", shop.soldBy.getText().toString());
        // The item at position 4 keeps its not-available marker hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.vintage_not_available_on_soltator).getVisibility());
        shop.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QuantityPickerBottomSheetDialogFragment picker = (QuantityPickerBottomSheetDialogFragment)
                options.getSupportFragmentManager().findFragmentByTag(QuantityPickerBottomSheetDialogFragment.TAG);
        // The picker's plus button enables only after its price loads; the chosen checkout price
        // must have id 502.
        idleUntil(() -> picker.plusButton != null && picker.plusButton.isEnabled());
        assertEquals(502, picker.checkoutPrice.id);
    }

    /**
     * Signs in as user 1, sets the country to "us" and stores next_update_time_1 as one hour
     * ahead, in epoch seconds.
     */
    static void signIn() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        CoreApplication.instance.getPreferences().edit().putString("pref_key_country", "us")
                .putLong("next_update_time_1", System.currentTimeMillis() / 1000 + 3600).commit();
    }

    /** The next screen the activity started of the class, passing over the others. */
    static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes each intent it returns, so intents for other classes
        // passed over here are gone for later calls; intents with no component are skipped.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        // Fails the test when the queue runs out without a matching intent.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theLauncherShortcutsOpenTheCameraInTheirModesAndTheSettings() throws Exception {
        signIn();
        // Reads the launcher activity's meta-data to find the resource id of the shortcuts XML.
        ActivityInfo launcher = CoreApplication.instance.getPackageManager().getActivityInfo(
                new ComponentName(CoreApplication.instance, SplashActivity.class), PackageManager.GET_META_DATA);
        XmlResourceParser shortcuts = CoreApplication.instance.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
        List<ImportMode> modes = new ArrayList<>();
        String target = null;
        // Walks the XML events; each intent tag sets the target class used by the extra tags after
        // it, so an extra before any intent tag would get a null target.
        for (int event; (event = shortcuts.next()) != XmlPullParser.END_DOCUMENT; ) {
            String android = "http://schemas.android.com/apk/res/android";
            if (event == XmlPullParser.START_TAG && shortcuts.getName().equals("intent")) {
                target = shortcuts.getAttributeValue(android, "targetClass");
            } else if (event == XmlPullParser.START_TAG && shortcuts.getName().equals("extra")) {
                // Each extra tag becomes one launch of MainActivity carrying that single extra.
                Intent shortcut = new Intent().setClassName(CoreApplication.instance, target)
                        .putExtra(shortcuts.getAttributeValue(android, "name"), shortcuts.getAttributeValue(android, "value"));
                MainActivity main = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get();
                // The settings extra must start SettingsActivity; every other extra must start the
                // camera, whose mode is collected.
                if (shortcut.hasExtra("show_settings")) {
                    started(main, com.soltator.settings.SettingsActivity.class);
                } else {
                    modes.add(Robolectric.buildActivity(CaptureCameraActivity.class, started(main, CaptureCameraActivity.class)).setup().get().mode);
                }
            }
        }
        // The list must equal ImportMode.values() in order, so the XML has to name each mode once
        // and in enum order.
        assertEquals(Arrays.asList(ImportMode.values()), modes);
    }

    /** The wine's page a tap opened from the activity, with the vintage it shows. */
    static long openedVintage(Activity activity) {
        // Returns 0 when the started intent carries no VINTAGE_ID.
        return started(activity, VintageDetailsActivity.class).getLongExtra("VINTAGE_ID", 0);
    }

    /**
     * measure(0, 0) passes unspecified specs, and the 5000-pixel-tall layout lets rows down to
     * position 5 get view holders.
     */
    static View laidOut(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Throws NullPointerException if the position was not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aWineOfMyWinesOpensItsPageWithTheUsersWine() {
        MyWineListActivityTest.seed();
        MyWineListActivity list = Robolectric.buildActivity(MyWineListActivity.class).setup().get();
        MyWineListActivityTest.rowView(list.fragment.list, 0).performClick();
        Intent page = started(list, VintageDetailsActivity.class);
        // The first seeded row opens vintage 25 and passes along the local user wine id 5.
        assertEquals(25, page.getLongExtra("VINTAGE_ID", 0));
        assertEquals(5, page.getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
    }

    @Test
    public void aScannedLabelOfMyWinesOpensTheLabelsPage() {
        MyWineListActivityTest.seed();
        LabelScan label = new LabelScan();
        // A label with MatchStatus.None is shown in the list as still matching.
        label.match_status = MatchStatus.None;
        DatabaseHelper.getLabelScanDao().insert(label);
        // Creates the user wine that makes the label appear among My Wines.
        ImageUriResolver.createUserVintage(label, null);
        MyWineListActivity list = Robolectric.buildActivity(MyWineListActivity.class).setup().get();
        MyWineListActivityTest.idle();
        // The label row sits at position 5, after the seeded wines.
        View row = laidOut(list.fragment.list, 5);
        assertEquals(list.getString(R.string.label_scan_matching), ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        NonVintageLabelActivity page = Robolectric.buildActivity(NonVintageLabelActivity.class,
                started(list, NonVintageLabelActivity.class)).setup().get();
        // The label page must show the very scan that was tapped, compared by local id.
        assertEquals(label.getLocal_id(), page.labelScan.getLocal_id());
        assertTrue(page.list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void anExploreResultOpensItsPage() {
        // All fifteen filter arguments are null, so the explore intent carries no filters.
        ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class, FilterHelper.buildExplorerIntent(
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)).setup().get();
        Wait.until(() -> results.adapter.getItemCount() > 0);
        laidOut(results.recyclerView, 0).performClick();
        // The opened page must be the first result's vintage.
        assertEquals((long) results.adapter.vintages.get(0).getId(), openedVintage(results));
    }

    @Test
    public void aWineCardOfTheMarketTabOpensItsPage() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The market tab is the pager's fragment at index 0.
        MerchandizingFragment market = (MerchandizingFragment) main.pagerAdapter.getRegisteredFragment(0);
        Wait.until(() -> market.marketAdapter.getItemCount() > 0);
        ViewGroup cards = laidOut(market.recyclerView, 0).findViewById(R.id.band_cards);
        cards.getChildAt(0).performClick();
        // Maps the first card of the first row to its vintage through cardVintages, which the
        // opened page must show.
        assertEquals((long) market.marketAdapter.cardVintages.get(market.marketAdapter.rows.get(0).cards.get(0)), openedVintage(main));
    }

    @Test
    public void aWineOfATopListOpensItsPage() throws Exception {
        signIn();
        // A bare AppCompatActivity hosts the fragment; visible() attaches its window so the
        // fragment's views can be laid out.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        TopListsFragment lists = new TopListsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, lists).commitNow();
        // Two lists are expected once they load.
        Wait.until(() -> lists.adapter.getCount() == 2);
        lists.listView.performItemClick(null, 0, 0);
        // The item click adds the details as a child fragment transaction; executing pending
        // transactions attaches it before findFragmentById.
        lists.getChildFragmentManager().executePendingTransactions();
        TopListsDetailsFragment details = (TopListsDetailsFragment)
                lists.getChildFragmentManager().findFragmentById(R.id.top_lists_container);
        Wait.until(() -> details.adapter.getItemCount() > 0);
        // The details fragment's root view is itself the RecyclerView.
        laidOut((RecyclerView) details.getView(), 0).performClick();
        assertEquals((long) details.adapter.items.get(0).getVintage().getId(), openedVintage(host));
    }

    @Test
    public void aTextSearchResultOpensItsPageUnlessTheSearchWasAskedForAWine() {
        SearchWineActivity search = Robolectric.buildActivity(SearchWineActivity.class).setup().get();
        search.searchView.setQuery("hillside");
        Wait.until(() -> search.fragment.wineAdapter != null && !search.fragment.wineAdapter.items.isEmpty());
        laidOut(search.fragment.resultsList, 0).performClick();
        long vintageId = search.fragment.wineAdapter.items.get(0).vintage.getId();
        assertEquals(vintageId, openedVintage(search));

        SearchWineActivity picker = Robolectric.buildActivity(SearchWineActivity.class).setup().get();
        // started for a result by a screen that asks for a wine
        shadowOf(picker).setCallingActivity(new ComponentName(picker, MainActivity.class));
        picker.searchView.setQuery("hillside");
        Wait.until(() -> picker.fragment.wineAdapter != null && !picker.fragment.wineAdapter.items.isEmpty());
        laidOut(picker.fragment.resultsList, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(vintageId, shadowOf(picker).getResultIntent().getLongExtra("vintage_id", 0));
    }

    @Test
    public void aWineOfAWineListScanOpensItsPage() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        signIn();
        // Turns off the ML Kit recognizer and sets a zero location before scanning.
        CoreApplication.instance.getPreferences().edit().putBoolean("use_mlkit", false).putString("lat", "0.0").putString("lng", "0.0").commit();
        ScanningWineListImageActivity scan = ScanningWineListImageActivityTest.scan(ScanTestSupport.photo("Hillside Cabernet Sauvignon 2019"));
        scan.useButton.performClick();
        WineListResultActivity results = Robolectric.buildActivity(WineListResultActivity.class, ScanningWineListImageActivityTest.next(scan)).setup().get();
        // Waits for exactly one result row and for loading to end.
        ScanTestSupport.waitFor(() -> results.resultsView.getChildCount() == 1 && !results.loading);
        results.resultsView.getChildAt(0).performClick();
        // The scanned wine resolves to vintage 2 on the server.
        assertEquals(2, openedVintage(results));
    }
}
