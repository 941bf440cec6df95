/*
 * Lets a subscriber choose a wine club's maximum price option in a bottom sheet. onCreate reads
 * the club id and current subscription info from the arguments and dismisses at once when offline.
 * setupDialog inflates the sheet, wires the done button and requests the country's wine clubs. On
 * a response it finds the club with the matching id, preselects the option whose price equals the
 * subscribed one and shows the options in place of the progress bar; a failure or no matching club
 * dismisses the sheet. The sheet also logs a show event and dismisses itself when swiped hidden.
 */
package com.soltator.marketsection.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.market.fragments.PriceDoneClickListener;
import app.quadalio.market.fragments.PriceOptionSelectedListener;
import app.quadalio.api.ApiClient;
import app.quadalio.ui.wineclub.OptionSelector;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.WineClub;
import com.soltator.jsonModels.WineClubOptions;
import com.soltator.jsonModels.WineClubSubscriptionInfo;
import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineClubMaximumPricePickerBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = WineClubMaximumPricePickerBottomSheetDialogFragment.class.getSimpleName();
    public long clubId;
    public WineClubSubscriptionInfo subscriptionInfo;
    public WineClubOptions defaultOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);
        this.clubId = getArguments().getLong("wine club id");
        // This argument must be present, because setupDialog and the response handler read
        // selectedOption and status from it without null checks.
        subscriptionInfo = (WineClubSubscriptionInfo) getArguments().getSerializable("wine club sub info");

        if (!CheckoutUtils.isNetworkAvailable()) {
            CoreApplication.showOfflineMessage(getActivity());
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        // After detaching, the host is told through onPricePickerDetached. The host must be a
        // WineClubSubscriptionManagementActivity, or the cast throws.
        super.onDetach();
        ((WineClubSubscriptionManagementActivity) getActivity()).onPricePickerDetached();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.bottom_sheet_wine_club_maximum_price_picker, null);
        dialog.setContentView(view);
        final ContentLoadingProgressBar progress = view.findViewById(R.id.progress_bar);
        final ViewGroup scrollView = view.findViewById(R.id.nested_scroll_view);
        view.findViewById(R.id.done).setOnClickListener(new PriceDoneClickListener(this));
        ApiClient.getInstance().getService().getWineClubs(ApiClient.getCountryCode()).enqueue(new Callback<List<WineClub>>() {
            @Override
            public void onFailure(Call<List<WineClub>> call, Throwable t) {
                // The call can finish after the fragment is removed, and returning at that point
                // avoids dismissing a fragment that is no longer added.
                if (!isAdded()) {
                    return;
                }
                dismiss();
            }

            @Override
            public void onResponse(Call<List<WineClub>> call, Response<List<WineClub>> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    for (final WineClub club : response.body()) {
                        if (clubId == club.id) {
                            // Stays -1 when no option price matches or the club has no options,
                            // and is then passed to OptionSelector unchanged.
                            int selectedIdx = -1;
                            if (club.options != null) {
                                for (final WineClubOptions option : club.options) {
                                    // Prices are matched by compareTo returning zero rather than
                                    // by equals, and indexOf then gives the matched option's
                                    // position in the list.
                                    if (option.price.compareTo(subscriptionInfo.selectedOption.price) == 0) {
                                        selectedIdx = club.options.indexOf(option);
                                        break;
                                    }
                                }
                            }
                            OptionSelector.populate(scrollView, club.options, selectedIdx, new PriceOptionSelectedListener(WineClubMaximumPricePickerBottomSheetDialogFragment.this, club));
                            scrollView.setVisibility(View.VISIBLE);
                            progress.hide();
                            return;
                        }
                    }
                }
                // Reached on an unsuccessful response, on an empty body, or when no club has the
                // requested id.
                dismiss();
            }
        });

        try {
            // Setup behavior
            final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
            behavior.addBottomSheetCallback(bottomSheetCallback);
        } catch (final Exception e) {
            CoreApplication.tracker.logException(e);
        }

        // ANALYTICS
        // Prepare analytics parameters
        final String EVENT_TYPE = "Type";
        final String EVENT_TYPE_PRICE = "Price options";
        final String EVENT_PREV_STATUS = "Previous box status";
        final String EVENT_NEXT_STATUS = "Next box status";
        final String EVENT_STATUS = "Subscription status";
        final String EVENT_CLUB_ID = "Club ID";
        // Arguments alternate key and value. Each status entry is null when the subscription, the
        // previous box or the next box has no status.
        CoreApplication.tracker.trackEvent(
                AnalyticsEvents.TrackingEvent.WINE_CLUB_MANAGEMENT_SHOW,
                EVENT_CLUB_ID, clubId,
                EVENT_STATUS, (subscriptionInfo.status != null ? subscriptionInfo.status.getTrackingName() : null),
                EVENT_PREV_STATUS, (subscriptionInfo.boxPrevious != null) && (subscriptionInfo.boxPrevious.status != null) ? subscriptionInfo.boxPrevious.status.getTrackingName() : null,
                EVENT_NEXT_STATUS, (subscriptionInfo.boxNext != null) && (subscriptionInfo.boxNext.status != null) ? subscriptionInfo.boxNext.status.getTrackingName() : null,
                EVENT_TYPE, EVENT_TYPE_PRICE);
    }

    /**
     * Created along with the fragment, so it already exists when setupDialog registers it.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // A sheet swiped to hidden is dismissed so the dialog does not stay open with nothing
            // visible, and the isAdded check skips this once the fragment is gone.
            if ((newState == BottomSheetBehavior.STATE_HIDDEN) && isAdded()) {
                WineClubMaximumPricePickerBottomSheetDialogFragment.this.dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}
