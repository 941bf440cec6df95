/*
 * Listener for the bottle-size picker. It uses the picker's new index to look up the matching
 * price and display name in two parallel arrays, switches the picker to that price and reloads its
 * subtotal.
 */
package app.core.listeners;

import android.widget.NumberPicker;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

/** Another bottle size picked: its price is quoted instead (the quotes of the former size are dropped). */
public class BottleTypeValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final QuantityPickerBottomSheetDialogFragment picker;
    /**
     * Indexed by the picker's value and parallel to names; a null entry is a size that cannot be
     * chosen.
     */
    public final CheckoutPriceBackend[] prices;
    public final String[] names;
    public final Subtotal subtotal;

    public BottleTypeValueChangeListener(QuantityPickerBottomSheetDialogFragment picker, CheckoutPriceBackend[] prices, String[] names,
            Subtotal subtotal) {
        this.picker = picker;
        this.prices = prices;
        this.names = names;
        this.subtotal = subtotal;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        // A size without a price is ignored, which leaves the earlier price and label in place.
        if (prices[newValue] == null) {
            return;
        }
        picker.checkoutPrice = prices[newValue];
        picker.bottleTypeText.setText(names[newValue]);
        // Cleared before loading, so amounts quoted for the previous size are not reused for the
        // new one.
        picker.priceCache.clear();
        picker.loadSubtotal(picker.checkoutPrice.id);
    }
}
