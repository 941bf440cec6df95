/*
 * Checks the taste card on two profiles while signed in as user 1. The stub server is seeded with
 * a follow of user 2 and one reviewed wine of user 1. User 1's profile and then user 2's profile
 * are opened through the ProfileFragmentTest helpers, and each card is found by its adapter. A
 * chip is tapped on each card and the card's "tried" line is read.
 */
package com.soltator.fragments;

import static app.account.flow.Waits.waitFor;
import static com.soltator.fragments.ProfileFragmentTest.open;
import static com.soltator.fragments.ProfileFragmentTest.row;
import static com.soltator.fragments.ProfileFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import app.ui.TasteProfileAdapter;

import com.google.gson.JsonParser;
import com.soltator.workers.QueuedWork;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.R;
import stubserver.ServerRule;

/** The taste profile card of one's own and of another user's profile: its chips say how many the user tried. */
@RunWith(RobolectricTestRunner.class)
public class TasteProfileCardTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theChipsOfTheTasteCardSayHowManyTheUserTried() throws Exception {
        // Registers Picasso's provider by hand, so that Picasso has a context before a profile
        // loads its images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // User 1 follows user 2 with status "following".
        server.server.db.put("follows", JsonParser.parseString("{\"follower_id\":1,\"followee_id\":2,\"status\":\"following\"}").getAsJsonObject());
        // put hands back the stored row with its new "id". That id ties the review below to this
        // user_vintage of vintage 11.
        long wine = server.server.db.put("user_vintages", JsonParser.parseString(
                "{\"user_id\":1,\"vintage_id\":11,\"created_at\":1700000000}").getAsJsonObject()).get("id").getAsLong();
        server.server.db.put("reviews", JsonParser.parseString("{\"user_vintage_id\":" + wine + ",\"user_id\":1,\"vintage_id\":11,\"rating\":4.5}").getAsJsonObject());
        // Opens the profile of user 1, which is the signed-in user.
        ProfileFragment anna = open(1, false);
        ProfileFragmentTest.downloaded(anna);
        waitFor(() -> row(anna, TasteProfileAdapter.class) != null);
        View own = row(anna, TasteProfileAdapter.class);
        own.findViewById(R.id.regions).performClick();
        // The one wine of vintage 11 comes out as "1 region" after the regions chip is tapped.
        assertEquals("You have tried wines of 1 region", text(own, R.id.tried));

        // Opens user 2's profile in the same session. No download step runs first; the test only
        // waits for the card row.
        ProfileFragment ben = open(2, false);
        waitFor(() -> row(ben, TasteProfileAdapter.class) != null);
        View card = row(ben, TasteProfileAdapter.class);
        card.findViewById(R.id.styles).performClick();
        assertEquals("You have tried 1 style", text(card, R.id.tried));
    }
}
