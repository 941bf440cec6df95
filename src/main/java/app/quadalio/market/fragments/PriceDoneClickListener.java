package app.quadalio.market.fragments;

import android.view.View;

import com.soltator.marketsection.activities.WineClubSubscriptionManagementActivity;
import com.soltator.marketsection.fragments.WineClubMaximumPricePickerBottomSheetDialogFragment;

/** "Done" in the maximum price sheet: a newly chosen tier becomes the subscription's, and the sheet closes. */
public class PriceDoneClickListener implements View.OnClickListener {
    public final WineClubMaximumPricePickerBottomSheetDialogFragment fragment;

    public PriceDoneClickListener(WineClubMaximumPricePickerBottomSheetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.defaultOption != null) {
            ((WineClubSubscriptionManagementActivity) fragment.getActivity()).updateMaximumPrice(fragment.defaultOption);
        }
        fragment.dismiss();
    }
}
