package app.ui;

import android.view.View;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

/** A tap on a cart row that cannot be bought here: the picker offers the wine from the merchants that sell it. */
public class CartItemClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final CartAdapter.CartViewHolder holder;

    public CartItemClickListener(CartAdapter adapter, CartAdapter.CartViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CartItemBackend item = adapter.getCartItem(holder.getAdapterPosition());
        if (item != null && !item.valid && item.vintage != null) {
            long vintageId = item.vintage.getId();
            QuantityPickerBottomSheetDialogFragment picker = QuantityPickerBottomSheetDialogFragment.newInstanceForPrice(null,
                    vintageId, vintageId, null, "Cart", adapter.dataSource);
            picker.show(adapter.fragmentManager, QuantityPickerBottomSheetDialogFragment.TAG);
        }
    }
}
