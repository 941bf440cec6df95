/*
 * Collects RenderAdapter sections into one MergedAdapter in onCreate, then in onViewCreated loads
 * every BaseBand among them in order, in one BackgroundExecutor task. Each band.load receives this
 * fragment as its LoadCallback, and onLoaded and onLoadFailed post a refresh of the whole adapter
 * to the main thread. The progress hook is shown before loading and hidden after the loop. Only
 * sections added before onViewCreated are loaded, because the band list is copied there.
 */
package com.soltator.marketsection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.BackgroundExecutor;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BaseBand;
import app.recycler.composite.RenderAdapter;
import app.recycler.merge.MergedAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of bands (sections): the subclass adds them when the fragment is created, and they load
 * one after the other off the main thread once the list is shown; a band shows when it has loaded.
 */
public abstract class LazyLoadingListFragment extends Fragment implements LoadCallback {

    /** The list's adapter, under both names the subclasses use. */
    public final MergedAdapter mergeAdapter = new MergedAdapter();
    public final MergedAdapter sectionAdapter = mergeAdapter;
    public RecyclerView recyclerView;
    /**
     * Only the sections that are BaseBands, in the order they were added; these are the ones
     * loaded.
     */
    private final List<BaseBand> bands = new ArrayList<>();
    /**
     * Lets the background loader post UI work back to the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public abstract int getLayoutId();

    public void showProgress() {
    }

    public void hideProgress() {
    }

    /** Adds the sections; the cart pages that call them presenters override setupPresenters. */
    public void loadCartSections() {
        setupPresenters();
    }

    public void setupPresenters() {
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    public boolean isFilterable() {
        return false;
    }

    public List<Integer> getFilterTypes() {
        return Collections.emptyList();
    }

    public void addSection(RenderAdapter section) {
        mergeAdapter.adapters.add(section);
        if (section instanceof BaseBand) {
            bands.add((BaseBand) section);
        }
    }

    public void addPresenter(RenderAdapter presenter) {
        addSection(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the adapter already holds every section when the
        // RecyclerView receives it.
        loadCartSections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mergeAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress();
        // Copying the list keeps the background loop from iterating bands while addSection changes
        // it on the main thread, which would throw ConcurrentModificationException.
        List<BaseBand> toLoad = new ArrayList<>(bands);
        BackgroundExecutor.execute(() -> {
            for (BaseBand band : toLoad) {
                // A band that throws goes to onLoadFailed, and the loop moves on, so one failure
                // does not stop the later bands.
                try {
                    band.load(this);
                } catch (IOException | RuntimeException e) {
                    onLoadFailed(band);
                }
            }
            // Posted after the last band, whether it loaded or failed, because hideProgress
            // touches the UI.
            main.post(this::hideProgress);
        });
    }

    @Override
    public void onLoaded(BaseBand band) {
        // Refreshes the whole merged list, since no band's position range is tracked here.
        main.post(mergeAdapter::notifyDataSetChanged);
    }

    @Override
    public void onLoadFailed(BaseBand band) {
        // Clears the flag before the refresh, so the band counts as not loaded when the list
        // redraws.
        band.loaded = false;
        main.post(mergeAdapter::notifyDataSetChanged);
    }
}
