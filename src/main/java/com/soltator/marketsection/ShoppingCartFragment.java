/*
 * Shows one shopping cart as a scrolling list of sections, with buttons to browse the merchant,
 * check out or delete the cart, a savings line, a shipping message and an optional ice-pack row.
 * onCreate reads the cart id and display options from the arguments and fetches the cart from
 * CartManager. onCreateView binds the views and calls updateViews, and loadCartSections fills the
 * list with the items band and then the upsell bands. Later cart changes arrive through
 * onCartLoaded, CartRefreshEvent, onResume and onVintageRemoved. Each path updates or reuses the
 * shared cart field, rebinds the buttons, and refreshes cartItemsAdapter through CartBandUpdater.
 * EventBus delivers events only between onStart and onStop.
 */
package com.soltator.marketsection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.checkout.util.CheckoutUtils;
import app.ui.CartAdapter;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.checkout.icepack.IcePackInfoHelper;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.core.AnalyticsTracker;
import app.quadalio.cart.CartEventListener;
import app.quadalio.cart.CartManager;
import app.quadalio.core.CartViewHelper;
import app.quadalio.cart.IcePackListener;
import app.quadalio.helpers.FilterManager;
import app.quadalio.decorations.SpacingItemDecoration;
import app.quadalio.events.cart.CartEvent;
import app.quadalio.events.cart.CartRefreshEvent;
import app.quadalio.market.CheckoutClickListener;
import app.quadalio.market.explore.CartBandUpdater;
import app.market.bands.CartActionBand;
import app.market.bands.CartTopSellingBand;
import app.quadalio.market.sections.bands.FlashSaleBand;
import app.market.bands.FooterPresenter;
import app.market.bands.MixedCaseBand;
import app.market.bands.ColorPicksBand;
import app.market.bands.OnSaleBand;
import app.market.bands.PriceListPresenter;
import app.market.bands.PromoOffersBand;
import app.market.bands.ShippingPresenter;
import app.market.bands.SuperCardBand;
import app.market.bands.SuperCardTopPickBand;
import app.market.bands.SuperCardTopRatedRedBand;
import app.market.bands.TopPicksBand;
import app.market.bands.UpsellCarouselPresenter;
import app.market.bands.WineListPresenter;
import app.market.bands.WishlistBand;
import app.quadalio.api.ApiClient;

