/*
 * Shows a single ice pack row when the stored cart supports ice packs, and no row otherwise. View
 * creation and binding are delegated to IcePackInfoHelper, which holds the cart id and the
 * listener. The row count is read from CartManager on every call, so it follows the stored cart as
 * it changes.
 */
package app.checkout.shipping;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.cart.CartManager;
import app.quadalio.cart.IcePackListener;
import app.quadalio.checkout.icepack.IcePackInfoHelper;

import com.soltator.checkout.R;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

public class IcePackAdapter extends RenderAdapter {

    public final IcePackInfoHelper helper;

    public IcePackAdapter(@NonNull RenderContext config, Context context, long cartId, IcePackListener listener) {
        super(config);
        // The helper keeps cartId, which getItemCount reads back from it.
        helper = new IcePackInfoHelper(context, cartId, listener);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IcePackInfoHelper.IcePackViewHolder viewHolder = (IcePackInfoHelper.IcePackViewHolder) holder;
        helper.bind(viewHolder);
    }

    @Override
    public int getItemCount() {
        CartBackend cart = CartManager.getCart(helper.cartId);
        // Yields 0 or 1. The cart must be present in CartManager, since the returned cart is
        // dereferenced without a check.
        return cart.supportsIcePack() ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // The helper inflates item_ice_pack and returns its own view holder type, which
        // bindViewHolder casts back.
        return helper.createViewHolder(parent, R.layout.item_ice_pack);
    }
}
