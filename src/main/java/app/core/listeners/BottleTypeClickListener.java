package app.core.listeners;

import android.view.View;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

/** A tap on the bottle size shows or hides the picker of the other sizes. */
public class BottleTypeClickListener implements View.OnClickListener {
    public final QuantityPickerBottomSheetDialogFragment picker;

    public BottleTypeClickListener(QuantityPickerBottomSheetDialogFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        View sizes = picker.bottleTypePicker;
        sizes.setVisibility(sizes.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
