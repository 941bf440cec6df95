/*
 * Shows one mixed case of wines as a swipeable pager with one page per item, plus a price footer
 * and checkout and Google Pay buttons. The case comes either as a serialized intent extra or, when
 * the intent carries a URI, from an API call built from that URI's style, price and location
 * parameters. Both paths must set mixedCase before calling populateViews, which fills the prices,
 * shipping labels, background and button listeners. updateCheckoutButton and the Google Pay
 * availability callback share paymentAvailable and the merchant's cart state to pick which buttons
 * show, and runInBackground hands add-to-cart work to a worker thread.
 */
package com.soltator.marketsection.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.cart.CartManager;
import app.quadalio.helpers.FilterManager;
import app.quadalio.market.listeners.MixedCaseLoadedRunnable;
import app.quadalio.market.listeners.MixedCaseLoadingRunnable;
import app.quadalio.market.listeners.MixedCaseShippingRunnable;
import app.quadalio.market.listeners.MixedCaseFreeShippingRunnable;
import app.quadalio.market.listeners.MixedCaseGooglePayClickListener;
import app.quadalio.market.listeners.MixedCaseCheckoutClickListener;
import app.market.listeners.MixedCaseRefreshRunnable;
import app.market.listeners.MixedCaseCloseClickListener;
import app.market.listeners.MixedCaseAddToCartRunnable;
import market.explore.MixedCasePresenter;
import app.quadalio.api.ApiClient;
import app.quadalio.payment.PaymentDetails;
import app.quadalio.checkout.helpers.GooglePayHelper;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Country;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.marketsection.ParallaxViewPager;
import com.soltator.marketsection.R;
import com.soltator.marketsection.fragments.MixedCaseFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCases;
import com.soltator.views.TextUtils;

