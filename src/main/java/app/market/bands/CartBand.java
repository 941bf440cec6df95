/*
 * Band that shows a single ice-pack item and hands view creation and binding to an
 * IcePackInfoHelper. load fetches nothing and finishes at once. updateCart copies a cart's id into
 * the helper and redraws the whole parent adapter.
 */
package app.market.bands;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BaseBand;
import app.quadalio.checkout.icepack.IcePackInfoHelper;

import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.CartBackend;

public class CartBand extends BaseBand {

    /**
     * This must be assigned before any view is created or bound, and before updateCart is called,
     * because those methods dereference it without a check.
     */
    public IcePackInfoHelper delegate;

    public CartBand(RenderContext c) {
        super(c);
    }

    @Override
    public void load(LoadCallback callback) {
        loaded = false;
        loadCallback = callback;
        onLoadFinished();
    }

    public void updateCart(CartBackend cart) {
        // A null cart keeps the previous cart id and triggers no redraw.
        if (cart != null) {
            delegate.cartId = cart.id;
            parentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IcePackInfoHelper.IcePackViewHolder icePackHolder = (IcePackInfoHelper.IcePackViewHolder) holder;
        delegate.bind(icePackHolder);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return delegate.createViewHolder(parent, R.layout.item_ice_pack_rounded);
    }
}
