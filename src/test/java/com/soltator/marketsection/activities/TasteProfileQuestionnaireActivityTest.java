/*
 * Robolectric tests that walk the taste-profile questionnaire page by page against the stub server
 * from ServerRule, after Taste.setUp has signed in and seeded the local catalogue. The first test
 * answers the style and frequency questions and flushes queued signal work by its unique name. It
 * then checks the signal rows the stub server stored and the launch of the search screen. The
 * second test recreates the activity mid-way and checks that the current page and the recorded
 * answers carry over. Pages appear asynchronously, so every tap goes through click, which waits
 * for the button first.
 */
package com.soltator.marketsection.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.quadalio.market.model.StylePreference;
import app.quadalio.market.model.WineStyle;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.marketsection.R;
import com.soltator.workers.QueuedWork;

import java.util.Collections;

import market.explore.SignalTypeManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;

import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class TasteProfileQuestionnaireActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        Taste.setUp();
    }

    /**
     * Waits through Taste.await until the view exists and has a listener attached, because a
     * page's buttons are bound only after it is shown; clicking earlier would throw on a null view
     * or hit a button with no handler.
     */
    private static void click(TasteProfileQuestionnaireActivity activity, int id) throws InterruptedException {
        Taste.await(() -> activity.findViewById(id) != null && activity.findViewById(id).hasOnClickListeners());
        activity.findViewById(id).performClick();
    }

    @Test
    public void theAnswersGoToTheServerAsWineTypeAndPriceSignals() throws Exception {
        TasteProfileQuestionnaireActivity activity = Robolectric.buildActivity(TasteProfileQuestionnaireActivity.class).setup().get();
        // The tests wait for this flag on the SignalTypeManager singleton before the first tap.
        Taste.await(() -> SignalTypeManager.getInstance().regionSignalsReady);

        click(activity, R.id.red);
        // Tapped right away, without waiting, so this is a second answer sent while the first pick
        // is still being handled.
        activity.findViewById(R.id.white).performClick();
        // only the first pick counts: red is preferred, so the next page asks about white
        Taste.await(() -> activity.currentPage == 1);
        // A singleton map means white was not recorded at all, rather than stored as a second
        // answer.
        assertEquals(Collections.singletonMap(WineStyle.RED, StylePreference.PREFERRED), activity.styleAnswers);
        click(activity, R.id.often);
        Taste.await(() -> activity.currentPage == 2);
        click(activity, R.id.never);
        Taste.await(() -> activity.currentPage == 3);
        // the wine types signal and the price signal share one work name (group Style, the user's id): send the first now
        QueuedWork.run("SendSignalWorkerStyle1");
        click(activity, R.id.confirm);
        Taste.await(() -> activity.currentPage == 4);
        // The flag is read with a default of false, so this passes only if reaching page 4
        // actually wrote it.
        assertTrue(CoreApplication.instance.getPreferences().getBoolean("onboarding campaign completed", false));

        // A second run of the same work name flushes whichever of the two signals was queued under
        // it after confirm.
        QueuedWork.run("SendSignalWorkerStyle1");
        // Takes the metadata object of the first stored row whose type_name is UWP_WINE_TYPES.
        JsonObject types = server.server.db.first("signals", s -> "UWP_WINE_TYPES".equals(Db.str(s, "type_name"))).getAsJsonObject("metadata");
        // red 7, white often 4, sparkling never 0: 97 shared by weight, then 1 each for rose, dessert, fortified
        assertEquals(62, types.get("1").getAsInt());
        assertEquals(35, types.get("2").getAsInt());
        assertEquals(0, types.get("3").getAsInt());
        assertEquals(1, types.get("4").getAsInt());
        // Exactly one price row, so the two runs of the shared name did not send the price signal
        // twice.
        assertEquals(1, server.server.db.where("signals", s -> "UWP_WINE_PRICE".equals(Db.str(s, "type_name"))).size());

        click(activity, R.id.search_soltator);
        Intent search = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TasteProfileSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void aTurnOfTheScreenKeepsThePageAndTheAnswers() throws Exception {
        // The controller is kept rather than only its activity, so the test can call recreate on
        // it later.
        ActivityController<TasteProfileQuestionnaireActivity> controller = Robolectric.buildActivity(TasteProfileQuestionnaireActivity.class).setup();
        Taste.await(() -> SignalTypeManager.getInstance().regionSignalsReady);
        click(controller.get(), R.id.red);
        Taste.await(() -> controller.get().currentPage == 1);

        // recreate destroys the activity and builds a new one, as on a screen turn; get returns
        // the new instance, so the old reference must not be used after this.
        TasteProfileQuestionnaireActivity turned = controller.recreate().get();
        assertEquals(1, turned.currentPage);
        assertEquals(Collections.singletonMap(WineStyle.RED, StylePreference.PREFERRED), turned.styleAnswers);
        // Tapping on the new instance also shows that the rebuilt page has its click listeners
        // bound again.
        click(turned, R.id.often);
        Taste.await(() -> turned.currentPage == 2);
    }
}
