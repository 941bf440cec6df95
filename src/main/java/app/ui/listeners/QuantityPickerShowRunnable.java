/*
 * Reveals the quantity picker's bottle warning bubble by making it visible and animating it to
 * full opacity. It then shows the selected volume's name in the volume label, leaving the label
 * untouched when no volume is set.
 */
package app.ui.listeners;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

public final class QuantityPickerShowRunnable implements Runnable {

    public final QuantityPickerBottomSheetDialogFragment quantityPicker;

    @Override
    public final void run() {
        QuantityPickerBottomSheetDialogFragment quantityPickerBottomSheetDialogFragment = quantityPicker;
        quantityPickerBottomSheetDialogFragment.bottleWarningBubble.setVisibility(View.VISIBLE);
        // translationY animates to an absolute offset of 20 pixels, not by 20 from the current
        // position.
        quantityPickerBottomSheetDialogFragment.bottleWarningBubble.animate().translationY(20).alpha(1).start();
        Volume volume = quantityPickerBottomSheetDialogFragment.volume;
        if (volume != null) {
            quantityPickerBottomSheetDialogFragment.bottleVolumeText.setText(volume.getName());
        }
    }

    public QuantityPickerShowRunnable(QuantityPickerBottomSheetDialogFragment quantityPickerBottomSheetDialogFragment) {
        quantityPicker = quantityPickerBottomSheetDialogFragment;
    }
}