import ui.pager.adapter.BaseFragmentPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MixedCaseActivity extends BaseActivity {
    public static final String TAG = MixedCaseActivity.class.getSimpleName();
    public Toolbar toolbar;
    /**
     * Read from the "mixed_case_source" key of the bundle given to populateViews, falling back to
     * "Mixed-case" when that bundle is null or lacks the key.
     */
    public String mixedCaseSource;
    /**
     * The intent's "source" extra, handed to every page fragment through the pager adapter; null
     * when the intent has none.
     */
    public String source;
    public ContentLoadingProgressBar loadingBar;
    public TextView shippingInfo;
    public TextView freeShipping;
    public ParallaxViewPager parallaxPager;
    /**
     * Set in onCreate from the intent extra or the API response; the methods here treat null as
     * nothing to show.
     */
    public MixedCase mixedCase;
    public View paymentFooter;
    public View googlePayButton;
    public Button checkoutButton;
    public TextView symbolLeft;
    public TextView price;
    public TextView symbolRight;
    /**
     * Starts false and is set only by the Google Pay availability callback, so
     * updateCheckoutButton never reveals the Google Pay button before that check succeeds.
     */
    public boolean paymentAvailable;

    /**
     * Picasso holds a Target only weakly, so each one is kept here to stop it being collected
     * before its bitmap arrives.
     */
    public List<Target> pictureTargets = new ArrayList<>();


    /**
     * Splits a formatted price into a bare number and a symbol placed on the side where the
     * formatter put it. If the currency is null, none of the three views is changed, so any
     * earlier text stays. The unused symbol view is not cleared.
     */
    public static void setPriceText(TextView symbolLeft, TextView price, TextView symbolRight, double priceValue, Currency currency) {
        String prc = TextUtils.avgPriceFormatter(priceValue, currency, MainApplication.locale);
        if (currency != null) {

            // A leading digit means the symbol trails the number; if the formatter returned
            // "$12.50", the first char is not a digit and "$" goes to symbolLeft.
            if (prc.length() > 0 && Character.isDigit(prc.charAt(0))) {
                symbolRight.setText(currency.getSymbol(MainApplication.locale));
            } else {
                symbolLeft.setText(currency.getSymbol(MainApplication.locale));
            }

            // Both the ISO code and the symbol are stripped, since the formatter may emit either.
            prc = prc.replace(currency.getCurrencyCode(), "").replace(currency.getSymbol(MainApplication.locale), "");
            price.setText(prc);
        }
    }

    /**
     * Picks the richest template the data allows: country with region and a known type, country
     * with a known type, country alone, country with region, or just the type name. With neither a
     * country nor a known type, the text is left unchanged. A region without a country is ignored,
     * and wineType must be non-null because equals is called on it.
     */
    public static void setOriginText(TextView txt, String country, String region, WineType wineType) {
        Context c = CoreApplication.instance;
        if (!android.text.TextUtils.isEmpty(country) && !android.text.TextUtils.isEmpty(region) && !wineType.equals(WineType.UNKNOWN))
            txt.setText(c.getResources().getString(R.string.flag_type_region_country, country, FilterManager.getWineTypeName(wineType, c), region, new Locale("", country).getDisplayCountry(MainApplication.locale)));
        else if (!android.text.TextUtils.isEmpty(country) && android.text.TextUtils.isEmpty(region) && !wineType.equals(WineType.UNKNOWN))
            txt.setText(c.getResources().getString(R.string.flag_type_country, country, FilterManager.getWineTypeName(wineType, c), new Locale("", country).getDisplayCountry(MainApplication.locale)));
        else if (!android.text.TextUtils.isEmpty(country) && android.text.TextUtils.isEmpty(region))
            txt.setText(c.getResources().getString(R.string.flag_country, country, new Locale("", country).getDisplayCountry(MainApplication.locale)));
        else if (!android.text.TextUtils.isEmpty(country) && !android.text.TextUtils.isEmpty(region))
            txt.setText(c.getResources().getString(R.string.flag_region_country, country, region, new Locale("", country).getDisplayCountry(MainApplication.locale)));
        else if (!wineType.equals(WineType.UNKNOWN))
            txt.setText(FilterManager.getWineTypeName(wineType, c));
    }

    @Override
	public void onPause() {
		super.onPause();
		scheduleCleanup(50);
	}

    public final void populateViews(Bundle savedInstanceState) {
        // The bundle here is the intent extras, or null on the link path, not a saved instance
        // state.
        mixedCaseSource = savedInstanceState != null && savedInstanceState.containsKey("mixed_case_source") ? savedInstanceState.getString("mixed_case_source") : "Mixed-case";
        source = getIntent().getStringExtra("source");

        if (mixedCase != null) {

            // This raw value stays visible when the total is zero or below, or when setPriceText
            // gets a null currency.
            price.setText(String.valueOf(mixedCase.totalPrice));

            if (mixedCase.totalPrice > 0) {
                paymentFooter.setVisibility(View.VISIBLE);

                // The first item's currency stands for the whole case, so contents must be
                // non-empty.
                setPriceText(symbolLeft, price, symbolRight, mixedCase.totalPrice, mixedCase.contents.get(0).item.price.currency);
            }

            parallaxPager.setAdapter(new MixedCasePagerAdapter(getSupportFragmentManager(), mixedCase, source));

            // Exactly one of the two shipping views is hidden at once; the runnable posted 200 ms
            // later takes up the follow-up work for that case.
            if (mixedCase.qualifyFreeShipping) {
                shippingInfo.setVisibility(View.GONE);
                shippingInfo.postDelayed(new MixedCaseShippingRunnable(this), 200L);
                // The "shipping included" wording is used only when the user's country is the US.
                if (Country.US.countryCode.equals(ApiClient.getCountryCode())) {
                    freeShipping.setText(R.string.shipping_included);
                }
            } else {
                freeShipping.setVisibility(View.GONE);
                freeShipping.postDelayed(new MixedCaseFreeShippingRunnable(this), 200L);
            }

            if (savedInstanceState != null && savedInstanceState.containsKey("mixed_case_background")) {
                // Clears any earlier parallax image so the old one does not show while the new
                // bitmap loads.
                parallaxPager.setParallax(null);
                Target ImageView = new Target() {

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        // the pager keeps no parallax background
                    }


                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // nothing to show while loading
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        parallaxPager.setParallax(bitmap);
                    }
                };


                pictureTargets.add(ImageView);
                Picasso.get().load(savedInstanceState.getString("mixed_case_background")).into(ImageView);
            }

            checkoutButton.setOnClickListener(new MixedCaseCheckoutClickListener(this));


            googlePayButton.setOnClickListener(new MixedCaseGooglePayClickListener(this));


            // The answer arrives later, so buttons shown before then depend on
            // updateCheckoutButton with paymentAvailable still false.
            GooglePayHelper.getInstance().checkAvailability(this, new GooglePayHelper.GooglePayCallback() {

                @Override
                public void onFailure() {
                    paymentAvailable = false;
                    googlePayButton.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                    paymentAvailable = true;

                    // With a cart already open for this merchant, the item joins that cart, so
                    // Google Pay stays hidden even when available.
                    if (CartManager.getCartForMerchant(mixedCase.merchantId) != null) {
                        googlePayButton.setVisibility(View.GONE);
                    } else {
                        googlePayButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            updateCheckoutButton();

            // The array alternates key and value: "Band type" maps to "Mixed case page",
            // "style_id" to the first item's style, and so on.
            CoreApplication.instance.trackEvent(AnalyticsEvents.TrackingEvent.MARKET_SHOW_BAND, new Serializable[]{"Band type", "Mixed case page",
                    "style_id", mixedCase.contents.get(0).item.vintage.wine.getStyle_id(),
                    "merchant_id", mixedCase.merchantId,
                    "total_price", mixedCase.totalPrice,
                    "average_rating", mixedCase.averageRating,
                    "qualify_free_shipping", mixedCase.qualifyFreeShipping});
        } else {
            // Without a case there is nothing to show, so the activity closes.
            supportFinishAfterTransition();
        }
    }

    /**
     * Shows the loading state on the UI thread, then runs the add-to-cart work off it. Does
     * nothing if no case is loaded.
     */
    public final void runInBackground(final PaymentDetails paymentDetails, final boolean addedToCart) {
        if (mixedCase == null) {
            return;
        }

        loadingBar.post(new MixedCaseLoadingRunnable(this));

        // A fresh single-thread executor per call; shutdown lets the queued task finish, takes no
        // new work, and lets the thread end afterwards.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new MixedCaseAddToCartRunnable(this, addedToCart, paymentDetails));
        executor.shutdown();
    }

    /**
     * Syncs the button label and Google Pay visibility with the cart: "add to cart" when this
     * merchant already has a cart, "checkout" otherwise. Google Pay is only ever shown here, never
     * hidden, when no cart exists, so hiding on unavailability is left to the availability
     * callback.
     */
    public final void updateCheckoutButton() {
        if (mixedCase != null) {
            if (CartManager.getCartForMerchant(mixedCase.merchantId) != null) {
                checkoutButton.setText(R.string.add_to_cart);
                googlePayButton.setVisibility(View.GONE);
            } else {
                checkoutButton.setText(R.string.checkout);
                if (paymentAvailable) {
                    googlePayButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            checkoutButton.setText("");
            googlePayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mixed_case);

        shippingInfo = (TextView) findViewById(R.id.shipping_info);
        freeShipping = (TextView) findViewById(R.id.free_shipping);
        parallaxPager = (ParallaxViewPager) findViewById(R.id.mixed_case_content);
        googlePayButton = findViewById(R.id.google_pay);
        checkoutButton = (Button) findViewById(R.id.checkout);
        symbolLeft = (TextView) findViewById(R.id.symbol_left);
        price = (TextView) findViewById(R.id.price);
        symbolRight = (TextView) findViewById(R.id.symbol_right);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingBar = (ContentLoadingProgressBar) findViewById(R.id.loading);
        paymentFooter = findViewById(R.id.payment_footer);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new MixedCaseCloseClickListener(this));

        // A URI in the intent means the case must be fetched; the refresh runnable shows loading
        // meanwhile.
        if (getIntent().getData() != null) {
            loadingBar.post(new MixedCaseRefreshRunnable(this));

            Uri data = getIntent().getData();
            String styleId = data.getQueryParameter("wine_style_id");
            String minPrice = data.getQueryParameter("min_bottle_price");
            String maxPrice = data.getQueryParameter("max_case_price");
            String country = data.getQueryParameter("country_code");
            String state = data.getQueryParameter("state");
            Float floatMinPrice = null;
            Float floatMaxPrice = null;
            Long longStyleId = null;

            // All parsing shares one try, so a bad style id also leaves both prices unset, and a
            // bad minimum leaves the maximum unset. A missing style id throws and leaves
            // longStyleId null.
            try {
                longStyleId = Long.valueOf(styleId);

                if (minPrice != null) {
                    floatMinPrice = Float.valueOf(minPrice);
                }

                if (maxPrice != null) {
                    floatMaxPrice = Float.valueOf(maxPrice);
                }
            } catch (Exception e) {
                // malformed parameters are left unset
            }

            // true when the link's country and state fit the user's own location
            boolean invalidState = country == null && state == null || (country == null || android.text.TextUtils.equals(country, ApiClient.getCountryCode())) && (state == null || android.text.TextUtils.equals(state, ApiClient.getStateCode()));

            // When the link targets another location, its price and location filters are all
            // dropped. For example, country "fr" for a US user gives false here, so the request
            // goes out with the user's own country and no prices.
            if (!invalidState) {
                floatMinPrice = null;
                floatMaxPrice = null;

                country = null;
                state = null;
            }

            // Fails when the style id is missing, or when the link's location matches but gives no
            // maximum case price.
            if (longStyleId == null || (invalidState && floatMaxPrice == null)) {
                CartManager.showError(this);
                supportFinishAfterTransition();
                return;
            } else {
                if (country == null) {
                    country = ApiClient.getCountryCode();
                }

                // For US requests without a state, the user's own state is used if one is known.
                if ("us".equalsIgnoreCase(country) && state == null && !android.text.TextUtils.isEmpty(ApiClient.getStateCode())) {
                    state = ApiClient.getStateCode();
                }

                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // can be touched directly inside them.
                Call<MixedCases> caseCall = ApiClient.getInstance().getService().getUserMixedCases(CoreApplication.getUserId(), longStyleId, null, null, floatMaxPrice, floatMinPrice, null, null, null, null, null, null, null, null, null, country, state);
                caseCall.enqueue(new Callback<MixedCases>() {

                    @Override
                    public void onFailure(Call<MixedCases> call, Throwable t) {
                        CartManager.showError(MixedCaseActivity.this);
                        supportFinishAfterTransition();
                    }

                    @Override
                    public void onResponse(Call<MixedCases> call, Response<MixedCases> response) {
                        if (response.isSuccessful()) {
                            mixedCase = MixedCasePresenter.toMixedCase(response.body());

                            if (mixedCase != null) {
                                // Passing null means the default source label applies and no
                                // background image is loaded.
                                populateViews(null);
                                loadingBar.post(new MixedCaseLoadedRunnable(MixedCaseActivity.this));
                                return;
                            }
                        }

                        // Reached on an HTTP error or when the presenter yields no case.
                        CartManager.showError(MixedCaseActivity.this);
                        supportFinishAfterTransition();
                    }
                });
            }
        } else {
            // Here the extras bundle also supplies the optional "mixed_case_source" and
            // "mixed_case_background" keys read by populateViews.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("mixed_case")) {
                    mixedCase = (MixedCase) getIntent().getSerializableExtra("mixed_case");
                }

                if (mixedCase != null) {
                    populateViews(bundle);
                } else {
                    supportFinishAfterTransition();
                }
            } else {
                supportFinishAfterTransition();
            }
        }
    }

    @Override
	public void onResume() {
		super.onResume();
        // Runs again each time the screen returns, because the merchant's cart may have changed
        // meanwhile.
        updateCheckoutButton();
	}

    /**
     * One page per case item; each page gets the whole case plus its position and the source.
     */
    public static class MixedCasePagerAdapter extends BaseFragmentPagerAdapter {

        public final MixedCase mixedCase;
        public final String source;
        /**
         * Live fragments keyed by position, added when a page is instantiated and removed when it
         * is destroyed.
         */
        public SparseArray<Fragment> fragments = new SparseArray<>();

        public MixedCasePagerAdapter(FragmentManager fragmentManager, MixedCase mixedCase, String source) {
            super(fragmentManager);
            this.mixedCase = mixedCase;
            this.source = source;
        }

        /**
         * Creates a new fragment each time; reuse of existing pages is up to the superclass's
         * instantiateItem.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("mixed_case", mixedCase);
            bundle.putInt("position", position);
            bundle.putString("source", source);
            Fragment fragment = new MixedCaseFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);

            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Matches the number of items, so contents must be non-null.
            return mixedCase.contents.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records whatever fragment the superclass returns, whether newly made or reused.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }
}
