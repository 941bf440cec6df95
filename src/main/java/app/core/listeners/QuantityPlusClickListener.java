package app.core.listeners;

import android.view.View;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

/** The plus button: one step more, unless the merchant has not that many bottles (then its message shows). */
public class QuantityPlusClickListener implements View.OnClickListener {
    public final QuantityPickerBottomSheetDialogFragment picker;

    public QuantityPlusClickListener(QuantityPickerBottomSheetDialogFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (picker.bottleCount + picker.increment > picker.maxAvailableCount) {
            picker.errorMessageText.setText(picker.errorMessage);
            picker.errorMessageText.setVisibility(View.VISIBLE);
        } else {
            picker.changeQuantity(1);
        }
    }
}
