/*
 * Stores the tier tapped in the price sheet on the fragment. Nothing is saved until the sheet's
 * Done button reads it.
 */
package app.quadalio.market.fragments;

import com.soltator.jsonModels.WineClub;
import com.soltator.marketsection.fragments.WineClubMaximumPricePickerBottomSheetDialogFragment;

import app.quadalio.ui.wineclub.OptionSelector;

/** A price tier tapped in the maximum price sheet becomes the sheet's choice. */
public class PriceOptionSelectedListener implements OptionSelector.OptionSelectorCallback {
    public final WineClubMaximumPricePickerBottomSheetDialogFragment fragment;
    public final WineClub club;

    public PriceOptionSelectedListener(WineClubMaximumPricePickerBottomSheetDialogFragment fragment, WineClub club) {
        this.fragment = fragment;
        this.club = club;
    }

    @Override
    public void onOptionSelect(int position) {
        // The position indexes club.options, so the selector must list options in the same order.
        fragment.defaultOption = club.options.get(position);
    }
}
