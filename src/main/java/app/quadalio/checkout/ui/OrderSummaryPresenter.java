/*
 * Shows the cart part of the order summary and changes the coupon through the server. The
 * constructor finds the views, wires the apply and remove buttons to applyCoupon and shows the
 * starting cart. applyCoupon reads the current cart from the listener, sends a PutCartBody with
 * the code and the cart's shipping values, and passes the returned cart to listener.setCart. By
 * the Listener default, cart events reach setCart the same way. TotalsPresenter works on its own:
 * the caller sets shipTo and calls update with a cart.
 */
package app.quadalio.checkout.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.ShipTo;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import java.math.BigDecimal;

import app.checkout.util.CheckoutUtils;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartEventListener;
import app.quadalio.cart.CartManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The order summary's cart part: the wines, the coupon (entered and applied on the server) and
 * the totals.
 */
public class OrderSummaryPresenter {

    /** The screen of the summary: its cart, and the order to send. */
    public interface Listener extends CartEventListener {
        /**
         * applyCoupon reads the cart here on every tap, so the coupon goes out with the current
         * cart, not the one given to the constructor.
         */
        CartBackend getCart2();

        void setCart(CartBackend cart);

        void submitPurchaseOrder(PurchaseOrderBody purchaseOrder);

        void trackReviewOrderScreen();

        /**
         * Any cart update from cart events replaces the screen's cart through setCart.
         */
        @Override
        default void onCartUpdated(CartBackend cart) {
            setCart(cart);
        }
    }

    public final Activity activity;
    public final Listener listener;
    public final TextView itemsView;
    public final View couponPromptView;
    public final View couponAppliedView;
    public final EditText couponCodeField;
    public final TextView couponAppliedText;
    public final TotalsPresenter totalsPresenter;

    public OrderSummaryPresenter(Activity activity, Listener listener, CartEventListener cartListener, CartBackend cart, View view,
            NestedScrollView scrollView) {
        this.activity = activity;
        this.listener = listener;
        itemsView = view.findViewById(R.id.order_items);
        couponPromptView = view.findViewById(R.id.coupon_prompt);
        couponAppliedView = view.findViewById(R.id.coupon_applied);
        couponCodeField = view.findViewById(R.id.coupon_code);
        couponAppliedText = view.findViewById(R.id.coupon_applied_text);
        totalsPresenter = new TotalsPresenter(view.findViewById(R.id.order_totals));
        // The code is trimmed, so a blank entry becomes "" and applyCoupon refuses it without
        // sending anything.
        view.findViewById(R.id.coupon_apply).setOnClickListener(v -> applyCoupon(couponCodeField.getText().toString().trim()));
        // A null code means the coupon is taken off, and it skips the empty-code check.
        view.findViewById(R.id.coupon_remove).setOnClickListener(v -> applyCoupon(null));
        bindCart(cart);
    }

    /** Shows the cart's wines and coupon. */
    public void bindCart(CartBackend cart) {
        StringBuilder items = new StringBuilder();
        if (cart != null && cart.items != null) {
            for (CartItemBackend item : cart.items) {
                // Each wine is one line such as "2 × <vintage name>"; a wine without a vintage
                // falls back to its price_id.
                items.append(items.length() > 0 ? "\n" : "").append(item.bottle_count).append(" × ")
                        .append(item.vintage != null ? item.vintage.getName() : String.valueOf(item.price_id));
            }
        }
        itemsView.setText(items);
        // A coupon counts as applied whenever coupon_discount is non-null, and the prompt and
        // applied views are always shown one at a time.
        boolean applied = cart != null && cart.coupon_discount != null;
        couponPromptView.setVisibility(applied ? View.GONE : View.VISIBLE);
        couponAppliedView.setVisibility(applied ? View.VISIBLE : View.GONE);
        couponAppliedText.setText(applied ? activity.getString(R.string.coupon_applied, cart.coupon_discount.code) : null);
    }

    /** Sends the coupon code (null takes the coupon off) with the cart's address; a refused code shows why. */
    void applyCoupon(String code) {
        CartBackend cart = listener.getCart2();
        // Only the empty string is refused: for example, "  " trims to "" and shows "required",
        // while null goes on to the server.
        if (code != null && code.isEmpty()) {
            couponCodeField.setError(activity.getString(R.string.required));
            return;
        }
        // The cart's shipping country, state, ice pack, zip and carrier are sent as they are, next
        // to the code.
        PutCartBody body = new PutCartBody(code, cart.shipping_country, cart.shipping_state, cart.ice_pack, cart.shipping_zip,
                cart.carrier_service_system_id);
        ApiClient.getInstance().getService().updateCart(cart.id, body).enqueue(new Callback<CartBackend>() {
            @Override
            public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                // On success, the server's cart replaces the screen's cart.
                if (response.isSuccessful()) {
                    listener.setCart(response.body());
                } else {
                    ErrorResponse error = CheckoutUtils.parseErrorResponse(response);
                    // Shows the server's error message when one can be parsed, and a generic error
                    // otherwise.
                    couponCodeField.setError(error != null && error.error != null ? error.error.message
                            : activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<CartBackend> call, Throwable t) {
                // A failed call, with no response at all, is shown as no internet connection on
                // the coupon field.
                couponCodeField.setError(activity.getString(R.string.no_internet_connection));
            }
        });
    }

    /** The cart's totals; the shipping line names what the address still misses (ship_to). */
    public static class TotalsPresenter {
        public final TextView view;
        /**
         * The caller sets this; while it is null, the line about a missing address is never added.
         */
        public ShipTo shipTo;

        TotalsPresenter(TextView view) {
            this.view = view;
        }

        public void update(CartBackend cart) {
            // A cart without a total clears the text and shows no lines.
            if (cart == null || cart.total_amount == null) {
                view.setText(null);
                return;
            }
            // Each amount gets the currency code after a space, for example "12.50 EUR"; without a
            // currency nothing is added.
            String currency = cart.currency != null ? " " + cart.currency.getCurrencyCode() : "";
            StringBuilder text = new StringBuilder()
                    .append(view.getContext().getString(R.string.subtotal)).append(": ").append(amount(cart.subtotal_amount)).append(currency)
                    .append("\n").append(view.getContext().getString(R.string.shipping)).append(": ").append(amount(cart.shipping_amount)).append(currency);
            if (cart.coupon_discount != null && cart.coupon_discount.amount != null) {
                text.append("\n").append(view.getContext().getString(R.string.discount)).append(": -")
                        .append(amount(cart.coupon_discount.amount)).append(currency);
            }
            // && binds tighter than ||, so the line is added when a required zip is empty or a
            // required state is empty.
            if (shipTo != null && (shipTo.zip_required && TextUtils.isEmpty(cart.shipping_zip)
                    || shipTo.state_required && TextUtils.isEmpty(cart.shipping_state))) {
                text.append("\n").append(view.getContext().getString(R.string.shipping_address_needed));
            }
            text.append("\n").append(view.getContext().getString(R.string.total)).append(": ").append(amount(cart.total_amount)).append(currency);
            view.setText(text);
        }

        private static String amount(BigDecimal value) {
            // Rounds half up to two places, so 12.345 becomes "12.35"; a missing amount shows as
            // "0.00".
            return value == null ? "0.00" : value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
    }
}
