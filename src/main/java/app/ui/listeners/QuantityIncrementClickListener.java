/*
 * Handles the quantity picker's decrease button. It lowers the bottle count unless one increment
 * step below the current count would fall under the minimum order. In that case it disables and
 * dims the button and fades in the minimum-order text in the ruby color.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.views.R;

public final class QuantityIncrementClickListener implements View.OnClickListener {

    public final QuantityPickerBottomSheetDialogFragment quantityPicker;

    @Override
    public final void onClick(View v) {
        QuantityPickerBottomSheetDialogFragment quantityPickerBottomSheetDialogFragment = quantityPicker;
        // Example: with bottleCount 6, increment 6 and minimum 6, the result 0 is below 6, so the
        // decrease is blocked. With bottleCount 12 the result is 6, which is allowed.
        if (quantityPickerBottomSheetDialogFragment.bottleCount - quantityPickerBottomSheetDialogFragment.increment.intValue() < quantityPickerBottomSheetDialogFragment.minimumBottleCount) {
            quantityPickerBottomSheetDialogFragment.minusButton.setAlpha(0.5F);
            quantityPickerBottomSheetDialogFragment.minusButton.setEnabled(false);
            // The warning text is animated only when more than one bottle is selected. It is set
            // to alpha 0 first, so it visibly fades in to 1.
            if (quantityPickerBottomSheetDialogFragment.bottleCount > 1) {
                quantityPickerBottomSheetDialogFragment.minimumOrderText.setAlpha(0.0F);
                TextView textView = quantityPickerBottomSheetDialogFragment.minimumOrderText;
                Context context = quantityPickerBottomSheetDialogFragment.getActivity();
                int id = R.color.ruby;
                textView.setTextColor(context.getColor(id));
                quantityPickerBottomSheetDialogFragment.minimumOrderText.animate().alpha(1.0F);
            }
        } else {
            // Passes -1 rather than the increment; how that becomes a step is left to
            // changeQuantity.
            quantityPickerBottomSheetDialogFragment.changeQuantity(-1);
        }
    }

    public QuantityIncrementClickListener(QuantityPickerBottomSheetDialogFragment quantityPickerBottomSheetDialogFragment) {
        quantityPicker = quantityPickerBottomSheetDialogFragment;
    }
}
