/*
 * Builds one list row for a cart that holds a checkout button, a savings or free-shipping line, a
 * shipping message and filter tabs, all read from a CartBackend. load() reports success at once
 * because the cart comes from the constructor or from setCart, not from the network. Each bind
 * runs three static binders on the current cart. Two of them share isFreeShipping, so when
 * shipping is free the savings line shows the free-shipping text and the shipping message is
 * hidden. Filter tabs are set up only when a holder is created.
 */
package app.market.bands;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.loading.LoadCallback;
import app.quadalio.helpers.FilterManager;
import app.quadalio.market.bands.BaseBand;

import com.google.android.material.tabs.TabLayout;
import com.soltator.MainApplication;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import java.math.BigDecimal;

public class CartActionBand extends BaseBand {

  /**
   * Read again on every bind, so a cart swapped in through setCart shows after the next rebind.
   */
  public CartBackend cart;
  public final CartActionListener listener;

  /**
   * Looks up the row's views once so that binding does not search the view tree again.
   */
  public static class CartActionHolder extends RecyclerView.ViewHolder {
    public final TextView checkoutButton, savingsView, shippingMessage;
    public final TabLayout filterTabs;

    public CartActionHolder(View itemView) {
      super(itemView);
      checkoutButton = (TextView) itemView.findViewById(R.id.checkout);
      savingsView = (TextView) itemView.findViewById(R.id.cart_total_savings);
      shippingMessage = (TextView) itemView.findViewById(R.id.shipping_message);
      filterTabs = (TabLayout) itemView.findViewById(R.id.filter_buttons);
    }
  }

  public interface CartActionListener {
  }

  /**
   * True only when the cart is non-null, has at least one item with valid set, and shipping_amount
   * equals BigDecimal.ZERO. BigDecimal.equals compares scale as well as value, so only a zero with
   * scale 0 matches.
   */
  public static boolean isFreeShipping(CartBackend cart) {
    boolean validCartItems = false;
    if (cart != null && cart.items != null && !cart.items.isEmpty()) {
      for (CartItemBackend item : cart.items) {
        if (item.valid) {
          validCartItems = true;
          break;
        }
      }
    }
    // The && stops early when no valid item was found, so cart.shipping_amount is never read on a
    // null cart.
    return validCartItems && BigDecimal.ZERO.equals(cart.shipping_amount);
  }

  /**
   * Hides the button first so a recycled holder does not keep it visible from an earlier valid
   * cart. Only a valid cart shows the button and gets a new click listener.
   */
  public static void bindCheckout(CartActionHolder cartActionHolder, CartActionListener listener, CartBackend cartBackend) {
    cartActionHolder.checkoutButton.setVisibility(View.GONE);
    if (cartBackend.valid) {
      cartActionHolder.checkoutButton.setVisibility(View.VISIBLE);
      cartActionHolder.checkoutButton.setOnClickListener(new CheckoutClickListener(listener));
    }
  }


  /**
   * Hidden when shipping is free (the savings line then says so), when the cart is invalid, or
   * when the message is null or empty. The text is also cleared so no old message stays in the
   * view.
   */
  public static void bindShippingMessage(CartBackend cartBackend, TextView shippingMessage) {
    if (isFreeShipping(cartBackend)
        || !cartBackend.valid
        || TextUtils.isEmpty(cartBackend.shipping_message)) {
      shippingMessage.setVisibility(View.GONE);
      shippingMessage.setText(null);
    } else {
      shippingMessage.setText(cartBackend.shipping_message);
      shippingMessage.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Free shipping picks between two strings by shipping_country: "us" gets the included-shipping
   * text and any other value gets the free-shipping text. Otherwise the savings are summed over
   * valid items that have a discount_from_price as (discount_from_price − amount) × bottle_count.
   * For example, 20 − 15 with 3 bottles gives 15.
   */
  public static void bindSavings(CartBackend cartBackend, FragmentActivity fragmentActivity, TextView savingsView) {
    if (isFreeShipping(cartBackend)) {
      if ("us".equals(cartBackend.shipping_country)) {
        savingsView.setText(R.string.you_have_included_shipping);
      } else {
        savingsView.setText(R.string.you_have_free_shipping);
      }
      savingsView.setVisibility(View.VISIBLE);
    } else {
      BigDecimal totalSavings = BigDecimal.ZERO;
      if (cartBackend.items != null && !cartBackend.items.isEmpty()) {
        for (CartItemBackend item : cartBackend.items) {
          if (item.valid && item.price != null && item.price.discount_from_price != null) {
            BigDecimal currentSaving = BigDecimal.valueOf(item.price.discount_from_price);
            BigDecimal currentTotal = BigDecimal.valueOf(item.price.amount);
            BigDecimal diff = currentSaving.subtract(currentTotal);
            diff = diff.multiply(BigDecimal.valueOf(item.bottle_count));
            totalSavings = totalSavings.add(diff);
          }
        }
      }
      // A total of zero or below hides the line, and so does a missing currency even when the
      // total is positive.
      if (totalSavings.compareTo(BigDecimal.ZERO) > 0 && cartBackend.currency != null) {
        savingsView.setText(fragmentActivity.getString(R.string.upselling_total_savings,
            com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(totalSavings.doubleValue(), cartBackend.currency, MainApplication.locale)));
        savingsView.setVisibility(View.VISIBLE);
      } else {
        savingsView.setVisibility(View.GONE);
      }
    }
  }

  public CartActionBand(FragmentActivity activity, RenderContext renderContext, CartBackend cartBackend, CartActionListener listener) {
    super(renderContext);
    this.activity = activity;
    this.cart = cartBackend;
    this.listener = listener;
  }

  public void setCart(CartBackend cart) {
    this.cart = cart;
    // notifyDataSetChanged rebinds every row of the parent adapter, not only this band's row.
    parentAdapter.notifyDataSetChanged();
  }

  @Override
  public void load(LoadCallback callback) {
    // Nothing is fetched, so the callback is stored and the band reports itself loaded straight
    // away.
    loaded = false;
    loadCallback = callback;
    onLoaded();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final CartActionHolder cartActionHolder = (CartActionHolder) holder;
    bindCheckout(cartActionHolder, listener, cart);
    bindSavings(cart, activity, cartActionHolder.savingsView);
    bindShippingMessage(cart, cartActionHolder.shippingMessage);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    View cartActionView = LayoutInflater.from(parent.getContext()).inflate(
        R.layout.upselling_action_binder, parent, false);
    CartActionHolder holder = new CartActionHolder(cartActionView);
    // Runs only at holder creation with the cart held at that moment, so a later setCart does not
    // rebuild the tabs.
    FilterManager.setupFilterTabs(activity, cart, holder.filterTabs);
    return holder;
  }
}
