/*
 * Receives the loaded user-vintage list as an untyped object and fills the profile fragment's
 * concatAdapter, calling setupAdapters last, after every child adapter has been added. The
 * wishlist and restock sections are added hidden and handed to their own background threads, so
 * the call does not wait for their data. Label-scan sync uses the fragment's userQuadalio field
 * rather than the list passed in.
 */
package app.ui.listeners;

import app.core.adapters.VintageAdapter;
import app.quadalio.analytics.AnalyticsEvents;
import app.ui.events.LabelScanSyncEvent;
import app.quadalio.helpers.AdventureSession;
import app.ui.market.sections.RestockSection;
import app.ui.market.sections.WishlistSection;

import com.soltator.MainApplication;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * Builds the profile list once the quadalio load. It queues label-scan sync, adds the vintage
 * list, and adds wishlist and restock sections when the market is enabled.
 */
public final class ProfileLoadCallback implements rx.functions.Action1 {
    public final ProfileFragment profileFragment;

    public ProfileLoadCallback(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public final void call(Object obj) {
        ProfileFragment fragment = this.profileFragment;
        // The cast runs before the activity check, so a value that is not a List throws
        // ClassCastException even when the screen is gone.
        List quadalio = (List) obj;

        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (fragment.userQuadalio != null) {
                ArrayList<Long> scansSyncIds = new ArrayList<>();
                for (UserVintage userVintage : fragment.userQuadalio) {
                    // Only entries that have no vintage id yet but carry a label scan with an id
                    // are collected. Example: of three entries, if only one lacks a vintage id and
                    // has scan id 7, the job is queued with [7].
                    if (userVintage.getVintage_id() == null && userVintage.getLabelScan() != null && userVintage.getLabelScan().getId() != null) {
                        scansSyncIds.add(userVintage.getLabelScan().getId());
                    }
                }
                // The sync job is queued only when at least one id was collected.
                if (!scansSyncIds.isEmpty()) {
                    MainApplication.jobManager.add(new LabelScanSyncEvent(null, scansSyncIds));
                }
            }

            // The adapter is stored on the fragment and appended first, so it comes before the
            // market sections in concatAdapter's order.
            VintageAdapter vintageAdapter = fragment.vintageAdapter = new VintageAdapter(fragment.concatAdapter, quadalio, fragment.getActivity());

            fragment.concatAdapter.adapters.add(vintageAdapter);

            if (MainApplication.isMarketEnabled()) {
                WishlistSection wishlistSection = new WishlistSection(fragment.concatAdapter, fragment.getActivity(), fragment.getActivity().getSupportFragmentManager());
                wishlistSection.titleRes = R.string.your_wishlisted_wines_ready_to_buy;
                // The chained assignments keep the event and source values in locals so the
                // restock section below gets exactly the same ones.
                AnalyticsEvents.TrackingEvent showEvent = wishlistSection.showEvent = AnalyticsEvents.TrackingEvent.PROFILE_BAND_SHOW;
                AnalyticsEvents.TrackingEvent actionEvent = wishlistSection.actionEvent = AnalyticsEvents.TrackingEvent.PROFILE_BAND_ACTION;
                AdventureSession source = wishlistSection.source = AdventureSession.PROFILE;
                // Each section is added to concatAdapter with visible set to false before its
                // loader thread is started.
                wishlistSection.visible = false;
                fragment.concatAdapter.adapters.add(wishlistSection);
                new Thread(new WishlistLoadRunnable(fragment, wishlistSection)).start();

                RestockSection restockSection = new RestockSection(fragment.concatAdapter, fragment.getActivity(), fragment.getActivity().getSupportFragmentManager());
                restockSection.titleRes = R.string.restock_your_favorites;
                restockSection.showEvent = showEvent;
                restockSection.actionEvent = actionEvent;
                restockSection.source = source;
                restockSection.visible = false;
                fragment.concatAdapter.adapters.add(restockSection);
                new Thread(new RestockLoadRunnable(fragment, restockSection)).start();
            }

            fragment.setupAdapters();
        }
    }
}
