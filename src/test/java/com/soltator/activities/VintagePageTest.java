/*
 * Drives three vintage-page screens in Robolectric against the rule's local server: the note
 * editor that hands its text back as an activity result, the translation bubble placed against an
 * anchor button, and the review screen that uploads a rating and note. Each test builds its
 * activity from an explicit Intent, acts through views or menu items, then reads the outcome
 * through the shadow activity or the server's database.
 */
package com.soltator.activities;

import static com.soltator.checkout.activities.WineClubSignupTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.labelscan.ui.VintageSyncTask;
import com.google.gson.JsonObject;
import com.soltator.workers.QueuedWork;


import soltator.web.app.R;
import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class VintagePageTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void reportNoteReturnsTheTypedValueOnDoneAndNothingOnHome() {
        // The extras name the field being edited and its current value; the screen's title wording
        // and starting text depend on them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportInfoNoteActivity.class)
                .putExtra("SubActivityType", "wine_name").putExtra("SubActivityValue", "Hillside");
        ReportInfoNoteActivity note = Robolectric.buildActivity(ReportInfoNoteActivity.class, intent).setup().get();
        assertEquals("Edit wine name", note.getSupportActionBar().getTitle().toString());
        ((EditText) note.findViewById(R.id.edtComments)).setText("Hillside Reserve");
        // With the 16 characters of "Hillside Reserve" typed, the counter reads 234, so it follows
        // the EditText's length as it changes.
        assertEquals("234 characters left", ((TextView) note.findViewById(R.id.txtCharectersLeft)).getText().toString());
        // Done hands the typed text back under the "value" extra with RESULT_OK.
        shadowOf(note).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals("Hillside Reserve", shadowOf(note).getResultIntent().getStringExtra("value"));

        // Copies the first intent and replaces the value with null, which turns the title from
        // "Edit" into "Add".
        ReportInfoNoteActivity empty = Robolectric.buildActivity(ReportInfoNoteActivity.class,
                new Intent(intent).putExtra("SubActivityValue", (String) null)).setup().get();
        assertEquals("Add wine name", empty.getSupportActionBar().getTitle().toString());
        // The home (Up) item finishes with no value, so the result code is RESULT_CANCELED.
        shadowOf(empty).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }

    @Test
    public void translationShowsTheNoteInTheAppLanguage() throws Exception {
        // Anchor top 420 and height 40 describe the button the bubble has to keep clear of.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslationActivity.class)
                .putExtra("BUNDLE_KEY_TEXT_TO_TRANSLATE", "Très bon vin, fruité et long").putExtra("BUNDLE_KEY_FROM", "fr")
                .putExtra("BUNDLE_KEY_ANCHOR_TOP", 420).putExtra("BUNDLE_KEY_ANCHOR_HEIGHT", 40); // a button at the screen's bottom
        TranslationActivity translation = Robolectric.buildActivity(TranslationActivity.class, intent).setup().get();
        // The translation arrives asynchronously from the server, so the test waits for non-empty
        // text before comparing it.
        idleUntil(() -> translation.translationView.length() > 0);
        assertEquals("Very good wine, fruity and long", translation.translationView.getText().toString());
        // the bubble shows above the button
        View bubble = translation.findViewById(R.id.translation_bubble);
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        // A top at or below 0 and a bottom no lower than 420 means the bubble fits inside the
        // window, wholly above the anchor's top edge.
        assertTrue(at[1] >= 0 && at[1] + bubble.getHeight() <= 420);
    }

    @Test
    public void reviewScreenUploadsTheRatingAndNote() throws Exception {
        // The review is tied to the signed-in user with id 1, which the server lookup below
        // filters on.
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        // Runs the sync for vintage 3 on the test thread, so the review screen finds that vintage
        // before it opens.
        new VintageSyncTask(3, null).run();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewBaseActivity.class)
                .putExtra("VINTAGE_ID", 3L).putExtra("rate", 4f);
        ReviewBaseActivity review = Robolectric.buildActivity(ReviewBaseActivity.class, intent).setup().get();
        assertEquals(4f, ((RatingBar) review.findViewById(R.id.review_rating)).getRating(), 0);
        ((EditText) review.findViewById(R.id.review_note)).setText("Cedar and plum");
        review.findViewById(R.id.review_save).performClick();
        // The upload runs as queued work, so the queue is drained before the server database is
        // read.
        QueuedWork.drainJobs();
        // Picks the review row the upload created for user 1.
        JsonObject stored = server.server.db.first("reviews", r -> Db.num(r, "user_id") == 1);
        assertEquals("Cedar and plum", Db.str(stored, "note"));
        assertEquals(4f, stored.get("rating").getAsFloat(), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
    }
}
