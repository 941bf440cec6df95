/*
 * A band that shows the cart's wines in a nested list driven by cartAdapter, plus a subtotal line.
 * The cart comes in through the constructor, so load finishes immediately without fetching.
 * updateCart swaps the cart in both this band and cartAdapter and refreshes both lists. activity
 * and cart are inherited fields set here.
 */
package app.market.bands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.loading.LoadCallback;
import app.quadalio.market.bands.BaseBand;
import app.recycler.composite.RenderContext;
import app.ui.CartAdapter;

import com.soltator.MainApplication;
import com.soltator.jsonModels.ShipTo;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextUtils;

import soltator.web.app.R;

/** The cart's wines (through the cart adapter) and its subtotal, as the first rows of the upselling page. */
public class CartSummaryPresenter extends BaseBand {
    public final ShipTo shipTo;
    public final AdventureSession session;
    public final CartAdapter cartAdapter;

    public CartSummaryPresenter(RenderContext renderContext, FragmentActivity activity, CartBackend cart, ShipTo shipTo,
            AdventureSession session, CartAdapter cartAdapter) {
        super(renderContext);
        this.activity = activity;
        this.cart = cart;
        this.shipTo = shipTo;
        this.session = session;
        this.cartAdapter = cartAdapter;
    }

    public void updateCart(CartBackend cart) {
        this.cart = cart;
        // cartAdapter keeps its own cart reference. Both must change, or the nested list would
        // show the old wines under the new subtotal.
        cartAdapter.cart = cart;
        cartAdapter.notifyDataSetChanged();
        // Redrawing the parent rebinds this band, so the subtotal follows the new cart.
        parentAdapter.notifyDataSetChanged();
    }

    @Override
    public void load(LoadCallback callback) {
        // Nothing is fetched: the callback is stored and onLoaded is called at once.
        loaded = false;
        loadCallback = callback;
        onLoaded();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_summary_binder, parent, false);
        RecyclerView items = view.findViewById(R.id.cart_items);
        // Each created holder attaches the shared cartAdapter, so updateCart's notify reaches
        // whatever list is showing it.
        items.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        items.setAdapter(cartAdapter);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView subtotal = holder.itemView.findViewById(R.id.cart_subtotal);
        // The subtotal is shown only when both the amount and the currency are set, and is
        // formatted with the app locale; otherwise the text is cleared to null.
        subtotal.setText(cart.subtotal_amount != null && cart.currency != null ? activity.getString(R.string.subtotal_x,
                TextUtils.avgPriceFormatterWithZeroes(cart.subtotal_amount.doubleValue(), cart.currency, MainApplication.locale)) : null);
    }
}
