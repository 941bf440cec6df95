/*
 * Tests the wine adventure screens under Robolectric against a stub server: the library, the rows
 * of a chapter, challenges, quizzes and links. Before each test, signInAndSync signs in user 1 and
 * runs the adventure sync job, so adventure 1 is loaded before any screen opens. The static
 * helpers open an adventure, fetch a chapter fragment from the pager's cache, build its rows by
 * calling the adapter directly, and drive a quiz page by page. ChapterHeaderTest reuses these
 * helpers.
 */
package com.soltator.wine_adventure.activities;

import static app.account.flow.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import adventure.jobs.AdventureSyncJob;
import adventure.manager.AdventureHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.VideoPlayActivity;
import com.soltator.databasemanager.vivinomodels.Adventure.ItemType;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;
import com.soltator.workers.QueuedWork;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Db;
import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdventureScreensTest {
    /**
     * Tests seed and read the stub server's records through server.server.db.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void signInAndSync() throws Exception {
        // Android starts the manifest's PicassoProvider, which gives Picasso.get() its context; Robolectric does not.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // User 1 is the user_id that the progress records are seeded and read back with.
        QueuedWork.signIn("anna@users.example", "anna-secret", 1);
        sync();
    }

    /** Syncs the adventures; uploads of progress queued by earlier tests are dropped first. */
    public static void sync() throws Exception {
        androidx.work.WorkManager work = androidx.work.WorkManager.getInstance(CoreApplication.instance);
        // Cancels the unique work UpdateUserAdventureWorker1 and waits for it, then prunes
        // finished work, before the sync runs.
        work.cancelUniqueWork("UpdateUserAdventureWorker1").getResult().get();
        work.pruneWork().getResult().get();
        CoreApplication.jobManager.add(new AdventureSyncJob());
        // The sync is queued on the job manager, and QueuedWork.drainJobs is called before any
        // screen opens.
        QueuedWork.drainJobs();
    }

    /**
     * Idles the main looper so the pager can create its fragments, then reads the fragment at that
     * index from the adapter's cache.
     */
    static WineAdventureChapterFragment chapter(WineAdventureActivity activity, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        return (WineAdventureChapterFragment) activity.adapter.fragmentCache.get(index);
    }

    /** Each row of the chapter as its binder creates and binds it. */
    static List<View> rows(WineAdventureChapterFragment fragment) {
        // Creates and binds each holder outside the RecyclerView's layout, so rows off the screen
        // can be checked too. Every call makes new views, separate from those the list shows.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = fragment.adapter.onCreateViewHolder(fragment.recyclerView, fragment.adapter.getItemViewType(i));
            fragment.adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static View row(WineAdventureChapterFragment fragment, ItemType type) {
        // Picks the built row at the position that the adapter's findPosition gives for that type.
        return rows(fragment).get(fragment.adapter.findPosition(type));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens WineAdventureActivity for the given adventure id, passed in ARG_ADVENTURE_ID.
     */
    static WineAdventureActivity open(long adventureId) {
        return Robolectric.buildActivity(WineAdventureActivity.class, new Intent().putExtra("ARG_ADVENTURE_ID", adventureId)).setup().get();
    }

    @Test
    public void libraryShowsTheSectionsAndOpensAnAdventure() throws Exception {
        AdventureLibraryActivity library = Robolectric.buildActivity(AdventureLibraryActivity.class).setup().get();
        // Polls until the adapter has all three items.
        waitFor(() -> library.adapter.getItemCount() == 3);
        assertEquals("Around Cabernet", library.adapter.availableAdventureItem.adventures.get(0).adventure.name);
        assertEquals("Burgundy Basics", library.adapter.comingSoonAdventureItem.adventures.get(0).adventure.name);
        // Position 1 holds the row with the available adventures.
        ViewGroup available = library.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adventures);
        available.getChildAt(0).performClick();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(WineAdventureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("ARG_ADVENTURE_ID", 0));
    }

    @Test
    public void aChapterShowsItsTextPicturesAndWines() {
        WineAdventureChapterFragment napa = chapter(open(1), 0);
        List<ItemType> types = napa.adapter.itemTypes;
        assertEquals(ItemType.HEADER_BAND, types.get(0));
        assertTrue(types.containsAll(java.util.Arrays.asList(ItemType.PREFACE, ItemType.WINERY_SPONSOR_HEADER, ItemType.IMAGE_BAND,
                ItemType.LINE_BREAK, ItemType.WINE_BAND, ItemType.ONE_VINTAGE, ItemType.EXPLORE, ItemType.EXPLORE_BAND,
                ItemType.TOP_LIST_BAND, ItemType.SLIDESHOW, ItemType.BANNER_GRID, ItemType.TAKE_QUIZ, ItemType.FOOTER_CHALLENGE_INFO)));
        List<View> rows = rows(napa);
        assertEquals("Chapter 1", text(rows.get(0), R.id.chapter_number));
        // The header's pending challenges animator shows "2 challenges remaining" in its first
        // child.
        assertEquals("2 challenges remaining", ((TextView) ((ViewGroup) rows.get(0).findViewById(R.id.pending_challenges_animator)).getChildAt(0)).getText().toString());
        assertEquals("A valley of sun and Cabernet.", text(row(napa, ItemType.PREFACE), R.id.text_view));
        // A DEFAULT row shows its text in the platform text1 view.
        assertEquals("Napa lies north of San Francisco.", text(row(napa, ItemType.DEFAULT), android.R.id.text1));
        assertEquals("Napa Valley, United States", text(row(napa, ItemType.WINERY_SPONSOR_HEADER), R.id.flag_region_country));
        View wineBand = row(napa, ItemType.WINE_BAND);
        assertEquals("Taste the valley", text(wineBand, R.id.heading));
        // The "See all 2 wines" label below matches these two wines.
        assertEquals(2, ((RecyclerView) wineBand.findViewById(R.id.wine_band_recycler_view)).getAdapter().getItemCount());
        assertEquals("See all 2 wines", text(row(napa, ItemType.EXPLORE), R.id.explore_see_all));
        assertEquals("Master this chapter", text(row(napa, ItemType.FOOTER_CHALLENGE_INFO), R.id.heading));
    }

    @Test
    public void theChallengesAndTheNextChapterOpenFromTheChapter() {
        WineAdventureActivity activity = open(1);
        WineAdventureChapterFragment napa = chapter(activity, 0);
        row(napa, ItemType.HEADER_BAND).findViewById(R.id.pending_challenges_animator).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks up the view that the list itself laid out, rather than one built by rows, so that
        // isShown reflects the scroll.
        View footer = napa.recyclerView.getLayoutManager().findViewByPosition(napa.adapter.findPosition(ItemType.FOOTER_CHALLENGE_INFO));
        assertTrue(footer != null && footer.isShown());
        row(napa, ItemType.NEXT_CHALLENGE_HINT).findViewById(R.id.continue_reading).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.pager.getCurrentItem());
    }

    @Test
    public void aLockedChapterShowsOnlyWhatOpensIt() {
        WineAdventureChapterFragment sonoma = chapter(open(1), 1);
        assertEquals(java.util.Arrays.asList(ItemType.HEADER_BAND, ItemType.PREFACE), sonoma.adapter.itemTypes);
        assertEquals("Master the chapter Napa to open Sonoma.", text(rows(sonoma).get(0), R.id.dependency_explanation));
    }

    @Test
    public void progressFromTheServerOpensTheNextChapterAfterASync() throws Exception {
        JsonObject progress = new JsonObject();
        JsonArray done = new JsonArray();
        done.add(1);
        done.add(3);
        progress.add("completedChallenges", done);
        progress.addProperty("status", "STARTED");
        JsonObject mine = new JsonObject();
        mine.addProperty("user_id", 1);
        mine.addProperty("adventure_id", 1);
        mine.add("progress", progress);
        server.server.db.put("user_adventures", mine);
        sync();
        WineAdventureChapterFragment napa = chapter(open(1), 0);
        assertEquals(View.VISIBLE, rows(napa).get(0).findViewById(R.id.challenges_completed).getVisibility());
        assertEquals("All challenges complete", text(row(napa, ItemType.FOOTER_CHALLENGE_INFO), R.id.heading));
        assertTrue(AdventureHelper.getInstance().getAdventure(1).chapters.get(1).unlocked);
    }

    /**
     * Taps the quiz row and builds QuizActivity from the intent that the chapter's activity
     * started.
     */
    static QuizActivity quiz(WineAdventureChapterFragment chapter) {
        row(chapter, ItemType.TAKE_QUIZ).findViewById(R.id.take_quiz).performClick();
        Intent intent = shadowOf(chapter.requireActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
    }

    /**
     * Jumps to the page without smooth scrolling and idles the looper. The pager's first child is
     * its RecyclerView, whose holder for the index is returned.
     */
    static View page(QuizActivity quiz, int index) {
        quiz.pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) quiz.pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView;
    }

    static void answer(QuizActivity quiz, int question, int option) {
        ((RecyclerView) page(quiz, question).findViewById(R.id.options_recycler_view)).getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passingTheQuizSavesTheChallengeOnTheServer() throws Exception {
        QuizActivity quiz = quiz(chapter(open(1), 0));
        answer(quiz, 0, 0);
        assertEquals("Right: two in five Napa vines are Cabernet.", text(page(quiz, 0), R.id.message));
        answer(quiz, 1, 1);
        View result = page(quiz, 2);
        assertEquals("2 out of 2", text(result, R.id.result));
        assertEquals("You know your Napa!", text(result, R.id.header));
        QueuedWork.run("UpdateUserAdventureWorker1");
        // Db.num reads user_id as a number, so the match compares it with 1.
        JsonObject mine = server.server.db.first("user_adventures", u -> Db.num(u, "user_id") == 1);
        assertTrue(mine.getAsJsonObject("progress").getAsJsonArray("completedChallenges").contains(new com.google.gson.JsonPrimitive(3)));
        assertTrue(AdventureHelper.isChallengeCompleted(3, AdventureHelper.getInstance().getUserAdventure(1)));
    }

    @Test
    public void aWrongAnswerFailsTheQuizAndStartsItOver() {
        QuizActivity quiz = quiz(chapter(open(1), 0));
        answer(quiz, 0, 1);
        assertEquals("Not quite: Riesling needs a cooler place.", text(page(quiz, 0), R.id.message));
        answer(quiz, 1, 1);
        View result = page(quiz, 2);
        assertEquals("1 out of 2", text(result, R.id.result));
        assertEquals("You can do better!", text(result, R.id.header));
        assertFalse(quiz.progressSaved.get());
        result.findViewById(R.id.footer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, quiz.pager.getCurrentItem());
        assertNull(quiz.getSelectedOption(quiz.challenge.questions[0]));
    }

    @Test
    public void aVideoPictureAndABannerOpenWhatTheyLinkTo() {
        WineAdventureChapterFragment napa = chapter(open(1), 0);
        View video = rows(napa).get(napa.adapter.findPosition(ItemType.IMAGE_BAND) + 2);
        assertEquals(View.VISIBLE, video.findViewById(R.id.play).getVisibility());
        video.findViewById(R.id.image_view).performClick();
        Intent intent = shadowOf(napa.requireActivity()).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals("https://videos.example/napa.mp4", shadowOf(player.videoView).getVideoURIString());
        RecyclerView banners = row(napa, ItemType.BANNER_GRID).findViewById(R.id.banners);
        // The banner grid's holder is created and bound by hand, as rows does for a chapter.
        RecyclerView.ViewHolder banner = banners.getAdapter().createViewHolder(banners, 0);
        banners.getAdapter().bindViewHolder(banner, 0);
        banner.itemView.performClick();
        Intent view = shadowOf(napa.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://napa.example/", view.getDataString());
    }

    @Test
    public void showAllOfAnExploreBandOpensTheExploreResults() {
        WineAdventureChapterFragment napa = chapter(open(1), 0);
        View band = row(napa, ItemType.EXPLORE_BAND);
        assertEquals(1, ((RecyclerView) band.findViewById(R.id.explore_band_recycler_view)).getAdapter().getItemCount());
        band.findViewById(R.id.show_all).performClick();
        Intent intent = shadowOf(napa.requireActivity()).getNextStartedActivity();
        assertEquals("com.soltator.activities.ExploreResultsActivity", intent.getComponent().getClassName());
        assertEquals("explore?grape_ids[]=2", intent.getDataString());
        // The controller is kept so the screen can be torn down at the end.
        org.robolectric.android.controller.ActivityController<ExploreResultsActivity> screen = Robolectric.buildActivity(ExploreResultsActivity.class, intent).setup();
        ExploreResultsActivity results = screen.get();
        // Polls until the results screen has loaded any vintages.
        waitFor(() -> results.adapter.getItemCount() > 0);
        // the wines of the link's grape, Pinot Noir
        assertEquals(java.util.Arrays.asList("Bourgogne Rouge 2020", "Maison Perlant Brut Tradition 2016"),
                results.adapter.vintages.stream().map(v -> v.getName()).collect(java.util.stream.Collectors.toList()));
        screen.pause().stop().destroy(); // back: it leaves the search events of later tests alone
    }
}
