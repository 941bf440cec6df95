/*
 * Shows one adventure, chosen by the id in ARG_ADVENTURE_ID, as a ViewPager whose chapter pages
 * come from ChapterPagerAdapter. While started it listens on EventBus. A ChapterSelectedEvent for
 * this adventure moves the pager to that chapter's page. An AdventureListUpdatedEvent replaces the
 * adapter with a freshly built one and keeps the page index.
 */
package com.soltator.wine_adventure.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import adventure.jobs.events.AdventureListUpdatedEvent;
import adventure.manager.AdventureHelper;
import app.quadalio.events.chapter.ChapterSelectedEvent;

import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.wine_adventure.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wine.adventure.ui.ChapterPagerAdapter;

/** An adventure: one page per chapter. */
public class WineAdventureActivity extends AppCompatActivity {
    public static final String ARG_ADVENTURE_ID = "ARG_ADVENTURE_ID";

    public long adventureId;
    public ViewPager pager;
    public ChapterPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_adventure);
        adventureId = getIntent().getLongExtra(ARG_ADVENTURE_ID, 0);
        Adventure adventure = AdventureHelper.getInstance().getAdventure(adventureId);
        // The helper may have no adventure for this id; the title is then left as is and the pages
        // are still built.
        if (adventure != null) {
            setTitle(adventure.name);
        }
        pager = findViewById(R.id.chapter_pager);
        adapter = new ChapterPagerAdapter(getSupportFragmentManager(), this, adventureId);
        pager.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The hint at a chapter's end opens the next chapter. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterSelected(ChapterSelectedEvent event) {
        // The loop condition also checks the event's adventure id and that chapters exist, so
        // events for another adventure, or a null chapter list, move nothing; if ids repeat, the
        // last match wins.
        for (int i = 0; event.adventureId == adventureId && adapter.chapters != null && i < adapter.chapters.size(); i++) {
            if (adapter.chapters.get(i).id == event.chapterId) {
                pager.setCurrentItem(i);
            }
        }
    }

    /** A sync brought the chapters anew (unlocked ones, progress): the pages show them. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdventuresUpdated(AdventureListUpdatedEvent event) {
        // Read before the swap, because setting a new adapter starts the pager at its first page;
        // it is restored below.
        int current = pager.getCurrentItem();
        // A new adapter is built from the helper's current chapters for this id rather than kept.
        adapter = new ChapterPagerAdapter(getSupportFragmentManager(), this, adventureId);
        pager.setAdapter(adapter);
        pager.setCurrentItem(current);
    }
}
