/*
 * Signs in and puts a started progress for adventure 1, with challenge 1 completed, on the stub
 * server, then syncs it so the local helper holds it. It binds that user adventure through
 * ProfileAdventureAdapter into a RecyclerView on a bare Activity and checks the badge's name,
 * percentage and gradients. Finally it checks that clicking the row starts WineAdventureActivity
 * with the adventure's id.
 */
package wine.adventure.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.manager.AdventureHelper;

import com.google.gson.JsonParser;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.AdventureScreensTest;
import com.soltator.wine_adventure.activities.WineAdventureActivity;
import com.soltator.workers.QueuedWork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ProfileAdventureAdapterTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aBadgeShowsTheProgressAndOpensItsAdventure() throws Exception {
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // The record has to be on the server before sync() so that getUserAdventure(1) below reads
        // this progress.
        server.server.db.put("user_adventures", JsonParser.parseString(
                "{\"user_id\":1,\"adventure_id\":1,\"progress\":{\"status\":\"STARTED\",\"completedChallenges\":[1]}}").getAsJsonObject());
        AdventureScreensTest.sync();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProfileAdventureAdapter adapter = new ProfileAdventureAdapter(activity, 1);
        adapter.adventures.add(AdventureHelper.getInstance().getUserAdventure(1));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out and bind position 0; before that,
        // findViewHolderForAdapterPosition gives null.
        shadowOf(Looper.getMainLooper()).idle();
        ProfileAdventureAdapter.ProfileAdventureViewHolder holder =
                (ProfileAdventureAdapter.ProfileAdventureViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Around Cabernet", holder.nameView.getText().toString());
        assertEquals(33, holder.progressIndicator.percentage);
        assertEquals(View.VISIBLE, holder.badgeGradientView.getVisibility());
        // The float comparison needs a tolerance, since 0.67 has no exact float value.
        assertEquals(0.67f, holder.alphaGradientView.getAlpha(), 0.001);
        holder.itemView.findViewById(R.id.selectable_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WineAdventureActivity.class.getName(), next.getComponent().getClassName());
        // With a default of 0, a missing extra fails the check instead of passing silently.
        assertEquals(1L, next.getLongExtra(WineAdventureActivity.ARG_ADVENTURE_ID, 0));
    }
}
