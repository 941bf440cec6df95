/*
 * Clears the quantity picker's warning state on click. It resets the minimum-order text to the
 * light smoke color, undoing the ruby color set when a decrease is blocked. It also hides the
 * bottle warning bubble with GONE, so the bubble no longer takes layout space.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.views.R;

public final class QuantityPickerResetClickListener implements View.OnClickListener {

    public final QuantityPickerBottomSheetDialogFragment quantityPicker;

    @Override
    public final void onClick(View v) {
        QuantityPickerBottomSheetDialogFragment quantityPickerBottomSheetDialogFragment = quantityPicker;

        TextView textView = quantityPickerBottomSheetDialogFragment.minimumOrderText;
        Context context = quantityPickerBottomSheetDialogFragment.getContext();
        int id = R.color.smoke_light;
        textView.setTextColor(context.getColor(id));
        quantityPickerBottomSheetDialogFragment.bottleWarningBubble.setVisibility(View.GONE);
    }

    public QuantityPickerResetClickListener(QuantityPickerBottomSheetDialogFragment quantityPickerBottomSheetDialogFragment) {
        quantityPicker = quantityPickerBottomSheetDialogFragment;
    }
}
