/*
 * Shows a cart upsell screen inside a bottom sheet: setupPresenters builds the cart summary,
 * checkout, trust badge and (when upselling applies) recommendation bands on the shared
 * sectionAdapter, and onCreateView wires the toolbar, floating checkout view and sheet behavior.
 * onCreate must run first, because it loads the cart from CartManager and captures the activity
 * that later methods use. The cart field is then replaced from CartManager's cache on resume, on a
 * CartRefreshEvent and in onCartUpdated, and each path rebinds the presenters and the checkout
 * holder to the new cart. EventBus delivery happens only between onStart and onStop, and bottom
 * sheet state changes drive the toolbar fade and closing the activity.
 */
package com.soltator.marketsection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.cart.CartEventListener;
import app.quadalio.cart.CartManager;
import app.quadalio.helpers.FilterManager;
import app.quadalio.cart.IcePackListener;
import app.quadalio.checkout.icepack.IcePackInfoHelper;
import app.quadalio.events.cart.CartEvent;
import app.quadalio.events.cart.CartRefreshEvent;
import app.quadalio.market.ToolbarRevealRunnable;
import app.quadalio.market.UpsellScrollListener;
import app.quadalio.market.bands.BaseBand;
import app.market.bands.CartActionBand;
import app.market.bands.CartBand;
import app.market.bands.CartSummaryPresenter;
import app.market.bands.CartTopSellingBand;
import app.market.bands.FooterPresenter;
import app.market.bands.MixedCaseBand;
import app.market.bands.OnSaleBand;
import app.market.bands.PriceListPresenter;
import app.market.bands.PromoOffersBand;
import app.quadalio.market.bands.upsell.RelatedWinesBand;
import app.market.bands.ShippingPresenter;
import app.market.bands.SuperCardBand;
import app.market.bands.SuperCardTopPickBand;
import app.market.bands.SuperCardTopRatedRedBand;
import app.market.bands.TopPicksBand;
import app.market.bands.UpsellAdapter;
import app.market.bands.UpsellCarouselPresenter;
import app.market.bands.WineListPresenter;
import app.market.bands.WishlistBand;
import market.explore.BannerBinder;
import market.explore.MixedCasePresenter;
import app.ui.CartAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.ShipTo;
import com.soltator.marketsection.activities.UpsellingActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the cart event listener, quantity picker listener and cart action listener for the bands
 * and helpers it creates, so their callbacks come back to this fragment.
 */
public class UpsellingFragment extends LazyLoadingListFragment implements CartEventListener, QuantityPickerBottomSheetDialogFragment.QuantityPickerListener, CartActionBand.CartActionListener {

    public static final String TAG = UpsellingFragment.class.getSimpleName();

    /**
     * Holds the cart shown on screen; setupPresenters finishes the activity when it is null.
     */
    public CartBackend cart;
    public BottomSheetBehavior<View> bottomSheet;
    public AppCompatActivity activity;
    /**
     * The default of 64 is replaced in onCreateView with the theme's actionBarSize converted to
     * pixels, when that attribute resolves.
     */
    public int toolbarHeight = 64;
    public Toolbar toolbar;
    /**
     * Last collapsed or expanded state seen by the sheet callback; it starts at 0, which matches
     * neither state, so the first collapse or expand always runs its toolbar change.
     */
    public int sheetState;
    public ShipTo shipTo;
    public TabLayout filterTabs;
    public View progressContainer;
    public UpsellAdapter adapter;

    // Band Presenters
    public CartBand icePackPresenter;
    public CartActionBand buttonPresenter;
    public CartActionBand.CartActionHolder buttonHolder;
    public CartSummaryPresenter cartSummaryPresenter;
    public MixedCaseBand trustBadgePresenter;
    public View upsellingActionView;
    public boolean offerMerchant;

    /**
     * Only ever appended to, by the super card callback; getShownWineIds merges it with the cart's
     * own wine ids.
     */
    public final List<Long> addedWineIds = new ArrayList<>();

