/*
 * Adapter for the list of kept carts, one row per CartBackend, showing the merchant's name, bottle
 * count and formatted total. Tapping a row opens ShoppingCartActivity, looked up by class name,
 * with that cart's id as "ARG_SHOPPING_CART_ID".
 */
package app.quadalio.market.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.MainApplication;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextUtils;

import java.util.List;

/** The kept carts, one row per merchant: its name, bottles and total; a tap opens the cart. */
public class CartsAdapter extends RecyclerView.Adapter<CartsAdapter.CartHolder> {

    /** The screen that shows the list. */
    public interface Listener {
    }

    public final FragmentActivity activity;
    /**
     * Stored but not called anywhere in this adapter.
     */
    public final Listener listener;
    /**
     * Public and replaceable; it must not be null, since getItemCount reads its size.
     */
    public List<CartBackend> carts;

    public CartsAdapter(FragmentActivity activity, List<CartBackend> carts, Listener listener) {
        this.activity = activity;
        this.carts = carts;
        this.listener = listener;
    }

    public static class CartHolder extends RecyclerView.ViewHolder {
        public final TextView merchantName, bottles, total;

        public CartHolder(View itemView) {
            super(itemView);
            merchantName = itemView.findViewById(R.id.merchant_name);
            bottles = itemView.findViewById(R.id.bottles);
            total = itemView.findViewById(R.id.total);
        }
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CartHolder(LayoutInflater.from(activity).inflate(R.layout.item_cart_overview, parent, false));
    }

    @Override
    public void onBindViewHolder(CartHolder holder, int position) {
        CartBackend cart = carts.get(position);
        // With no merchant the name is set to null, which leaves the row's name empty.
        holder.merchantName.setText(cart.merchant != null ? cart.merchant.getName() : null);
        // total_bottle_count both picks the plural form and fills the number: 1 gives the
        // singular, 6 the plural.
        holder.bottles.setText(activity.getResources().getQuantityString(R.plurals.num_bottles, cart.total_bottle_count, cart.total_bottle_count));
        // The total shows only when both amount and currency are present; otherwise it is blank.
        // Zeroes are kept, so for example 30 euros is formatted with its decimals.
        holder.total.setText(cart.total_amount != null && cart.currency != null
                ? TextUtils.avgPriceFormatterWithZeroes(cart.total_amount.doubleValue(), cart.currency, MainApplication.locale) : null);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The target is named as a string, so a renamed activity class would fail only when a
            // row is tapped.
            intent.setClassName(activity, "com.soltator.marketsection.activities.ShoppingCartActivity");
            intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return carts.size();
    }
}
