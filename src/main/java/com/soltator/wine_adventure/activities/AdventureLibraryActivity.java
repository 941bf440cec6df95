/*
 * Shows the user's adventures in one list of three groups (active, available, coming soon), read
 * from the shared AdventureHelper's userAdventures while holding the helper's lock. onCreate
 * builds the adapter, fills it at once from what the helper already holds, then queues an
 * AdventureSyncJob. Between onStart and onStop the screen is registered on EventBus, so each
 * AdventureListUpdatedEvent rebuilds the groups on the main thread.
 */
package com.soltator.wine_adventure.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.jobs.AdventureSyncJob;
import adventure.jobs.events.AdventureListUpdatedEvent;
import adventure.manager.AdventureHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.databasemanager.othermodels.Progress;
import com.soltator.wine_adventure.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wine.adventure.ui.AdventureLibraryAdapter;

/**
 * All adventures of the user: the active ones, those ready to start and those still to come. It
 * syncs the adventures when it opens.
 */
public class AdventureLibraryActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public AdventureLibraryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adventure_library);
        setTitle(R.string.wine_adventure_library);
        recyclerView = findViewById(R.id.library);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdventureLibraryAdapter(this);
        // Coming-soon rows are kept from opening; showAdventures puts an adventure there when the
        // helper has no chapters for it.
        adapter.comingSoonAdventureItem.opens = false;
        recyclerView.setAdapter(adapter);
        // Filled from local data before the sync job runs, so the list is not empty meanwhile; a
        // later AdventureListUpdatedEvent refills it.
        showAdventures();
        CoreApplication.jobManager.add(new AdventureSyncJob());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdventuresUpdated(AdventureListUpdatedEvent event) {
        showAdventures();
    }

    /** Started ones are active; one not started is available once its chapters are here, else coming soon. */
    public void showAdventures() {
        AdventureHelper helper = AdventureHelper.getInstance();
        List<UserAdventure> available = new ArrayList<>();
        List<UserAdventure> comingSoon = new ArrayList<>();
        // Holds the helper's monitor while reading userAdventures and the adventures, so code that
        // also synchronizes on the helper cannot change them during the walk.
        synchronized (helper) {
            adapter.activeAdventureItem.adventures = helper.getActive(helper.userAdventures);
            for (UserAdventure userAdventure : helper.userAdventures) {
                // Only NOT_STARTED adventures are sorted here. Example: getAdventure(id) exists
                // and has chapters, so it is available; getAdventure returns null or its chapters
                // are null, so it is coming soon.
                if (Progress.ProgressStatus.NOT_STARTED.equals(userAdventure.progress.status)) {
                    boolean ready = helper.getAdventure(userAdventure.adventure.getId()) != null
                            && helper.getAdventure(userAdventure.adventure.getId()).chapters != null;
                    (ready ? available : comingSoon).add(userAdventure);
                }
            }
        }
        adapter.availableAdventureItem.adventures = available;
        adapter.comingSoonAdventureItem.adventures = comingSoon;
        // A full redraw, since any of the three groups may have changed.
        adapter.notifyDataSetChanged();
    }
}