    @Override
    public void showProgress() {
        // Only acts once onCreate has captured the activity; progressContainer itself is assigned
        // in onCreateView.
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
    public int getLayoutId() {
        return R.layout.fragment_upselling;
    }

    @Override
    public List<Integer> getFilterTypes() {
        List<Integer> types;

        // Carts that support an ice pack get a third filter type (2) on top of types 0 and 1.
        if (cart.supportsIcePack()) {
            types = Arrays.asList(0, 1, 2);
        } else {
            types = Arrays.asList(0, 1);
        }
        return types;
    }

    @Override
    public synchronized void setupPresenters() {
        // Presenters are added in a fixed sequence: list adapter, cart summary, optional ice pack,
        // checkout action, trust badge, then the upsell bands and footer.
        if (cart != null) {
            // The adapter is kept in a field because onResume and the refresh event later swap its
            // cart and notify its list adapter.
            addPresenter(adapter = new UpsellAdapter(sectionAdapter, activity, cart));

            CartAdapter cartAdapter = new CartAdapter(activity, getParentFragmentManager(), this, this, cart, AdventureSession.CART_UPSELLING);

            // CartItem
            addPresenter(cartSummaryPresenter = new CartSummaryPresenter(sectionAdapter, activity, cart, shipTo, AdventureSession.CART_UPSELLING, cartAdapter));

            if (cart.supportsIcePack()) {
                // Ice Pack
                icePackPresenter = new CartBand(sectionAdapter);
                // Clicking the info opens IcePackInfoActivity with request code 1006, whose result
                // onActivityResult handles; toggling updates the cart coupon through CheckoutUtils
                // with this fragment passed along.
                IcePackInfoHelper helper = new IcePackInfoHelper(activity, cart.id, new IcePackListener() {
                    @Override
                    public void onIcePackInfoClicked() {
                        Intent intent = new Intent(activity, IcePackInfoActivity.class);
                        intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                        UpsellingFragment.this.startActivityForResult(intent, 1006);
                    }

                    @Override
                    public void onIcePackToggled(boolean isChecked) {
                        CheckoutUtils.updateCartCoupon(activity, UpsellingFragment.this, cart, isChecked);
                    }
                });
                icePackPresenter.delegate = helper;
                addPresenter(icePackPresenter);
            }

            addPresenter(buttonPresenter = new CartActionBand(activity, sectionAdapter, cart, this));

            addPresenter(trustBadgePresenter = new MixedCaseBand(sectionAdapter, activity, cart));

            // Skip the Upselling Content if the Shopping cart contains a country value prompt
            if (CartManager.isUpsellAvailable(cart) && !CheckoutUtils.shouldShowCountryPrompt(cart)) {

                // One callback instance is shared by the three super card bands, so ids one band
                // reports through addShownWineId are visible to the others.
                SuperCardBand.SuperCardCallback callback = new SuperCardBand.SuperCardCallback() {
                    @Override
                    public void addShownWineId(long wineId) {
                        addedWineIds.add(wineId);
                    }

                    @Override
                    public List<Long> getShownWineIds() {
                        // With 2 reported ids and 3 cart items, the list is sized for 5, gets the
                        // 2 reported ids first, then each cart wine id, skipping items whose
                        // vintage or wine is null; with no cart items the live addedWineIds list
                        // itself is returned.
                        if (cart != null && cart.items != null && !cart.items.isEmpty()) {
                            int cartWinesLength = cart.items.size();
                            int totalSingleWinesLength = cartWinesLength + addedWineIds.size();

                            ArrayList<Long> ids = new ArrayList<>(totalSingleWinesLength);
                            ids.addAll(addedWineIds);
                            for (CartItemBackend item : cart.items) {
                                if (item != null && item.vintage != null && item.vintage.wine != null) {
                                    ids.add(item.vintage.wine.getId());
                                }
                            }

                            return ids;
                        }
                        return addedWineIds;
                    }
                };

                addPresenter(new SuperCardTopPickBand(callback, sectionAdapter, activity, getChildFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING));

                // Top Selling Wines Band
                addPresenter(new CartTopSellingBand(callback, sectionAdapter, activity, getChildFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING, cart.getWineStyleIds()));

                // Top Rated Wines Band
                addPresenter(new SuperCardTopRatedRedBand(callback, sectionAdapter, activity, getChildFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING));

                // The ARG_OFFER_MERCHANT argument picks a single promo offers band instead of the
                // eight banner bands below.
                if (offerMerchant) {
                    addPresenter(new PromoOffersBand(sectionAdapter, activity, cart.merchant_id));

                } else {
                    // Top Picks
                    BaseBand<BannerBinder.UpsellItem> topPicks = new TopPicksBand(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, cart.merchant != null ? cart.merchant.getName() : null, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    topPicks.bindCart(cart);
                    addPresenter(topPicks);

                    // Wishlist
                    BaseBand<BannerBinder.UpsellItem> wishlist = new WishlistBand(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    wishlist.bindCart(cart);
                    addPresenter(wishlist);

                    // On Sales
                    BaseBand<BannerBinder.UpsellItem> onSale = new OnSaleBand(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    onSale.bindCart(cart);
                    addPresenter(onSale);

                    // Related wines
                    BaseBand<BannerBinder.UpsellItem> relatedWines = new RelatedWinesBand(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    relatedWines.bindCart(cart);
                    addPresenter(relatedWines);

                    // Upsell Carousel
                    BaseBand<BannerBinder.UpsellItem> upsellCarousel = new UpsellCarouselPresenter(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    upsellCarousel.bindCart(cart);
                    addPresenter(upsellCarousel);

                    // Wine List
                    BaseBand<BannerBinder.UpsellItem> wineList = new WineListPresenter(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    wineList.bindCart(cart);
                    addPresenter(wineList);

                    // Price List
                    BaseBand<BannerBinder.UpsellItem> priceList = new PriceListPresenter(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    priceList.bindCart(cart);
                    addPresenter(priceList);

                    // Shipping From
                    BaseBand<BannerBinder.UpsellItem> shipping = new ShippingPresenter(sectionAdapter, activity, getFragmentManager(), cart.merchant_id, TrackingEvent.CART_UPSELL_BAND, AdventureSession.CART_UPSELLING);
                    shipping.bindCart(cart);
                    addPresenter(shipping);
                }

                // Cart Footer
                addPresenter(new FooterPresenter(sectionAdapter, activity, cart));
            }

        } else {
            // Without a cart there is nothing to show, so the activity is closed.
            activity.supportFinishAfterTransition();
        }
    }

    /**
     * The fade starts right away, while the elevation and transparent status bar are applied in a
     * runnable posted to the toolbar's queue; the floating action view is hidden at once.
     */
    public final void hideToolbar() {
        toolbar.animate().alpha(0).start();
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setElevation(toolbar, 0);
                activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
            }
        });
        upsellingActionView.setAlpha(0);
        upsellingActionView.setVisibility(View.GONE);
    }

    @Override
    public void onQuantityChanged(CartItemBackend item, CheckoutPriceBackend checkoutPrice, int quantity) {
        // Passes this fragment and the cart id to CheckoutUtils, which carries out the quantity
        // change.
        CheckoutUtils.updateCartItemQuantity(getActivity(), this, cart.id, item, checkoutPrice, quantity);
    }

    @Override
    public boolean isChangeVisible() {
        return true;
    }

    /*
     * UI
     ********************************************************************************************* */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates getLayoutId's layout and supplies the recyclerView used below.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        progressContainer = rootView.findViewById(R.id.progressBarContainer);
        filterTabs = rootView.findViewById(R.id.filter_buttons);

        FilterManager.setupFilterTabs(activity, cart, filterTabs);
        // UI
        final TypedValue typedValue = new TypedValue();
        // When the theme defines actionBarSize, its dimension is converted to pixels with the
        // current display metrics.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }

        // Upselling floating action & price breakdown
        upsellingActionView = rootView.findViewById(R.id.upselling_action);
        // The cast requires the superclass to have set a LinearLayoutManager on the list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new UpsellScrollListener(this, layoutManager));

        // The holder wraps the floating checkout view so later cart refreshes can rebind its
        // checkout, savings and shipping message.
        buttonHolder = new CartActionBand.CartActionHolder(upsellingActionView);
        CartActionBand.bindCheckout(buttonHolder, this, cart);

        // Toolbar
        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // A title is set only when the merchant exists and has a non-empty name.
        if (cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName())) {
            toolbar.setTitle(cart.merchant.getName());
        }
        // The toolbar becomes the support action bar with a close icon as home, and
        // onOptionsItemSelected handles that button.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(activity, toolbar);

        bottomSheet = BottomSheetBehavior.from(rootView.findViewById(R.id.bottom_sheet));

        // The peek height is 90% of the screen height, so a 2000 px tall display gives 1800 px; if
        // reading the display throws or gives 0, the sheet's own peek height stays.
        int peekHeight = 0;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            peekHeight = (int) (metrics.heightPixels * .9);
        } catch (Exception e) {
            // If this causes an exception we take default value
        }
        if (peekHeight > 0) {
            bottomSheet.setPeekHeight(peekHeight);
        }
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, final int newState) {
                // Hiding the sheet closes the activity; collapsing hides the toolbar and expanding
                // fades it back in, each only when the state differs from sheetState, so repeated
                // reports of one state don't replay the animation.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    activity.supportFinishAfterTransition();

                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (sheetState != newState) {
                        hideToolbar();
                    }
                    sheetState = newState;

                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (sheetState != newState) {
                        toolbar.animate().alpha(1).start();
                        toolbar.post(new ToolbarRevealRunnable(UpsellingFragment.this));
                    }
                    sheetState = newState;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Reset Toolbar
        hideToolbar();

        return rootView;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(CartEvent event) {
        // Delivered on the main thread by EventBus; the event is handed to FilterManager together
        // with the list adapter and recycler view.
        FilterManager.handleCartEvent(event, sectionAdapter, recyclerView);
    }

    @Override
    public void onCartUpdated(CartBackend updatedCart) {
        // The updated cart is cached even when the fragment has no activity; the presenters are
        // rebound only when it has one.
        CartManager.cacheCart(updatedCart);

        if (activity != null) {
            cart = updatedCart;
            CartManager.cacheCart(cart);

            // Update Presenters
            cartSummaryPresenter.updateCart(cart);
            buttonPresenter.setCart(cart);
            if (icePackPresenter != null) {
                icePackPresenter.updateCart(updatedCart);
            }
            CartActionBand.bindCheckout(buttonHolder, this, cart);
            MixedCasePresenter.bind(cart, trustBadgePresenter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1006 with RESULT_OK and an ARG_ICE_PACK_ACCEPTED extra of true turns the
        // ice pack coupon on; every other result changes nothing, and the superclass always
        // receives the result.
        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("ARG_ICE_PACK_ACCEPTED")) {
                    boolean iceAccepted = data.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false);
                    if (iceAccepted) {
                        CheckoutUtils.updateCartCoupon(activity, this, cart, true);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Included Events
     ********************************************************************************************* */

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartRefreshEvent event) {
        // Reloads the cart by id from CartManager, then rebinds the list adapter, presenters,
        // savings, shipping message, checkout button and trust badge, much as onResume does.
        cart = CartManager.getCart(cart.id);

        // Update Cart Items
        adapter.cart = cart;
        adapter.listAdapter.notifyDataSetChanged();
        cartSummaryPresenter.updateCart(cart);
        buttonPresenter.setCart(cart);
        if (icePackPresenter != null) {
            icePackPresenter.updateCart(cart);
        }
        CartActionBand.bindSavings(cart, activity, buttonHolder.savingsView);
        CartActionBand.bindShippingMessage(cart, buttonHolder.shippingMessage);
        CartActionBand.bindCheckout(buttonHolder, this, cart);
        MixedCasePresenter.bind(cart, trustBadgePresenter);
    }

    /*
     * Lifecycle
     ********************************************************************************************* */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All arguments are read before super.onCreate so the cart and activity are set before the
        // superclass goes on; the ARG_SHOPPING_CART_ID argument must be present.
        cart = CartManager.getCart(getArguments().getLong("ARG_SHOPPING_CART_ID"));
        offerMerchant = getArguments().getBoolean("ARG_OFFER_MERCHANT");
        activity = (AppCompatActivity) getActivity();
        shipTo = (ShipTo) getArguments().getSerializable("ARG_SHIP_TO");
        super.onCreate(savedInstanceState);
        // Needed so the home button press reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home shows the leave warning when the host UpsellingActivity asks for it and otherwise
        // closes the activity; the press counts as handled either way.
        if (item.getItemId() == android.R.id.home) {
            if (activity instanceof UpsellingActivity && ((UpsellingActivity) activity).shouldShowLeaveWarning()) {
                ((UpsellingActivity) activity).showLeaveWarningDialog();

            } else {
                activity.supportFinishAfterTransition();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh local data model and verify if cart is valid
        cart = CartManager.getCart(cart.id);

        if (cart.id > 0 && cart.items != null) {
            adapter.cart = cart;
            adapter.listAdapter.notifyDataSetChanged();
            cartSummaryPresenter.updateCart(cart);
            buttonPresenter.setCart(cart);
            CartActionBand.bindSavings(cart, activity, buttonHolder.savingsView);
            CartActionBand.bindShippingMessage(cart, buttonHolder.shippingMessage);
            CartActionBand.bindCheckout(buttonHolder, this, cart);
            if (icePackPresenter != null) {
                icePackPresenter.updateCart(cart);
            }
            MixedCasePresenter.bind(cart, trustBadgePresenter);

        } else {
            activity.supportFinishAfterTransition();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits the two subscriber methods to the
        // time the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops any further event from reaching the fragment
        // once it begins stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean isAddToCartHidden() {
        // Always true for this screen.
        return true;
    }

    @Override
    public boolean isFilterable() {
        // Always true for this screen, which goes with the filter tabs set up in onCreateView.
        return true;
    }
}