import com.google.android.material.tabs.TabLayout;
import com.soltator.CoreApplication;
import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.ShipTo;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingCartFragment extends LazyLoadingListFragment implements CartEventListener, QuantityPickerBottomSheetDialogFragment.QuantityPickerListener, AnalyticsTracker {

    public static final String TAG = ShoppingCartFragment.class.getSimpleName();
    /**
     * Wine ids that the super-card bands report through addShownWineId. In the shown code this
     * list is only appended to, so it keeps growing while the fragment lives.
     */
    public final List<Long> selectedVintageIds = new ArrayList<>();
    public CartAdapter cartSectionsAdapter;
    /**
     * Read from the "unavailable_quadalio" argument in onCreate and passed to every new
     * CartAdapter. onVintageRemoved shrinks it and writes it back to the arguments.
     */
    public ArrayList<Long> unavailableVintageIds;
    /**
     * The items band created by loadCartSections. It stays null until that method runs, and every
     * refresh path passes it to CartBandUpdater.refresh.
     */
    public MixedCaseBand cartItemsAdapter;
    /**
     * Captured in onCreate. The null checks in showProgress, hideProgress and onCartLoaded skip
     * work when called before that point.
     */
    public FragmentActivity activity;
    public CartBackend cart;
    public ShipTo shipTo;
    public TextView browseMerchantButton;
    public TextView checkoutButton;
    public TextView deleteCartButton;
    public TextView totalSavingsView;
    public TextView shippingMessageView;
    public View progressContainer;
    public CartViewHelper cartViewHelper;
    public View icePackView;
    public IcePackInfoHelper icePackHelper;
    /**
     * Comes from ARG_OFFER_MERCHANT. When true, loadCartSections adds only PromoOffersBand instead
     * of the long list of upsell bands.
     */
    public boolean offerMerchant;
    /**
     * Set by FilterManager.setupFilters in onCreateView. While it is true, updateViews never shows
     * the browse-merchant button.
     */
    public boolean hasFilters;
    public IcePackInfoHelper.IcePackViewHolder icePackViewHolder;
    public TabLayout filterTabs;

    @Override
    public void showProgress() {
        if (activity != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (activity != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isChangeVisible() {
        return true;
    }

    @Override
    public boolean isAddToCartHidden() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    /**
     * Builds the sections in display order. The cart's items come first, then the upsell bands,
     * then the footer. Sections after the items are added only for a cart that can be modified and
     * needs no country prompt. A null cart closes the screen.
     */
    @Override
    public synchronized void loadCartSections() {

        if (cart != null) {

            cartItemsAdapter = new MixedCaseBand(mergeAdapter, activity, cart);
            addSection(cartItemsAdapter);

            if (CartManager.canModify(cart) && !CheckoutUtils.shouldShowCountryPrompt(cart)) {
                // the remaining sections are only added for carts that can be modified and need no country prompt

                SuperCardBand.SuperCardCallback callback = new SuperCardBand.SuperCardCallback() {
                    @Override
                    public void addShownWineId(long vintage_id) {
                        selectedVintageIds.add(vintage_id);
                    }

                    @Override
                    public List<Long> getShownWineIds() {
                        // When the cart has no items, the method returns selectedVintageIds itself
                        // rather than a copy.
                        if (cart == null || cart.items == null || cart.items.isEmpty()) {
                            return selectedVintageIds;
                        }

                        // Capacity is sized for both sources. For example, 2 recorded ids and a
                        // cart of 3 items give capacity 5. Items whose vintage or wine is null are
                        // skipped, so the result can be shorter. Cart entries contribute the id of
                        // item.vintage.wine.
                        List<Long> vintageIds = new ArrayList<>(cart.items.size() + selectedVintageIds.size());
                        vintageIds.addAll(selectedVintageIds);
                        for (CartItemBackend item : cart.items) {
                            if (item != null
                                    && item.vintage != null
                                    && item.vintage.wine != null) {
                                vintageIds.add(item.vintage.wine.getId());
                            }
                        }

                        return vintageIds;
                    }
                };

                // This event and session are used only by the three super-card bands below. The
                // non-offer bands further down use AdventureSession.SINGLE_CART.
                TrackingEvent bandEvent = TrackingEvent.CART_UPSELL_BAND;
                AdventureSession session = AdventureSession.CART_UPSELLING;

                addSection(new SuperCardTopPickBand(callback, mergeAdapter, activity,
                        getChildFragmentManager(), cart.merchant_id, bandEvent, session));

                addSection(new CartTopSellingBand(callback, mergeAdapter, activity,
                        getChildFragmentManager(), cart.merchant_id, bandEvent, session, cart.getWineStyleIds()));

                addSection(new SuperCardTopRatedRedBand(callback, mergeAdapter, activity,
                        getChildFragmentManager(), cart.merchant_id, bandEvent, session));

                if (offerMerchant) {
                    addSection(new PromoOffersBand(mergeAdapter, activity, cart.merchant_id));
                } else {
                    // The merchant name is passed as null when the cart has no merchant object.
                    // Each band in this branch gets the cart through setCart before addSection.
                    TopPicksBand topPicksBand = new TopPicksBand(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            cart.merchant != null ? cart.merchant.getName() : null,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    topPicksBand.setCart(cart);
                    addSection(topPicksBand);
                    WishlistBand wishlistBand = new WishlistBand(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    wishlistBand.setCart(cart);
                    addSection(wishlistBand);
                    OnSaleBand onSaleBand = new OnSaleBand(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    onSaleBand.setCart(cart);
                    addSection(onSaleBand);
                    // Adds two ColorPicksBand sections, titled by these string resources in array
                    // order: reds first, then whites.
                    for (int colour : new int[] {R.string.best_reds_for_you, R.string.best_whites_for_you}) {
                        ColorPicksBand colorPicksBand = new ColorPicksBand(mergeAdapter, activity, getFragmentManager(), cart.merchant_id,
                                colour, TrackingEvent.CART_UPSELL_BAND, AdventureSession.SINGLE_CART);
                        colorPicksBand.setCart(cart);
                        addSection(colorPicksBand);
                    }
                    FlashSaleBand flashSaleBand = new FlashSaleBand(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    flashSaleBand.setCart(cart);
                    addSection(flashSaleBand);
                    UpsellCarouselPresenter upsellCarouselPresenter = new UpsellCarouselPresenter(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    upsellCarouselPresenter.setCart(cart);
                    addSection(upsellCarouselPresenter);
                    WineListPresenter wineListPresenter = new WineListPresenter(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    wineListPresenter.setCart(cart);
                    addSection(wineListPresenter);
                    PriceListPresenter priceListPresenter = new PriceListPresenter(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    priceListPresenter.setCart(cart);
                    addSection(priceListPresenter);
                    ShippingPresenter shippingPresenter = new ShippingPresenter(mergeAdapter, activity,
                            getFragmentManager(),
                            cart.merchant_id,
                            TrackingEvent.CART_UPSELL_BAND,
                            AdventureSession.SINGLE_CART);
                    shippingPresenter.setCart(cart);
                    addSection(shippingPresenter);
                }

                // The footer is added last, so it sits below every upsell band. It is added only
                // for carts that passed the canModify and country-prompt check.
                addSection(new FooterPresenter(mergeAdapter, activity, cart));
            }
        } else {
            // With no cart there is nothing to show, so the hosting activity finishes.
            activity.supportFinishAfterTransition();
        }
    }

    /**
     * When the network is unavailable, the method calls CoreApplication.showLogin instead of
     * showing the dialog. When it is available, the dialog asks for confirmation and sends the
     * delete request only after the positive button is tapped.
     */
    public final void confirmClearCart() {
        if (CheckoutUtils.isNetworkAvailable()) {

            AlertDialog.Builder adb = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
            adb.setMessage(R.string.clear_cart_question_mark);
            adb.setPositiveButton(R.string.clear_cart, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tap is tracked before the request, so it is recorded even if the delete
                    // fails.
                    CoreApplication.instance.track(TrackingEvent.CART_BUTTON_DELETE_CART);
                    // Retrofit calls onResponse for any HTTP status, so the local cart is removed
                    // only when the server reports success. onFailure covers only network or
                    // conversion errors.
                    ApiClient.getInstance().getApi().deleteCart(cart.id).enqueue(new Callback<Void>() {
                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            CheckoutUtils.showGenericError(activity);
                        }

                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (!response.isSuccessful()) {
                                CheckoutUtils.showGenericError(activity);
                                return;
                            }
                            CartManager.removeCart(cart.id);
                            // the cart is gone, so leave this screen
                            final FragmentActivity a = getActivity();
                            if (a != null) {
                                a.supportFinishAfterTransition();
                            }
                        }
                    });
                }
            });
            adb.show();
        } else {
            CoreApplication.showLogin(activity);
        }
    }

    /**
     * All three buttons are hidden first and then shown again according to the current cart state.
     * This keeps repeated calls from leaving a button visible after its condition stops holding. A
     * new CartAdapter is built on every call and handed to cartViewHelper before bindCart.
     */
    public final void updateViews() {
        browseMerchantButton.setVisibility(View.GONE);
        checkoutButton.setVisibility(View.GONE);
        deleteCartButton.setVisibility(View.GONE);

        cartSectionsAdapter = new CartAdapter(activity, getParentFragmentManager(), this, this, cart,
                AdventureSession.SINGLE_CART,
                unavailableVintageIds,
                this::onVintageRemoved
        );
        cartViewHelper.cartAdapter = cartSectionsAdapter;
        // True only when the list is non-null and holds at least one id.
        cartViewHelper.hasUnavailableQuadalio = unavailableVintageIds != null && !unavailableVintageIds.isEmpty();
        cartViewHelper.bindCart(cart, true);

        // Delete and browse are mutually exclusive. Delete appears when the merchant is missing or
        // hidden, or when the cart cannot be modified. Browse appears only otherwise, and only
        // when there are no filters.
        if ((cart.merchant == null || cart.merchant.hidden) || !CartManager.canModify(cart)) {
            deleteCartButton.setVisibility(View.VISIBLE);
            deleteCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmClearCart();
                }
            });
        } else if (!hasFilters) {
            browseMerchantButton.setVisibility(View.VISIBLE);
            browseMerchantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreApplication.instance.track(TrackingEvent.CART_BUTTON_BROWSER_MERCHANT);
                    Intent intent = new Intent();
                    // The explore screen is started by class name, with the cart's merchant_id as
                    // an extra.
                    intent.setClassName(CoreApplication.instance.getPackageName(), "com.soltator.activities.ExploreResultsActivity");
                    intent.putExtra("merchant_id", cart.merchant_id);
                    startActivity(intent);
                }
            });
        }

        // Savings and the shipping message are bound on every call, whatever the button state.
        CartActionBand.bindSavings(cart, activity, totalSavingsView);
        CartActionBand.bindShippingMessage(cart, shippingMessageView);

        // Checkout needs all three conditions: the helper's canCheckout flag after bindCart,
        // cart.valid, and a modifiable cart.
        if (cartViewHelper.canCheckout && cart.valid && CartManager.canModify(cart)) {
            checkoutButton.setVisibility(View.VISIBLE);
            checkoutButton.setOnClickListener(new CheckoutClickListener(this));
        }

        // This check runs after the button branch above, so a changed shipping country hides the
        // browse button even if it was just shown.
        if (CheckoutUtils.isShippingCountryChanged(cart)) {
            browseMerchantButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null cart or one without ice-pack support hides the row. The helper and view holder are
     * created once, on the first call that reaches this point. Later calls only update the cart id
     * and rebind.
     */
    public final void updateIcePackView(CartBackend cart) {
        if (cart == null || !cart.supportsIcePack()) {
            icePackView.setVisibility(View.GONE);
            return;
        }

        if (icePackHelper == null || null == icePackViewHolder) {
            // The toggle handler uses the fragment's current cart field. The info handler uses the
            // method's cart parameter as captured on the call that created the helper. The info
            // screen is opened with request code 1006, which onActivityResult handles.
            icePackHelper = new IcePackInfoHelper(activity, cart.id, new IcePackListener() {
                @Override
                public void onIcePackToggled(boolean isChecked) {
                    CheckoutUtils.updateCartCoupon(activity, ShoppingCartFragment.this, ShoppingCartFragment.this.cart, isChecked);
                }

                @Override
                public void onIcePackInfoClicked() {
                    final Intent i = new Intent(activity, IcePackInfoActivity.class);
                    i.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                    startActivityForResult(i, 1006);
                }
            });
            icePackViewHolder = new IcePackInfoHelper.IcePackViewHolder(icePackView);
            icePackHelper.setViewHolder(icePackViewHolder);
        }
        // The helper is created only once, so its cart id is refreshed here on each call to follow
        // the current cart.
        icePackHelper.cartId = cart.id;
        icePackHelper.bind(icePackViewHolder);
        icePackView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQuantityChanged(CartItemBackend cartItem, final CheckoutPriceBackend checkoutPrice, final int quantity) {
        // Delegates the update to CheckoutUtils, passing the cart id and this fragment as the
        // listener.
        CheckoutUtils.updateCartItemQuantity(getActivity(), this, cart.id, cartItem, checkoutPrice, quantity);
    }

    /**
     * Removes the id and stores the shortened list back under the same argument key onCreate
     * reads. A recreated fragment therefore starts without it. The method then rebuilds the views
     * and refreshes the items band.
     */
    @Override
    public void onVintageRemoved(Long item) {
        unavailableVintageIds.remove(item);
        getArguments().putSerializable("unavailable_quadalio", unavailableVintageIds);
        updateViews();
        CartBandUpdater.refresh(cart, cartItemsAdapter);
    }

    @Override
    public void onCartLoaded(CartBackend updatedCart) {
        CartManager.storeCart(updatedCart);
        if (activity != null) {
            cart = updatedCart;
            CartManager.storeCart(cart);
            updateViews();
            updateIcePackView(updatedCart);
            CartBandUpdater.refresh(updatedCart, cartItemsAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1006 matches the one used when opening the ice-pack info screen. The coupon
        // is applied only when the result is OK and ARG_ICE_PACK_ACCEPTED is true.
        if (requestCode == 1006) {
            if (resultCode == AppCompatActivity.RESULT_OK && data != null && data.hasExtra("ARG_ICE_PACK_ACCEPTED") &&
                    data.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false)) {
                CheckoutUtils.updateCartCoupon(activity, this, cart, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate. getArguments() must be non-null, and the cart
        // comes from CartManager by ARG_SHOPPING_CART_ID.
        activity = getActivity();
        cart = CartManager.getCart(getArguments().getLong("ARG_SHOPPING_CART_ID"));
        // The cast is unchecked. The field is null when the argument is absent.
        unavailableVintageIds = (ArrayList<Long>) getArguments().getSerializable("unavailable_quadalio");
        offerMerchant = getArguments().getBoolean("ARG_OFFER_MERCHANT");
        shipTo = (ShipTo) getArguments().getSerializable("ARG_SHIP_TO");

        super.onCreate(savedInstanceState);
        // Enables the menu whose edit item leads to confirmClearCart in onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_shopping_cart, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout and sets up recyclerView, which is used on the next
        // line.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 12));

        browseMerchantButton = (TextView) view.findViewById(R.id.browse_merchant);
        checkoutButton = (TextView) view.findViewById(R.id.checkout);
        deleteCartButton = (TextView) view.findViewById(R.id.delete_cart);
        totalSavingsView = (TextView) view.findViewById(R.id.cart_total_savings);
        shippingMessageView = (TextView) view.findViewById(R.id.fragment_shipping_message);
        progressContainer = view.findViewById(R.id.progressBarContainer);

        // The helper is configured before the first updateViews, because updateViews assigns its
        // adapter and calls bindCart on it.
        cartViewHelper = new CartViewHelper(getActivity(), view);
        cartViewHelper.shipTo = shipTo;
        cartViewHelper.session = AdventureSession.SINGLE_CART;
        cartViewHelper.showQuantity = true;
        cartViewHelper.showPrices = false;
        // First bind, made before filters are set up while hasFilters still holds its default
        // false. The call at the end of the method rebinds once hasFilters is known.
        updateViews();

        // The ice-pack view is looked up here and must be assigned before updateIcePackView uses
        // it.
        icePackView = view.findViewById(R.id.ice_packs_include);
        updateIcePackView(cart);

        filterTabs = view.findViewById(R.id.filter_buttons);
        hasFilters = FilterManager.setupFilters(activity, cart, filterTabs);

        updateViews();
        return view;
    }

    /**
     * Cart events go to FilterManager together with the merge adapter and recycler view, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(final CartEvent cartEvent) {
        FilterManager.handleCartEvent(cartEvent, mergeAdapter, recyclerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartRefreshEvent e) {
        // Re-reads the cart from CartManager by its current id. The ice-pack row, buttons and
        // bands are then refreshed from the new object.
        cart = CartManager.getCart(cart.id);
        updateIcePackView(cart);
        updateViews();
        CartBandUpdater.refresh(cart, cartItemsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The edit item leads to the same confirmation dialog as the delete button.
        if (item.getItemId() == R.id.edit) {
            confirmClearCart();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is re-fetched on every resume. A cart with id 0 or below, or with a null items
        // list, closes the screen instead of rebinding.
        cart = CartManager.getCart(cart.id);
        if (cart.id > 0 && cart.items != null) {
            updateIcePackView(cart);
            updateViews();
            CartBandUpdater.refresh(cart, cartItemsAdapter);
        } else {
            activity.supportFinishAfterTransition();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop limit both subscriber methods to the
        // started state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
