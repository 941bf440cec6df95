/*
 * Opens QuantityPickerBottomSheetDialogFragment for the cart item at the holder's current
 * position. It passes the adapter's cart and merchant id, the item's price and bottle count, the
 * vintage and wine ids and the data source. It hands the picker the adapter's quantity listener
 * before showing it with the adapter's fragment manager.
 */
package app.ui;

import android.view.View;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

/** Opens the quantity picker for the row's cart item, to change its bottles; the cart page gets the change. */
public class QuantityPickerClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;

    public QuantityPickerClickListener(CartAdapter adapter, CartAdapter.CartViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CartItemBackend item = adapter.getCartItem(holder.getAdapterPosition());
        // Nothing opens without an item or its vintage, since the ids below are read from the
        // vintage.
        if (item == null || item.vintage == null) {
            return;
        }
        // When the vintage has no wine, the vintage id is passed as the wine id too.
        long wineId = item.vintage.wine != null ? item.vintage.wine.getId() : item.vintage.getId();
        QuantityPickerBottomSheetDialogFragment picker = QuantityPickerBottomSheetDialogFragment.newInstance(adapter.cart, item,
                item.price, item.vintage.getId(), wineId, adapter.cart.merchant_id, item.bottle_count, "Cart", adapter.dataSource);
        picker.listener = adapter.quantityPickerListener;
        picker.show(adapter.fragmentManager, QuantityPickerBottomSheetDialogFragment.TAG);
    }
}
