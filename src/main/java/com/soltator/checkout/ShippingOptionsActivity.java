/*
 * Lists the cached cart's carrier services in a RecyclerView whose inline adapter reads
 * cart.carrier_services directly. Tapping a row sends a PutCartBody that repeats the cart's coupon
 * code, country, state, ice pack and zip, with only the carrier service changed. On success the
 * returned cart is saved through CartManager and the screen closes with RESULT_OK. On an HTTP
 * error or a network failure a generic error is shown and the screen stays open, so the user can
 * try again.
 */
package com.soltator.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.checkout.util.CheckoutUtils;
import app.main.checkout.helpers.ShippingOptionBinder;
import app.main.checkout.holders.ShippingOptionViewHolder;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every carrier service of a cart; the one tapped goes to the server, and the cart it returns is
 * kept (RESULT_OK) for the order summary to show.
 */
public class ShippingOptionsActivity extends BaseActivity {
    public CartBackend cart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_type);
        // A missing extra falls back to cart id 0; the adapter below reads this cart on every bind
        // and count.
        cart = CartManager.getCart(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0));
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<ShippingOptionViewHolder>() {
            @Override
            public ShippingOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ShippingOptionViewHolder holder = new ShippingOptionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_shipping_option, parent, false));
                // The listener is set once per holder and reads the holder's position at tap time,
                // so recycled rows still pick the service they currently show.
                holder.itemView.setOnClickListener(v -> choose(cart.carrier_services.get(holder.getAdapterPosition())));
                return holder;
            }

            @Override
            public void onBindViewHolder(ShippingOptionViewHolder holder, int position) {
                // The binder receives the whole list, the cart's current carrier service id and
                // this activity along with the row position.
                ShippingOptionBinder.bind(holder, position, cart.carrier_services, cart.carrier_service_system_id,
                        ShippingOptionsActivity.this);
            }

            @Override
            public int getItemCount() {
                // A cart with no carrier services list shows no rows.
                return cart.carrier_services != null ? cart.carrier_services.size() : 0;
            }
        });
    }

    void choose(CarrierService service) {
        // The coupon code is sent only when the cart has a coupon discount, otherwise null; all
        // other fields repeat the cart's current values.
        PutCartBody body = new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null, cart.shipping_country,
                cart.shipping_state, cart.ice_pack, cart.shipping_zip, service.carrierServiceSystemId);
        ApiClient.getInstance().getService().updateCart(cart.id, body).enqueue(new Callback<CartBackend>() {
            @Override
            public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                // A response outside the 2xx range leaves the cached cart unchanged.
                if (response.isSuccessful()) {
                    CartManager.saveCart(response.body());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    CheckoutUtils.showGenericError(ShippingOptionsActivity.this);
                }
            }

            @Override
            public void onFailure(Call<CartBackend> call, Throwable t) {
                CheckoutUtils.showGenericError(ShippingOptionsActivity.this);
            }
        });
    }
}
