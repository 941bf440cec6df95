/*
 * Shows the user's shopping carts and opens a single cart once its shipping destination is
 * complete. onCreate picks the path: a deep link or ARG_SHOPPING_CART_ID extra leads to one cached
 * or fetched cart through setCart, and otherwise loadCarts fetches the whole list. setCart checks
 * the country's address format and asks for a missing state or postcode before openCart runs.
 * openCart either refreshes a stale cart in the background or calls showCartWithShipTo, which
 * hands the cart and its ShipTo to a launcher on a worker thread. The cart and autoOpen fields are
 * kept so a CartChangedEvent, received between onStart and onStop, can reopen the same cart.
 */
package com.soltator.marketsection.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.events.cart.CartChangedEvent;
import app.quadalio.cart.AddressValidator;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.BackgroundExecutor;
import app.quadalio.cart.CartManager;
import app.quadalio.market.CartsCallback;
import app.quadalio.market.listeners.CartRefreshTask;
import app.market.listeners.ShoppingCartLauncher;
import app.market.listeners.ShoppingCartRetryClickListener;
import app.quadalio.market.listeners.ShoppingCartRunnable;
import app.market.listeners.ShoppingCartsLoader;
import app.quadalio.api.ApiClient;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.fragments.InputZipCodeBottomSheetDialogFragment;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.marketsection.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingCartActivity extends BaseActivity implements CartsCallback {
    public static final String TAG = ShoppingCartActivity.class.getSimpleName();

    /**
     * Shown while a network or address lookup is in flight and hidden again by the callback that
     * ends it.
     */
    public View progressBar;
    public ActionBar actionBar;
    /**
     * Set by setCart and reused by onEventMainThread when the cart is reopened; true when this is
     * the only cart or when the cart came from the server fetch in onCreate.
     */
    public boolean autoOpen;
    public View retryButton;
    /**
     * Id read from ARG_SHOPPING_CART_ID in onCreate; 0 when the extra is absent, which selects the
     * all-carts path. onBackPressed looks the cart up again by this id.
     */
    public long cartId;
    /**
     * Cart last passed to setCart; onEventMainThread does nothing while it is null.
     */
    public CartBackend cart;
    /**
     * Made visible only while a state or postcode is being asked for; openCart hides it again.
     */
    public View countryTypeContainer;
    public TextView subHeading;
    @Override
    public void onRefresh() {
        loadCarts();
    }

    /**
     * Stores the cart first so a later CartChangedEvent can reopen it, then, for a non-null cart,
     * loads the address format of its shipping country. A required but empty shipping_state
     * prompts for the state, a required but empty shipping_zip opens the postcode sheet, and
     * otherwise the cart opens. A null cart only clears the field. When the format carries no
     * ship_to, the bar is hidden and nothing else happens.
     */
    public final void setCart(CartBackend c, boolean autoOpen) {
        cart = c;
        this.autoOpen = autoOpen;
        if (c != null) {
            progressBar.setVisibility(View.VISIBLE);
            CartManager.loadShippingAddress(this, c.shipping_country, new CartManager.CartHolder() {
                @Override
                public void onSuccess(AddressFormat af) {
                    progressBar.setVisibility(View.GONE);
                    ShipTo ship_to = null;
                    if (af != null) {
                        ship_to = af.ship_to;
                    }
                    if (ship_to != null) {
                        // State is checked before postcode, so when both are required and empty
                        // only the state prompt appears.
                        if (AddressValidator.isStateRequired(ship_to) && TextUtils.isEmpty(c.shipping_state)) {
                            View selectCountryTypeBtn = countryTypeContainer;
                            if (selectCountryTypeBtn != null) {
                                selectCountryTypeBtn.setVisibility(View.VISIBLE);
                            }
                            subHeading.setText(R.string.your_state_is_used_to_find_the_best_available_delivery_options_and_discounts);
                            AddressValidator.promptForShipping(ShoppingCartActivity.this, AdventureSession.SINGLE_CART, "Show all carts", c.shipping_country, false, null, c.id);
                        } else if(AddressValidator.isPostcodeRequired(ship_to) && TextUtils.isEmpty(c.shipping_zip)) {
                            View selectCountryTypeBtn = countryTypeContainer;
                            if (selectCountryTypeBtn != null) {
                                selectCountryTypeBtn.setVisibility(View.VISIBLE);
                            }
                            subHeading.setText(R.string.your_postcode_is_used_to_find_the_best_available_delivery_options_and_discounts);
                            // The postcode sheet gets the same country and cart id as the state
                            // prompt above.
                            InputZipCodeBottomSheetDialogFragment f = InputZipCodeBottomSheetDialogFragment.newInstance(null, "Show all carts", c.shipping_country, false, c.id);
                            f.show(getSupportFragmentManager(), f.getTag());
                        } else {
                            openCart(c, autoOpen);
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    progressBar.setVisibility(View.GONE);
                    CoreApplication.showError(ShoppingCartActivity.this, getString(R.string.something_went_wrong_please_try_again_later));
                }
            });
        }
    }

    /**
     * Fetches all carts when online. The screen closes when the response is not successful, when
     * the body is null, or when onFailure is called. Offline, the bar is hidden and a no-connection error is
     * shown.
     */
    public void loadCarts() {
        if (CheckoutUtils.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.getInstance()
                    .getApi()
                    .getCarts()
                    .enqueue(new ShoppingCartListTask(this) {
                        @Override
                        public void onResponse(Call<ArrayList<CartBackend>> apiCall, Response<ArrayList<CartBackend>> apiResponse) {
                            // The response can arrive after the screen started closing; returning
                            // here keeps the callback away from the views of a closing screen.
                            if (isFinishing()) {
                                return;
                            }
                            if (apiResponse.isSuccessful()) {
                                ArrayList<CartBackend> carts = apiResponse.body();
                                // The list is cached even when the body is null, before the null
                                // check decides whether the screen closes.
                                CartManager.cacheCarts(carts);
                                if (carts != null) {
                                    // A fresh single-thread executor runs ShoppingCartRunnable off
                                    // the main thread; calling shutdown right after execute still
                                    // lets the queued task run, and then the thread ends.
                                    ExecutorService executor = Executors.newSingleThreadExecutor();
                                    executor.execute(new ShoppingCartRunnable(ShoppingCartActivity.this, carts, new ShoppingCartsLoader(this, carts)));
                                    executor.shutdown();
                                } else {
                                    supportFinishAfterTransition();
                                }
                            } else {
                                supportFinishAfterTransition();
                            }
                        }

                        @Override
                        public void onFailure(Call<ArrayList<CartBackend>> apiCall, Throwable t) {
                            supportFinishAfterTransition();
                        }
                    });
        } else {
            progressBar.setVisibility(View.GONE);
            CoreApplication.showNoConnectionError(this);
        }
    }

    /**
     * Hides the state/postcode row, then picks a background refresh or a direct show. A cart whose
     * shipping country is unchanged but which CartManager reports stale is refreshed through
     * CartRefreshTask; any other cart goes to showCartWithShipTo, always with autoOpen false.
     * CART_SCREEN_SHOW is tracked only when autoOpen is true.
     */
    public final void openCart(CartBackend c, boolean autoOpen) {
        if (countryTypeContainer != null) {
            countryTypeContainer.setVisibility(View.GONE);
        }
        if (c != null) {
            if (!CheckoutUtils.isShippingCountryChanged(c) && CartManager.isCartStale(c)) {
                BackgroundExecutor.execute(new CartRefreshTask(this, c));
            } else {
                showCartWithShipTo(c, false);
            }
            if (autoOpen) {
                // The Serializable array is laid out as name, value pairs.
                CoreApplication.analytics.track(TrackingEvent.CART_SCREEN_SHOW, new Serializable[]{"Source", "Carts Overview", "Merchant id", c.merchant_id});
            }
        }
    }

    /**
     * Offline, the bar is hidden and the no-connection error shown without any lookup. Online, the
     * address format is loaded again. With a ship_to, the cart is wrapped in a one-element list
     * and handed, with that ship_to, to ShoppingCartLauncher on a single-thread executor; without
     * one, a generic error appears. On a lookup error only the bar is hidden.
     */
    public final void showCartWithShipTo(CartBackend c, boolean autoOpen) {
        progressBar.setVisibility(View.VISIBLE);
        if (CheckoutUtils.isNetworkAvailable()) {
            CartManager.loadShippingAddress(this, cart.shipping_country, new ShoppingCartLoadTask(this) {
                @Override
                public void onSuccess(AddressFormat af) {
                    if (isFinishing()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                    ShipTo ship_to = null;
                    if (af != null) {
                        ship_to = af.ship_to;
                    }
                    if (ship_to != null) {
                        // The bar is shown again because the launcher work that follows is still
                        // pending.
                        progressBar.setVisibility(View.VISIBLE);
                        ArrayList<CartBackend> singleCart = new ArrayList<>(1);
                        singleCart.add(c);
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new ShoppingCartRunnable(ShoppingCartActivity.this,
                                                                                             singleCart,
                                                                                             new ShoppingCartLauncher(this, c, autoOpen, ship_to)));
                        executor.shutdown();
                    } else {
                        CoreApplication.showError(ShoppingCartActivity.this, getString(R.string.something_went_wrong_please_try_again_later));
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            CoreApplication.showNoConnectionError(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A cart whose items is null here counts as empty and is dropped from CartManager when the
        // user leaves.
        CartBackend cart = CartManager.getCart(cartId);
        if (cart.items == null) {
            CartManager.removeEmptyCart(cart.id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        progressBar = findViewById(R.id.progress_bar);
        countryTypeContainer = findViewById(R.id.country_type_container);
        countryTypeContainer.setVisibility(View.GONE);
        subHeading = findViewById(R.id.sub_heading);
        retryButton = findViewById(R.id.retry);
        retryButton.setOnClickListener(new ShoppingCartRetryClickListener(this));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        ViewUtils.setActionBarTypeface(this);

        // A deep link is handled first. A signed-out user is sent to sign-in with the same URI
        // attached. For a signed-in user, the cart id is copied from the path into the intent
        // extras read below.
        android.content.Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (MainApplication.getCurrentUser() == null) {
                // go to sign in page if user is not logged in
                android.content.Intent intentSignIn = new android.content.Intent();
                intentSignIn.setClassName(this, "com.soltator.activities.SignInActivity");
                intentSignIn.setData(data);
                // NEW_TASK together with CLEAR_TASK replaces the whole task, so back from sign-in
                // does not return here; this screen also finishes and returns at once.
                intentSignIn.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentSignIn);
                supportFinishAfterTransition();
                return;
            } else {
                // take the cart id from a deep link path like /carts/123
                Pattern pattern = Pattern.compile("\\/carts\\/(\\d+)");
                Matcher matcher = pattern.matcher(data.getPath());
                // matches() needs the whole path to fit, so /carts/123 yields 123, while
                // /carts/123/items or /carts/abc leaves the extra unset.
                if (matcher.matches()) {
                    if (matcher.groupCount() == 1) {
                        long cartId = Long.parseLong(matcher.group(1));
                        intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                    }
                }
            }
        }
        cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0);
        if (cartId > 0) {
            CartBackend cart = CartManager.getCart(cartId);
            // A cached cart with null or non-empty items opens straight from the cache; only a
            // cached cart with an empty items list is fetched again from the server.
            if (cart.items == null || !cart.items.isEmpty()) {
                if (CheckoutUtils.isNetworkAvailable()) {
                    // autoOpen is true only when exactly one cart exists.
                    setCart(cart, CartManager.getCartCount() == 1);
                } else {
                    CoreApplication.showNoConnectionError(this);
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);
                ApiClient.getInstance().getApi().getCart(cartId).enqueue(new Callback<CartBackend>() {
                    @Override
                    public void onResponse(Call<CartBackend> apiCall, Response<CartBackend> apiResponse) {
                        if (isFinishing()) {
                            return;
                        }
                        // When the answer is successful, the fetched cart is cached and opened with
                        // autoOpen true. Otherwise MainActivity starts and this screen finishes. k
                        // hides the bar and shows an error.
                        progressBar.setVisibility(View.GONE);
                        if (apiResponse.isSuccessful()) {
                            final CartBackend cart = apiResponse.body();
                            CartManager.cacheCart(cart);
                            setCart(cart, true);
                        } else {
                            android.content.Intent intentSignIn = new android.content.Intent();
                            intentSignIn.setClassName(ShoppingCartActivity.this, "com.soltator.activities.MainActivity");
                            startActivity(intentSignIn);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<CartBackend> apiCall, Throwable t) {
                        Log.e(TAG, "onFailure: " + t);
                        progressBar.setVisibility(View.GONE);
                        CoreApplication.showError(ShoppingCartActivity.this, getString(R.string.something_went_wrong_please_try_again_later));
                    }
                });
            }
        } else {
            // Without a cart id, the navbar source is tracked only when exactly one cart is
            // cached; the full list is loaded either way.
            final List<CartBackend> carts = CartManager.carts;
            if (carts.size() == 1) {
                CartBackend cart = carts.get(0);
                CoreApplication.analytics.track(TrackingEvent.CART_SCREEN_SHOW, new Serializable[]{"Source", "Navbar Cart icon", "Merchant id", cart != null ? Long.valueOf(cart.merchant_id) : null});
            }
            loadCarts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartChangedEvent cartEvent) {
        if (cart != null) {
            openCart(cart, autoOpen);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so the empty-cart cleanup there runs as well.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, including returns from other screens, with the current cart
        // count.
        CoreApplication.analytics.track(TrackingEvent.CARTS_OVERVIEW_SCREEN_SHOW, new Serializable[]{"Number of carts", CartManager.getCartCount()});
    }

    @Override
    public void onStart() {
        super.onStart();
        // register is called only when isRegistered(this) is false. onStop always calls unregister
        // before super.onStop(), so
        // the two calls bracket the started period.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
