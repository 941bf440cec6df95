/*
 * Builds the upselling page's header band: one row that holds a horizontal list of the bottles in
 * the cart. The band's own onCreateViewHolder inflates the header and attaches listAdapter to its
 * inner RecyclerView. listAdapter then draws one item per cart item, showing the wine name and
 * bottle count. load reports success at once, because the cart arrives through the constructor.
 */
package app.market.bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.VintageHelper;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BaseBand;
import app.recycler.composite.RenderContext;

import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import soltator.web.app.R;

/** The head of the upselling page: the bottles now in the cart, side by side (listAdapter). */
public class UpsellAdapter extends BaseBand {

    /**
     * A single adapter instance, created with the band, is attached to every header this band
     * creates. It reads the cart at bind time, not at construction.
     */
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> listAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_bottle, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position indexes cart.items directly, which relies on getItemCount returning that
            // list's size.
            CartItemBackend item = cart.items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.wine_name)).setText(item.vintage != null ? VintageHelper.wineName(item.vintage) : null);
            ((TextView) holder.itemView.findViewById(R.id.quantity)).setText(String.valueOf(item.bottle_count));
        }

        @Override
        public int getItemCount() {
            // A null cart or null item list counts as zero bottles, so the list renders empty
            // instead of failing.
            return cart != null && cart.items != null ? cart.items.size() : 0;
        }
    };

    public UpsellAdapter(RenderContext renderContext, FragmentActivity activity, CartBackend cart) {
        super(renderContext);
        this.activity = activity;
        this.cart = cart;
    }

    @Override
    public void load(LoadCallback callback) {
        loaded = false;
        loadCallback = callback;
        // There is nothing to fetch, so loading completes inside the call.
        onLoaded();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upsell_header_binder, parent, false);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        // A horizontal linear layout places the bottles side by side across the header.
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(listAdapter);
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
