/*
 * Tests the match-for-you explanation screen and the ways into related pages, against a stub
 * server whose database the tests seed and read back. open builds the screen from a
 * MatchPercentage with the given percentage, for wine 3 and vintage 4. One test covers the colour,
 * the title and both feedback paths. Another reaches the explanation from a vintage page after
 * seeding three reviews. The last goes from a style page to the list of all styles and then opens
 * a style's page.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.marketsection.activities.StylePageDetailActivity;
import com.soltator.marketsection.activities.Taste;
import com.soltator.workers.QueuedWork;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ExplainMatchForYouActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Runs after the server rule has started, because JUnit applies rules around the Before
        // methods.
        Taste.setUp();
    }

    private static ExplainMatchForYouActivity open(int percentage) {
        // The percentage is the second MatchPercentage argument; the first and third stay 4 and
        // null on every call.
        Intent intent = new Intent().putExtra("match_percentage", new MatchPercentage(4, percentage, null)).putExtra("wine_id", 3L).putExtra("VINTAGE_ID", 4L);
        return Robolectric.buildActivity(ExplainMatchForYouActivity.class, intent).setup().get();
    }

    @Test
    public void theMatchIsColouredByItsPercentageAndFeedbackIsSentAsASignal() throws Exception {
        ExplainMatchForYouActivity great = open(70);
        assertEquals("70%", great.match_for_you.getText().toString());
        assertEquals(great.getString(R.string.thats_a_great_match), great.title.getText().toString());
        // 70 is shown in the cash colour, while 39 below is shown in the ruby colour.
        assertEquals(great.getColor(R.color.cash_bold), great.match_for_you.getCurrentTextColor());
        great.positive.performClick();
        // Runs the queued work SendSignalWorkerStyle3 so the signal reaches the stub server before
        // the test reads it.
        QueuedWork.run("SendSignalWorkerStyle3");
        // The first stored signal of type MFY_WINE_POS must hold the value 3.
        assertEquals(3, Db.num(server.server.db.first("signals", s -> "MFY_WINE_POS".equals(Db.str(s, "type_name"))), "value"));
        assertEquals(great.getString(R.string.thanks_for_your_feedback), great.title.getText().toString());

        ExplainMatchForYouActivity poor = open(39);
        assertEquals(poor.getColor(R.color.ruby_bold), poor.match_for_you.getCurrentTextColor());
        // Negative feedback asks another screen for a result, opened with vintage 4.
        poor.negative.performClick();
        Intent asked = shadowOf(poor).getNextStartedActivityForResult().intent;
        assertEquals(4L, asked.getLongExtra("VINTAGE_ID", 0));
        // Returns result code 0 with no data, which is RESULT_CANCELED, and the preferences view
        // is still expected to become visible.
        shadowOf(poor).receiveResult(asked, 0, null);
        assertEquals(View.VISIBLE, poor.preferences.getVisibility());
    }

    @Test
    public void theWinePageShowsTheUsersMatchWhichOpensItsExplanation() throws Exception {
        // Anna has rated three wines of the style (4, 4, 3.5): a match of 77%
        float[] ratings = {4f, 4f, 3.5f};
        for (int i = 0; i < 3; i++) {
            // Adds reviews 900 to 902 by user 1 on vintages 1 to 3, each with its rating taken
            // from the array.
            server.server.db.put("reviews", com.google.gson.JsonParser.parseString("{\"id\": " + (900 + i) + ", \"user_id\": 1, \"vintage_id\": "
                    + (i + 1) + ", \"rating\": " + ratings[i] + "}").getAsJsonObject());
        }
        // Opens the page of vintage 1 through VintageDetailsTest's helper.
        VintageDetailsActivity page = VintageDetailsTest.open(1);
        com.google.android.material.chip.Chip chip = page.findViewById(R.id.match_for_you_chip);
        assertEquals("77% Match for you", chip.getText().toString());
        chip.performClick();
        Intent shown = shadowOf(page).getNextStartedActivity();
        // The started intent carries wine 1, the wine of the opened page.
        assertEquals(1L, shown.getLongExtra("wine_id", 0));
        ExplainMatchForYouActivity explained = Robolectric.buildActivity(ExplainMatchForYouActivity.class, shown).setup().get();
        // 77 gets the same great-match title as 70 did.
        assertEquals(explained.getString(R.string.thats_a_great_match), explained.title.getText().toString());
    }

    @Test
    public void allWineStylesOfTheUsersCountryAreListedAndOpenTheirPages() throws Exception {
        StylePageDetailActivity style = Robolectric.buildActivity(StylePageDetailActivity.class, new Intent().putExtra("object_id", 1L)).setup().get();
        // ALL_STYLES_ITEM on style 1's page starts the list of all styles.
        shadowOf(style).clickMenuItem(StylePageDetailActivity.ALL_STYLES_ITEM);
        AllWinesStylesActivity activity = Robolectric.buildActivity(AllWinesStylesActivity.class, shadowOf(style).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first row appears only after the list has loaded, so the test waits before counting
        // and clicking.
        Taste.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StylePageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The single style in the list opens its own page with object id 1.
        assertEquals(1L, opened.getLongExtra("object_id", 0));
    }
}
