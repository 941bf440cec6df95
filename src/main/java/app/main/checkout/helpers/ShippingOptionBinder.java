/*
 * Fills one shipping row from the carrier service at the given position: the radio check, the
 * name, the description and the price or "free".
 */
package app.main.checkout.helpers;

import android.content.Context;

import com.soltator.databasemanager.othermodels.CarrierService;

import java.math.BigDecimal;
import java.util.List;

import app.main.checkout.holders.ShippingOptionViewHolder;
import soltator.web.app.R;

/** Shows a carrier service in its row, checked when it is the chosen one. */
public class ShippingOptionBinder {

    public static void bind(ShippingOptionViewHolder holder, int position, List<CarrierService> services, String selectedId,
            Context context) {
        CarrierService service = services.get(position);
        // Checked only when the service's system id equals selectedId, so a null selectedId checks
        // no row.
        holder.selected.setChecked(service.carrierServiceSystemId.equals(selectedId));
        holder.name.setText(service.name);
        holder.description.setText(service.description);
        // A null or zero price shows "free". compareTo counts 0.00 as zero, which equals would
        // not. For example, 12.50 shows as "12.50", with no currency.
        holder.price.setText(service.price == null || service.price.compareTo(BigDecimal.ZERO) == 0
                ? context.getString(R.string.free) : service.price.toPlainString());
    }
}
