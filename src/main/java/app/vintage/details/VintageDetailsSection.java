/*
 * Renders the header row of a wine page inside a composite RecyclerView adapter: the wine and
 * winery names, the type and origin line, the wishlist, share and rating controls, and below them
 * a swappable buy area. onBindViewHolder fills one TopDetailsViewHolder from the section's mutable
 * fields (vintage, userVintage, merchant price data, selectedPrice, mixedCase), so callers update
 * those fields and then rebind to refresh the row. The buy area takes one of three forms: a
 * checkout price panel when merchantPricesList holds prices, a web-merchant panel when only
 * merchantPrice is set, or else a loading placeholder or nothing. The Host interface supplies the
 * activity, counters, feature flags and ownership of the offer countdown timer, and every click is
 * delegated to small listener classes that receive this section.
 */
package app.vintage.details;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.util.CheckoutUtils;
import app.recycler.composite.RenderContext;
import app.support.CommonHelpers;
import app.quadalio.analytics.AnalyticsEvents;
import app.database.DatabaseHelper;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.cart.CartManager;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.helpers.FilterManager;
import app.quadalio.helpers.ImageUriResolver;
import app.quadalio.helpers.VintageHelper;
import app.quadalio.rating.RatingHandler;
import androidx.core.content.res.ResourcesCompat;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.activities.BuyingOptionsActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.marketsection.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.FancyPriceView;
import com.soltator.views.SpannableTextView;
import com.soltator.views.WineRating;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import soltator.web.app.R;

/**
 * Every bind re-reads the public fields below, so changing a field has no visible effect until the
 * owning adapter rebinds this row.
 */
public class VintageDetailsSection extends BaseRenderAdapter {

    public static final String TAG = "r2";
    public final FragmentActivity activity;
    public UserVintage userVintage;
    public Vintage vintage;
    public final Listener listener;
    public final Host host;
    /**
     * When this is non-null, the checkout panel neither shows nor refreshes the "show all buying
     * options" entry, unless host.alwaysShowBuyingOptions() is true; the web panel then never
     * requests a price update.
     */
    public final Long priceRequestId;
    public final Long merchantRequestId;

    /**
     * Only the sizes of these two lists are read here, and their sum is the seller count that
     * decides whether "show all buying options" appears.
     */
    public ArrayList<MerchantWithCheckoutPrices> merchantsWithPrices = new ArrayList<>();
    public ArrayList<MerchantWithCheckoutPrices> otherMerchantsWithPrices = new ArrayList<>();
    /**
     * A merchant paired with a non-empty price list selects the checkout panel; merchantPrice is
     * consulted only when this pair is absent or incomplete.
     */
    public Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPricesList = null;
    public Pair<MerchantBackend, CheckoutPriceBackend> merchantPrice = null;
    /**
     * When true, the names, origin and edit block is hidden, but the rating controls and the buy
     * area are still bound.
     */
    public boolean detailsHidden;
    /**
     * Makes the low-inventory analytics event fire at most once for each section instance, however
     * many times the row is rebound.
     */
    public boolean lowInventoryTracked;
    /**
     * Set to true to keep the loading placeholder from showing when no price data is present yet;
     * the buy container is then emptied instead.
     */
    public boolean loadingDisabled;
    public boolean showBuyingInfo;
    public MixedCase mixedCase;

    /**
     * The Host argument is stored as host and used for every activity, timer and counter lookup
     * during binding and clicks.
     */
    public VintageDetailsSection(RenderContext renderContext, FragmentActivity activity, UserVintage userVintage, Vintage vintage,
                                 Listener listener, Host tracker, Long priceRequestId, Long merchantRequestId, boolean detailsHidden) {

        super(renderContext);

        this.activity = activity;
        this.userVintage = userVintage;
        this.vintage = vintage;
        this.listener = listener;
        this.host = tracker;
        this.priceRequestId = priceRequestId;
        this.merchantRequestId = merchantRequestId;
        this.detailsHidden = detailsHidden;
    }


    // Reuses the container's current child when it was inflated from the same layout
    public final View inflateContainer(int resId, TopDetailsViewHolder holder) {
        // Only the first child is checked, because this method keeps at most one child in the
        // container.
        if (holder.buyItemContainer.getChildCount() > 0 && (int) holder.buyItemContainer.getChildAt(0).getTag() == resId) {
            return holder.buyItemContainer.getChildAt(0);
        } else {
            holder.buyItemContainer.removeAllViews();
            // The view is inflated without a parent and then added, so it is attached to the
            // container by addView rather than by inflate.
            View v = LayoutInflater.from(host.getActivity()).inflate(resId, null);
            v.setTag(resId);
            holder.buyItemContainer.addView(v);
            return v;
        }
    }


    // Counts the valid items of the first cart belonging to the merchant
    public final int cartItemCount(long merchant_id) {
        int item_count = 0;
        for (CartBackend cart : CartManager.carts) {
            if (cart.merchant_id == merchant_id) {
                for (CartItemBackend item : cart.items) {
                    if (item.valid) {
                        item_count++;
                    }
                }
                return item_count;
            }
        }

        return item_count;
    }

    /**
     * Written during a checkout-panel bind with the price shown on the buy button; the
     * low-inventory text, the price message and the year-divider rule all read it afterwards.
     */
    public CheckoutPriceBackend bestPrice;

    /**
     * Set by setPricesAndAvailability; its availability part drives the alternate-vintage label,
     * the buying-options intent extras and whether the loading spinner shows.
     */
    public MerchantCheckoutPricesAndAvailability checkoutPricesAndAvailability;



    /**
     * The price chosen for the checkout panel; a bind falls back to the cheapest listed price for
     * display but does not write that fallback back here.
     */
    public CheckoutPriceBackend selectedPrice;

    /**
     * Stores a copy of the merchant in the local merchant table when it has no row for that id,
     * then opens the explore results screen filtered by merchant_id.
     */
    public static void openMerchantResults(VintageDetailsSection vintageDetailsSection, MerchantBackend merchant) {
        if (DatabaseHelper.getMerchantDao().load(merchant.getId()) == null) {
            CheckoutUtils.saveMerchant(merchant.getCopy());
        }
        Intent explorerResultsActivityIntent = new Intent(vintageDetailsSection.host.getActivity(), ExploreResultsActivity.class);
        explorerResultsActivityIntent.putExtra("merchant_id", merchant.getId());
        vintageDetailsSection.host.getActivity().startActivity(explorerResultsActivityIntent);

    }

    /**
     * The fields with initializers run after super(view), so itemView is already set when those
     * lookups execute.
     */
    public static class TopDetailsViewHolder extends RecyclerView.ViewHolder {
        public final View topDetails = itemView.findViewById(R.id.top_details);
        public final TextView wineNameView;
        public final TextView wineryNameView;
        /**
         * Not final because onBindViewHolder switches it between the unrated and rated rating
         * views according to whether the user has a review.
         */
        public WineRating wineRating;
        public final LinearLayout ratingBarContainer;

        public final View actionsButton;
        public final TextView shareButton;
        public final CheckedTextView wishButton;
        public final View howDidYouLikeView;
        public final View lastRatedView;
        public final RatingBar lastRatingBar;
        public final TextView tapToRateView;
        public final View whereDidYouGetIt;
        public final LinearLayout buyItemContainer;

        public final TextView typeRegionCountry = itemView.findViewById(R.id.type_region_country);
        public final Button editButton = itemView.findViewById(R.id.edit);

        public TopDetailsViewHolder(View view) {
            super(view);

            itemView.findViewById(R.id.tool_tip);
            itemView.findViewById(R.id.tool_tip_divider);

            // Starts on the unrated view, so a holder that is never bound with rating enabled
            // still has a non-null rating view for setRatingHandler.
            this.wineRating = (WineRating) view.findViewById(R.id.wine_rating_unrated);
            this.actionsButton = view.findViewById(R.id.actions_button);
            this.shareButton = (TextView) view.findViewById(R.id.share_button);
            this.wineNameView = (TextView) itemView.findViewById(R.id.wine_name);
            this.wineryNameView = (TextView) itemView.findViewById(R.id.winery_name);
            this.wishButton = (CheckedTextView) view.findViewById(R.id.wish_button);
            this.howDidYouLikeView = view.findViewById(R.id.howDidYouLike_TextView);
            this.lastRatedView = view.findViewById(R.id.youLastRatedIt);
            this.lastRatingBar = (RatingBar) view.findViewById(R.id.youLastRatedItRating);
            this.tapToRateView = (TextView) view.findViewById(R.id.tapToRate_TextView);
            this.buyItemContainer = (LinearLayout) view.findViewById(R.id.buy_item_container);
            this.ratingBarContainer = (LinearLayout) view.findViewById(R.id.rating_bar);
            this.whereDidYouGetIt = itemView.findViewById(R.id.where_did_you_get_it);
        }
    }

    /**
     * VINTAGE_ID prefers the vintage the availability data refers to, which can differ from the
     * page's vintage, while requested_vintage_id always carries the page's own vintage id.
     */
    public final void openBuyingOptions(Vintage vintage, PriceAvailabilityBackend priceAvailabilityWithPrices) {
        // Logged before the intent is built, so the tap is recorded even if starting the activity
        // fails.
        CoreApplication.app.trackEvent(AnalyticsEvents.Event.WINE_BUTTON_ALL_MERCHANTS, new Serializable[0]);
        Intent merchantsActivity = new Intent(host.getActivity(), BuyingOptionsActivity.class);
        if (priceAvailabilityWithPrices != null && priceAvailabilityWithPrices.vintage != null) {
            merchantsActivity.putExtra("VINTAGE_ID", priceAvailabilityWithPrices.vintage.id);
        } else {
            merchantsActivity.putExtra("VINTAGE_ID", vintage.getId());
        }
        merchantsActivity.putExtra("wine_id", vintage.getWine_id());
        merchantsActivity.putExtra("requested_vintage_id", vintage.getId());

        // The bottle image comes from the host's vintage rather than the vintage parameter.
        Uri bestImage = VintageHelper.getBottleShotUri(host.getVintage());

        if (bestImage != null) {
            merchantsActivity.putExtra("bottle_shot_image", bestImage.toString());
        }

        // FROM_SCREEN is added only when the host has one, so the receiving screen must treat it
        // as optional.
        if (host.getFromScreen() != null) {
            merchantsActivity.putExtra("FROM_SCREEN", host.getFromScreen());
        }

        host.getActivity().startActivity(merchantsActivity);
    }


    /**
     * data must be non-null; when it has no merchants, only checkoutPricesAndAvailability is
     * replaced and selectedPrice stays as it was. A non-null from_screen, or both ids null, goes
     * straight to the default price; otherwise currency, if non-null, is the id searched for, and
     * checkoutPriceId is used only when currency is null.
     */
    public void setPricesAndAvailability(MerchantCheckoutPricesAndAvailability data, Long currency, Long checkoutPriceId, String from_screen) {
        this.checkoutPricesAndAvailability = data;
        if (data.merchants_with_prices != null && !data.merchants_with_prices.isEmpty()) {
            // Example: from_screen null, currency null, checkoutPriceId 11 means the loop below
            // searches for price id 11.
            if (from_screen != null || (currency == null && checkoutPriceId == null)) {
                loadDefaultSelectedPrice();
            } else {
                Long lookForPriceId = currency;
                if (currency == null) {
                    lookForPriceId = checkoutPriceId;
                }
                if (data.merchants_with_prices != null) {
                    // Only prices of merchants with status 3 are looked up
                    for (MerchantWithCheckoutPrices merchantWithCheckoutPrices : data.merchants_with_prices) {
                        // A merchant without prices or with another status is skipped; when no
                        // price matches, the default below is used.
                        if (merchantWithCheckoutPrices.merchant != null && merchantWithCheckoutPrices.merchant.getStatus() == 3 && merchantWithCheckoutPrices.prices != null) {
                            for (CheckoutPriceBackend checkoutPriceBackend : merchantWithCheckoutPrices.prices) {
                                if (checkoutPriceBackend.id == lookForPriceId.longValue()) {
                                    // A match is stored without calling host.selectPrice; only
                                    // loadDefaultSelectedPrice notifies the host.
                                    selectedPrice = checkoutPriceBackend;
                                    return;
                                }

                            }
                        }
                    }
                }
                loadDefaultSelectedPrice();

            }

        }
    }

    /**
     * Takes the first price of the first merchant in list order and reports it to the host; the
     * caller has already checked that the merchant list is not empty.
     */
    private void loadDefaultSelectedPrice() {
        selectedPrice = checkoutPricesAndAvailability.merchants_with_prices.get(0).prices.get(0);
        host.selectPrice(selectedPrice);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place in this class that creates
        // holders for this section.
        TopDetailsViewHolder wineHeaderViewHolder = (TopDetailsViewHolder) holder;

        if (!detailsHidden) {

            String region = null;
            String country = null;

            // Origin text comes from the user's own record when one exists, and from the catalog
            // vintage otherwise.
            if (userVintage != null) {
                region = ImageUriResolver.getRegion(userVintage);
                country = ImageUriResolver.getCountry(userVintage);
            } else {
                region = VintageHelper.getRegion(vintage);
                country = VintageHelper.getCountry(vintage);
            }

            Wine localWine = vintage.getLocal_wine();
            String wineryName;
            // Winery name precedence: the user's local correction, then the light winery of a wine
            // that has no winery id, then the winery loaded from the database by id, and finally
            // an empty string.
            if (userVintage != null && userVintage.getLocal_corrections() != null && !TextUtils.isEmpty(userVintage.getLocal_corrections().getWinery_name())) {
                wineryName = userVintage.getLocal_corrections().getWinery_name();
            } else if (localWine != null && localWine.getWinery_id() == null && localWine.getLightWinery() != null && !TextUtils.isEmpty(localWine.getLightWinery().getName())) {
                wineryName = localWine.getLightWinery().getName();
            } else {
                Winery winery = null;
                if (localWine != null && localWine.getWinery_id() != null) {
                    winery = DatabaseHelper.getWineryDao().load(localWine.getWinery_id());
                }
                // An empty string rather than null is passed, so setText clears any name left from
                // a previous bind.
                wineryName = winery != null && !TextUtils.isEmpty(winery.getName()) ? winery.getName() : "";
            }
            wineHeaderViewHolder.wineryNameView.setText(wineryName);

            String vintageYear = null;
            // The user's corrected year and name override the catalog values only when a
            // correction object exists and the helper reports the corrected field as non-empty.
            if (userVintage != null && userVintage.getLocal_corrections() != null && !CommonHelpers.isVintageYearEmpty(userVintage)) {
                vintageYear = userVintage.getLocal_corrections().getVintage_year();
            } else {
                vintageYear = vintage.getYear();
            }

            String wineName = null;
            if (userVintage != null && userVintage.getLocal_corrections() != null && !CommonHelpers.isWineNameEmpty(userVintage)) {
                wineName = userVintage.getLocal_corrections().getWine_name();
            } else if (vintage.getLocal_wine() != null) {
                wineName = vintage.getLocal_wine().getName();
            }
            // Example: name "Reserva" with year "2015" shows "Reserva 2015"; a null name with year
            // "2015" shows " 2015"; an empty year shows the name alone.
            if (TextUtils.isEmpty(vintageYear)) {
                wineHeaderViewHolder.wineNameView.setText(wineName);

            } else {
                wineHeaderViewHolder.wineNameView.setText((wineName == null ? "" : wineName) + " " + (vintageYear == null ? "" : vintageYear));
            }


            // Begin setting up wine type, region, country
            WineType wineType = null;

            if (userVintage != null && userVintage.getLocal_corrections() != null && userVintage.getLocal_corrections().getWine_type_id() != null) {
                wineType = userVintage.getLocal_corrections().getWine_type_id();
            } else if (vintage.getLocal_wine() != null) {
                wineType = vintage.getLocal_wine().getType_id();
            }
            // Falling back to UNKNOWN means setOriginText always receives a non-null type.
            if (wineType == null) {
                wineType = WineType.UNKNOWN;
            }


            MixedCaseActivity.setOriginText(wineHeaderViewHolder.typeRegionCountry, country, region, wineType);
            // End setting up wine type, region, country
            UserVintage finalUserVintage = userVintage;

            if (finalUserVintage != null) {
                // The listener is attached only when a user record exists; a recycled holder can
                // still carry a listener from an earlier bind.
                wineHeaderViewHolder.editButton.setOnClickListener(new EditVintageClickListener(this, finalUserVintage));
            }
            // The edit button shows only when the network is available and a user record exists;
            // in that case the listener was just attached, so hasOnClickListeners is true.
            if (CheckoutUtils.isNetworkAvailable() && userVintage != null) {
                if (wineHeaderViewHolder.editButton.hasOnClickListeners()) {
                    wineHeaderViewHolder.editButton.setVisibility(View.VISIBLE);
                } else {
                    wineHeaderViewHolder.editButton.setVisibility(View.GONE);
                }
            } else {
                wineHeaderViewHolder.editButton.setVisibility(View.GONE);
            }

            wineHeaderViewHolder.topDetails.setVisibility(View.VISIBLE);
        } else {
            wineHeaderViewHolder.topDetails.setVisibility(View.GONE);
        }


        // When rating is disabled the whole rating bar container is hidden, and the rating views
        // below are left in the state the reset gives them.
        wineHeaderViewHolder.ratingBarContainer.setVisibility(host.isRatingEnabled() ? View.VISIBLE : View.GONE);
        Review review = null;
        // A rating of 0 means the user has no rating of their own yet, which is what the "last
        // rated" check below tests.
        float rating = 0;
        if (userVintage != null) {
            review = userVintage.getLocal_review();
            if (review != null) {
                rating = review.getRating();
            }
        }

        // Set enabled state of wish and share buttons
        wineHeaderViewHolder.wishButton.setEnabled(vintage != null);
        wineHeaderViewHolder.shareButton.setEnabled(vintage != null);

        // Set the checked state of the wish button
        boolean wishlisted = ImageUriResolver.isWishlisted(userVintage, vintage);
        wineHeaderViewHolder.wishButton.setChecked(wishlisted);
        // Update the text of the wish button
        if (wishlisted) {
            wineHeaderViewHolder.wishButton.setText(R.string.wishlisted);
        } else {
            wineHeaderViewHolder.wishButton.setText(R.string.wishlist);
        }

        // Update the visibility of the "how did you like it" hint
        if (!CoreApplication.app.getPreferences().getBoolean("howdoyoulike_text_shown", false)) {
            wineHeaderViewHolder.howDidYouLikeView.setVisibility(View.VISIBLE);
        } else {
            wineHeaderViewHolder.howDidYouLikeView.setVisibility(View.GONE);
        }

        // get latest review
        Review latestReview = null;
        // The query filters by the user id and vintage id properties and passes Created_at with "
        // DESC" and a limit of 1 to the helper, so at most one review is returned.
        if (vintage != null) {
            QueryBuilder query = DatabaseHelper.getReviewDao().queryBuilder();
            query.where(CommonHelpers.getCoreEntity(ReviewDao.Properties.UserId), new WhereCondition[]{CommonHelpers.getVintageEntity(vintage, ReviewDao.Properties.VintageId)});
            latestReview = (Review) CommonHelpers.callWithParams(query, " DESC", new Property[]{ReviewDao.Properties.Created_at}, 1);
        }
        // All three views are hidden first because holders are recycled; each branch below then
        // turns on only what it needs.
        wineHeaderViewHolder.wineRating.setVisibility(View.GONE);
        wineHeaderViewHolder.lastRatedView.setVisibility(View.GONE);
        wineHeaderViewHolder.tapToRateView.setVisibility(View.GONE);

        if (host.isRatingEnabled()) {
            if (latestReview != null) {
                // The earlier rating is shown only when it is positive and the current review has
                // no rating, so the two ratings never appear together.
                if (latestReview.getRating() > 0 && rating == 0) {
                    wineHeaderViewHolder.lastRatedView.setVisibility(View.VISIBLE);
                    wineHeaderViewHolder.lastRatingBar.setRating(latestReview.getRating());
                    wineHeaderViewHolder.wineRating.setVisibility(View.VISIBLE);
                }
            }

            // Two rating views live in the layout; the one matching the review state becomes
            // holder.wineRating and the other is hidden, so later code always works on the visible
            // one.
            if (review == null) {
                wineHeaderViewHolder.wineRating = (WineRating) wineHeaderViewHolder.itemView.findViewById(R.id.wine_rating_unrated);
                wineHeaderViewHolder.wineRating.setVisibility(View.VISIBLE);
                wineHeaderViewHolder.tapToRateView.setVisibility(View.VISIBLE);
                wineHeaderViewHolder.wineRating.setRating(0);
                wineHeaderViewHolder.itemView.findViewById(R.id.wine_rating).setVisibility(View.GONE);
            } else {
                wineHeaderViewHolder.wineRating = (WineRating) wineHeaderViewHolder.itemView.findViewById(R.id.wine_rating);
                wineHeaderViewHolder.wineRating.setVisibility(View.VISIBLE);
                wineHeaderViewHolder.wineRating.setRating(review.getRating());
                wineHeaderViewHolder.itemView.findViewById(R.id.wine_rating_unrated).setVisibility(View.GONE);
            }
        }

        // Setup rating handler for the wine rating bar
        wineHeaderViewHolder.wineRating.setRatingHandler(host.getRatingHandler());

        // Field values are copied into locals so the rest of the bind reads one consistent set;
        // selectedPrice in particular can be replaced locally without changing the field.
        UserVintage userVintage = this.userVintage;
        Vintage vintage = this.vintage;
        Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> checkoutPriceBackendArrayList = merchantPricesList;
        ArrayList<MerchantWithCheckoutPrices> merchantsWithPrices = this.merchantsWithPrices;
        ArrayList<MerchantWithCheckoutPrices> otherMerchantsWithPrices = this.otherMerchantsWithPrices;
        Long priceRequestId = this.priceRequestId;
        CheckoutPriceBackend selectedPrice = this.selectedPrice;
        MerchantCheckoutPricesAndAvailability merchantCheckoutPricesAndAvailability = this.checkoutPricesAndAvailability;

        // Null until setPricesAndAvailability has run; later checks treat a null availability as
        // "no alternate vintage information".
        PriceAvailabilityBackend priceAvailabilityWithPrices = merchantCheckoutPricesAndAvailability != null ? merchantCheckoutPricesAndAvailability.availability : null;

        int nrOfSellers = 0;

        // Example: two merchants with prices and one other merchant give nrOfSellers 3.
        nrOfSellers += merchantsWithPrices != null ? merchantsWithPrices.size() : 0;
        nrOfSellers += otherMerchantsWithPrices != null ? otherMerchantsWithPrices.size() : 0;

        // A merchant paired with at least one checkout price selects the checkout panel; an empty
        // price list falls through to the web or loading branches.
        if (checkoutPriceBackendArrayList != null && checkoutPriceBackendArrayList.first != null && checkoutPriceBackendArrayList.second!=null && !checkoutPriceBackendArrayList.second.isEmpty()) {

            MerchantBackend merchant = checkoutPriceBackendArrayList.first;
            ArrayList<CheckoutPriceBackend> checkoutPrices = checkoutPriceBackendArrayList.second;

            // Reuses the panel already shown when the previous bind also used this layout, so each
            // view below can hold state from that bind and gets reset before use.
            View vc = this.inflateContainer(R.layout.buy_item_view_wine_page_vc_container_redesign, wineHeaderViewHolder);

            final TextView priceForTheYear = (TextView) vc.findViewById(R.id.price_for_the_year);
            final View priceForTheYearDivider = vc.findViewById(R.id.price_for_the_year_divider);
            final View divider = vc.findViewById(R.id.divider);

            final View dividerPriceAgentLowInventory = vc.findViewById(R.id.divider_price_agent_low_inventory_count);
            dividerPriceAgentLowInventory.setVisibility(View.GONE);
            final View dividerPriceAgentBuyButton = vc.findViewById(R.id.divider_price_agent_buy_button);

            final View priceAgentContainer = vc.findViewById(R.id.price_agent_container);
            final View priceInfoContainer = vc.findViewById(R.id.price_info_container);
            final View specialOfferContainer = vc.findViewById(R.id.special_offer_container);
            final View offerExpiryContainer = vc.findViewById(R.id.offer_expiry_container);
            final View priceMessageContainer = vc.findViewById(R.id.alternate_vintage_price_message_container);

            final TextView priceDropView = (TextView) vc.findViewById(R.id.price_drop);
            final TextView specialSoltatorOfferView = (TextView) vc.findViewById(R.id.special_soltator_offer);
            final TextView lowInventoryCountTextView = (TextView) vc.findViewById(R.id.low_inventory_count);
            lowInventoryCountTextView.setVisibility(View.GONE);
            final TextView timeValue1 = (TextView) vc.findViewById(R.id.time_unit_value_1);
            final TextView timeValue2 = (TextView) vc.findViewById(R.id.time_unit_value_2);
            final TextView timeValue3 = (TextView) vc.findViewById(R.id.time_unit_value_3);
            final TextView timeUnit1 = (TextView) vc.findViewById(R.id.time_unit_name_1);
            final TextView timeUnit2 = (TextView) vc.findViewById(R.id.time_unit_name_2);
            final TextView timeUnit3 = (TextView) vc.findViewById(R.id.time_unit_name_3);

            final FancyPriceView vcBuyButton = (FancyPriceView) vc.findViewById(R.id.vc_buy_button);

            final TextView alternateVintageTextView = (TextView) vc.findViewById(R.id.vc_alternate_vintage);
            final TextView priceMessageTextView = (TextView) vc.findViewById(R.id.vc_price_message);
            final View vcSoldByContainer = vc.findViewById(R.id.vc_sold_by_container);

            final View wineFromMerchantExistInShoppingCartContainer = vc.findViewById(R.id.wines_from_merchant_exist_in_shopping_cart_container);

            final View temperatureControl = vc.findViewById(R.id.temperature_control_container);
            // The temperature row's listener is always attached, but the row shows only when the
            // host reports temperature control.
            temperatureControl.setOnClickListener(new TemperatureControlClickListener(this));
            temperatureControl.setVisibility(host.isTemperatureControlled() ? View.VISIBLE : View.GONE);

            final TextView vcSoldByCountryTextView = (TextView) vc.findViewById(R.id.vc_sold_by);
            final TextView cartWineCountInfoTextView = (TextView) vc.findViewById(R.id.cart_wine_count);

            final View showAllBuyingOptions = vc.findViewById(R.id.show_all_buying_options_container);
            final TextView showAllBuyingOptionsExtraInfoTextView = (TextView) vc.findViewById(R.id.show_all_buying_options_extra_info);
            final TextView shippingInfoTextView = (TextView) vc.findViewById(R.id.vc_shipping_estimate);

            final View mixedCaseType2And3Container = vc.findViewById(R.id.mixed_case_type_2_and_3_container);
            final FancyPriceView mixedCaseType2And3TextView = vc.findViewById(R.id.mixed_case_type_2_and_3_text_view);

            final View showAllBuyingOptionsTopDivider = vc.findViewById(R.id.show_all_buying_options_top_divider);

            //hide container first
            priceAgentContainer.setVisibility(View.GONE);
            // The price info background is set on every bind so a reused panel always starts with
            // the same look.
            priceInfoContainer.setBackgroundResource(R.color.glass_light);
            specialOfferContainer.setVisibility(View.GONE);
            offerExpiryContainer.setVisibility(View.GONE);

            String shippingEstimateString = null;

            // A deal on the selected price shows the special offer block with its own availability
            // and shipping text; otherwise the largest price drop among all listed prices is
            // considered.
            if (selectedPrice != null && selectedPrice.deal != null) { //Has a deal on the price
                shippingEstimateString = selectedPrice.deal.shipping_details;

                specialOfferContainer.setVisibility(View.VISIBLE);
                String availabilityText = "";
                // Stock under 50 takes priority over sales count; 1 uses the singular string.
                // Sales are shown only when more than 200 bottles were sold and stock is unknown
                // or at least 50.
                if (selectedPrice.inventory_bottles_count != null && selectedPrice.inventory_bottles_count < 50) {
                    if (selectedPrice.inventory_bottles_count == 1) {
                        availabilityText = host.getActivity().getString(R.string.x_bottle_left, selectedPrice.inventory_bottles_count);
                    } else {
                        availabilityText = host.getActivity().getString(R.string.x_bottles_left, selectedPrice.inventory_bottles_count);
                    }
                } else if (selectedPrice.bottles_sold_count != null && selectedPrice.bottles_sold_count>200) {
                    availabilityText = host.getActivity().getString(R.string.x_bottles_sold, selectedPrice.bottles_sold_count);
                }

                String oldPrice = "";
                // The old price is shown only when it is above the current amount, so a "discount"
                // that raises the price is never struck through.
                if (selectedPrice.discount_from_price != null && selectedPrice.discount_from_price > 0 && selectedPrice.discount_from_price > selectedPrice.amount) {
                    oldPrice = com.soltator.views.TextUtils.avgPriceFormatter(selectedPrice.discount_from_price.floatValue(), selectedPrice.currency, MainApplication.locale);
                }

                String soltatorOffer = CoreApplication.app.getString(R.string.soltator_offer);

                // Example: "3 bottles left" and a formatted old price become "3 bottles left · "
                // followed by that price; with only one part present, that part is used alone.
                if (!TextUtils.isEmpty(availabilityText) && !TextUtils.isEmpty(oldPrice)) {
                    availabilityText += " \u00B7 " + oldPrice;
                } else if (!TextUtils.isEmpty(availabilityText)) {
                    //Do nothing
                } else if (!TextUtils.isEmpty(oldPrice)) {
                    availabilityText = oldPrice;
                } else {
                    availabilityText = "";
                }

                String soltatorOfferString = CommonHelpers.concatThree(soltatorOffer, " ", availabilityText);

                // The offer label gets the medium font, the availability part the regular font,
                // and the old price a strikethrough; each span is set in its own try so one
                // failure leaves the others in place.
                SpannableString spannableSpecialOfferText = new SpannableString(soltatorOfferString);
                try {
                    Typeface font = ResourcesCompat.getFont(CoreApplication.app, R.font.graphik_medium);
                    // indexOf locates each part inside the joined string, so a part missing from
                    // it gives -1 and makes setSpan throw, which the empty catch absorbs.
                    spannableSpecialOfferText.setSpan(new SpannableTextView.CustomTypefaceSpan(font), soltatorOfferString.indexOf(soltatorOffer), soltatorOfferString.indexOf(availabilityText), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
                try {
                    Typeface font = ResourcesCompat.getFont(CoreApplication.app, R.font.graphik_regular);
                    spannableSpecialOfferText.setSpan(new SpannableTextView.CustomTypefaceSpan(font), soltatorOfferString.indexOf(availabilityText), soltatorOfferString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
                try {
                    if (!TextUtils.isEmpty(oldPrice)) {
                        spannableSpecialOfferText.setSpan(new StrikethroughSpan(), soltatorOfferString.indexOf(oldPrice), soltatorOfferString.indexOf(oldPrice) + oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                }

                specialSoltatorOfferView.setText(spannableSpecialOfferText);

                if (selectedPrice.deal.promo_page_information != null && selectedPrice.deal.promo_page_information.offer_end_date != null) {
                    // getTimeInMillis is epoch milliseconds whatever the time zone, so msInFuture
                    // is the plain gap to the end date; an end date in the past shows no
                    // countdown.
                    Date dateNow = new Date(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis());
                    Date endDate = selectedPrice.deal.promo_page_information.offer_end_date;
                    long msInFuture = endDate.getTime() - dateNow.getTime();
                    if (msInFuture > 0) {
                        // The host's existing timer is reset before a new one is created, so only
                        // one countdown at a time is kept by the host.
                        this.host.resetTimer();

                        offerExpiryContainer.setVisibility(View.VISIBLE);

                        // The timer gets the remaining milliseconds, an interval argument and the
                        // three value/unit pairs plus the container it may update.
                        CountDownTimer timer = new OfferCountdownTimer(this, msInFuture, 13L, timeValue1, timeValue2, timeValue3, timeUnit1, timeUnit2, timeUnit3, offerExpiryContainer);

                        // The host keeps the timer, so it can be reset on a later bind or by the
                        // host itself.
                        this.host.setTimer(timer);
                        this.host.getTimer().start();
                    }
                }

            } else {
                // Holds the largest whole-percent drop found so far; a strict greater-than keeps
                // the first price on ties.
                int itemWithLargestPriceDrop = 0;
                CheckoutPriceBackend bestPriceDropItem = null;
                for (CheckoutPriceBackend checkoutPrice : checkoutPrices) {
                    Float oldPrice = checkoutPrice.discount_from_price;
                    if (oldPrice != null && oldPrice > 0) {
                        // Percent drop is computed from the old price: from 50 and amount 40 gives
                        // round(10 / 50 × 100) = 20.
                        int discount = Math.round(((checkoutPrice.discount_from_price - checkoutPrice.amount) / checkoutPrice.discount_from_price) * 100);
                        if (discount > itemWithLargestPriceDrop) {
                            itemWithLargestPriceDrop = discount;
                            bestPriceDropItem = checkoutPrice;
                        }
                    }
                }

                // Drops under 10 percent are not shown; because the running maximum starts at 0,
                // bestPriceDropItem is non-null whenever this holds.
                if (itemWithLargestPriceDrop >= 10) {
                    priceAgentContainer.setVisibility(View.VISIBLE);

                    String oldPriceString = com.soltator.views.TextUtils.avgPriceFormatter(bestPriceDropItem.discount_from_price.floatValue(), bestPriceDropItem.currency, MainApplication.locale);
                    String priceDropString = CoreApplication.app.getString(R.string.x_price_drop_y, itemWithLargestPriceDrop, oldPriceString);
                    SpannableString priceDropSpannableString = new SpannableString(priceDropString);
                    try {
                        // Both spans cover the first occurrence of the formatted old price inside
                        // the localized string.
                        int start = (priceDropString.indexOf(oldPriceString));
                        int end = (priceDropString.indexOf(oldPriceString) + oldPriceString.length());

                        Typeface font = ResourcesCompat.getFont(CoreApplication.app, R.font.graphik_regular);
                        priceDropSpannableString.setSpan(new SpannableTextView.CustomTypefaceSpan(font), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceDropSpannableString.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                    priceDropView.setText(priceDropSpannableString);
                }
            }

            // The divider above the buy button shows whenever the price agent block is hidden; the
            // extra divider appears only in rating mode.
            dividerPriceAgentBuyButton.setVisibility(View.GONE);
            if (!host.isRatingEnabled() && priceAgentContainer.getVisibility() != View.VISIBLE) {
                dividerPriceAgentBuyButton.setVisibility(View.VISIBLE);
            }
            divider.setVisibility(View.GONE);
            if (host.isRatingEnabled() && priceAgentContainer.getVisibility() != View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
                dividerPriceAgentBuyButton.setVisibility(View.VISIBLE);
            }

            // Linear scan for the lowest amount; on equal amounts the earliest price wins.
            double lowestPrice = Double.MAX_VALUE;
            CheckoutPriceBackend cheapestCheckoutPrice = null;
            for (CheckoutPriceBackend checkoutPrice : checkoutPrices) {
                if (checkoutPrice.amount < lowestPrice) {
                    lowestPrice = checkoutPrice.amount;
                    cheapestCheckoutPrice = checkoutPrice;
                }
            }

            // Only the local copy is replaced, so a bind without a selection always shows the
            // cheapest price of this merchant.
            if (selectedPrice == null) {
                selectedPrice = cheapestCheckoutPrice;
            }

            // bestPrice becomes the price on the buy button, and the low-inventory, message and
            // divider logic below read it.
            bestPrice = selectedPrice;
            vcBuyButton.setPrice(this.bestPrice);


            vintage.getYear();
            // The special offer block already shows stock, so the low-inventory text is used only
            // when no deal is shown.
            if (specialOfferContainer.getVisibility() == View.VISIBLE) {
                dividerPriceAgentBuyButton.setVisibility(View.GONE);
            } else {
                // Example: 12 bottles left shows the plural string for 12; 0 or 50 and above show
                // nothing.
                if (this.bestPrice.inventory_bottles_count != null && this.bestPrice.inventory_bottles_count > 0 && this.bestPrice.inventory_bottles_count < 50) {
                    lowInventoryCountTextView.setVisibility(View.VISIBLE);
                    lowInventoryCountTextView.setText(host.getActivity().getResources().getQuantityString(R.plurals.only_x_bottles_left_at_this_price, this.bestPrice.inventory_bottles_count, this.bestPrice.inventory_bottles_count));
                    dividerPriceAgentBuyButton.setVisibility(View.VISIBLE);

                    boolean hasDiscountFromPrice = false;
                    // hasDiscountFromPrice reports whether the price drop block is visible
                    // alongside the low-inventory text, and the low-inventory divider is used only
                    // when it is not.
                    if (priceAgentContainer.getVisibility() != View.VISIBLE) {
                        dividerPriceAgentLowInventory.setVisibility(View.VISIBLE);
                    } else {
                        hasDiscountFromPrice = true;
                    }
                    int bottlesInventory = this.bestPrice.inventory_bottles_count;
                    if (!lowInventoryTracked) {
                        lowInventoryTracked = true;
                        CoreApplication.app.trackEvent(AnalyticsEvents.Event.WINE_LOW_INVENTORY_SHOW, new Serializable[]{"Shown", Boolean.TRUE, "Inventory_bottles_count", bottlesInventory, "Discount_from_price", hasDiscountFromPrice});
                    }

                }
            }

            // The "price for the year" label appears when the priced vintage has a different,
            // non-"0" year from the page's vintage; vintage.getYear() must be non-null here
            // because equals is called on it.
            if (priceAvailabilityWithPrices != null && priceAvailabilityWithPrices.vintage != null && priceAvailabilityWithPrices.vintage.year != null && !vintage.getYear().equals(priceAvailabilityWithPrices.vintage.year) && !"0".equals(priceAvailabilityWithPrices.vintage.year)) {
                priceForTheYear.setText(BuyingOptionsActivity.formatVintageLabel(priceAvailabilityWithPrices.vintage.year, vintage.getLocal_wine()));
                priceForTheYear.setVisibility(View.VISIBLE);
                // The divider under that label is shown only when the buy price has no message of
                // its own.
                if (bestPrice == null || bestPrice.message == null || TextUtils.isEmpty(bestPrice.message)) {
                    priceForTheYearDivider.setVisibility(View.VISIBLE);
                }
            }

            vcBuyButton.setOnClickListener(new BuyButtonClickListener(this, priceAvailabilityWithPrices, vintage, merchant, userVintage));

            alternateVintageTextView.setVisibility(View.GONE);
            // The alternate vintage label compares ids rather than years, so it can appear even
            // when the year label above does not.
            if (priceAvailabilityWithPrices != null && priceAvailabilityWithPrices.vintage != null && priceAvailabilityWithPrices.vintage.id != vintage.getId()) {
                alternateVintageTextView.setText(BuyingOptionsActivity.formatVintageLabel(priceAvailabilityWithPrices.vintage.year, vintage.getLocal_wine()));
                alternateVintageTextView.setVisibility(View.VISIBLE);
            }

            priceMessageTextView.setVisibility(View.GONE);
            priceMessageTextView.setText("");
            // The message is cleared first so a reused panel never keeps text from a previous
            // price.
            if (!TextUtils.isEmpty(this.bestPrice.message)) {
                priceMessageTextView.setText(this.bestPrice.message);
                priceMessageTextView.setVisibility(View.VISIBLE);

            }

            // The message container is visible when either of its two labels is visible; a later
            // step may narrow this.
            priceMessageContainer.setVisibility(View.GONE);
            if (alternateVintageTextView.getVisibility() == View.VISIBLE || priceMessageTextView.getVisibility() == View.VISIBLE) {
                priceMessageContainer.setVisibility(View.VISIBLE);
            }


            // US merchants with a state show the state name; others show the country name in the
            // app locale's language, e.g. country "fr" with English gives "France". An empty
            // country leaves the string empty.
            String countryStr = "";
            if (!TextUtils.isEmpty(merchant.getCountry())) {
                if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
                    countryStr = FilterManager.getStateName(merchant.getState().toLowerCase());

                } else {
                    String language = MainApplication.locale.getLanguage();
                    Locale country = new Locale(language, merchant.getCountry());
                    countryStr = country.getDisplayCountry();
                    if (TextUtils.isEmpty(countryStr)) {
                        countryStr = "";
                    }
                }
            }
            if (!TextUtils.isEmpty(merchant.getName())) {


                CartBackend cartMatch = null;
                long merchantId = merchant.getId();
                // The first cart from this merchant with at least one valid item selects the "in
                // your cart" variant instead of "sold by".
                for (CartBackend cart : CartManager.carts) {
                    if (cart.merchant_id == merchantId && cart.hasAtLeastOneValidItem()) {
                        cartMatch = cart;
                        break;
                    }
                }


                if (cartMatch != null) {
                    vcSoldByContainer.setVisibility(View.GONE);
                    wineFromMerchantExistInShoppingCartContainer.setVisibility(View.VISIBLE);
                    // The quantity string is chosen by the valid-item count and also receives it
                    // as the first format argument; the merchant name is wrapped in a font color
                    // tag and the result is parsed with Html.fromHtml.
                    cartWineCountInfoTextView.setText(Html.fromHtml(host.getActivity().getResources().getQuantityString(R.plurals.wines_in_your_cart_from_merchant, cartItemCount(merchant.getId()), cartItemCount(merchant.getId()), CommonHelpers.newBuilderWith("<font color=#8e041a>").append(merchant.getName()).append("</font>").toString(), countryStr)));
                    wineFromMerchantExistInShoppingCartContainer.setOnClickListener(new CartClickListener(this, cartMatch));
                } else {
                    vcSoldByContainer.setVisibility(View.VISIBLE);
                    wineFromMerchantExistInShoppingCartContainer.setVisibility(View.GONE);
                    vcSoldByCountryTextView.setText(Html.fromHtml(host.getActivity().getString(R.string.sold_by_merchant_location, CommonHelpers.newBuilderWith("<font color=#8e041a>").append(merchant.getName()).append("</font>").toString(), countryStr)));
                    vcSoldByContainer.setOnClickListener(new SoldByClickListener(this, merchant));
                }
            } else {
                vcSoldByContainer.setVisibility(View.VISIBLE);
                wineFromMerchantExistInShoppingCartContainer.setVisibility(View.GONE);
                vcSoldByCountryTextView.setText("");
                // A merchant without a name still gets a clickable "sold by" row, but with empty
                // text.
                vcSoldByContainer.setOnClickListener(new UnnamedSoldByClickListener(this, merchant));

            }

            shippingInfoTextView.setVisibility(View.GONE);

            // Deal shipping details take precedence over the merchant's general shipping estimate;
            // with neither, the line stays hidden.
            if (!TextUtils.isEmpty(shippingEstimateString)) {
                shippingInfoTextView.setText(shippingEstimateString);
                shippingInfoTextView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(merchant.getShipping_estimate())) {
                shippingInfoTextView.setText(merchant.getShipping_estimate());
                shippingInfoTextView.setVisibility(View.VISIBLE);
            }

            showAllBuyingOptions.setVisibility(View.GONE);
            // The buying options entry is considered only when no price request id is set or the
            // host forces it; otherwise it stays hidden and its text is left untouched.
            if (priceRequestId == null || host.alwaysShowBuyingOptions()) {
                try {
                    // Showing the entry also asks the host for a price update, so every bind that
                    // shows it triggers a request.
                    if (host.alwaysShowBuyingOptions() || nrOfSellers > 1 || host.hasMultipleMerchants()) {
                        showAllBuyingOptions.setVisibility(View.VISIBLE);

                        this.host.requestPriceUpdate();
                        showAllBuyingOptions.setOnClickListener(new ShowAllBuyingOptionsClickListener(this, vintage, priceAvailabilityWithPrices));
                    }
                } catch (Exception e) {
                }
                // Text is rebuilt from empty on each bind with append, so values from a previous
                // bind never pile up.
                showAllBuyingOptionsExtraInfoTextView.setText("");

                // Example: 2 vintages and a seller count of 4 yield the vintage plural for 2, a
                // middle dot, then the other-seller plural for 3.
                int nrOfQuadalio = this.host.getVintageCount();
                boolean hasShow = false;
                if (nrOfQuadalio > 0) {
                    showAllBuyingOptionsExtraInfoTextView.append(host.getActivity().getResources().getQuantityString(R.plurals.x_vintage_plural, nrOfQuadalio, nrOfQuadalio));
                    hasShow = true;
                }

                // One seller is taken to be the merchant already shown, so a seller count of 1
                // adds no "other sellers" text.
                int nrOfOtherSellers = this.host.getSellerCount() - 1;
                if (nrOfOtherSellers > 0) {
                    if (hasShow) {
                        showAllBuyingOptionsExtraInfoTextView.append(" \u00B7 ");
                    }
                    showAllBuyingOptionsExtraInfoTextView.append(host.getActivity().getResources().getQuantityString(R.plurals.x_other_seller_plural, nrOfOtherSellers, nrOfOtherSellers));
                }


                showAllBuyingOptionsExtraInfoTextView.setVisibility(showAllBuyingOptionsExtraInfoTextView.getText().length() == 0 ? View.GONE : View.VISIBLE);

            }

            // The null check lets a panel layout without this divider bind; when present it
            // follows the entry's visibility.
            if (showAllBuyingOptionsTopDivider != null) {
                showAllBuyingOptionsTopDivider.setVisibility(showAllBuyingOptions.getVisibility());

            }


            // When both vintage labels and the year label would show, the duplicate is removed:
            // with no message the message container is hidden, and with a message only the
            // alternate vintage label is hidden.
            if (alternateVintageTextView.getVisibility() == View.VISIBLE && View.GONE == priceMessageTextView.getVisibility() && priceForTheYear.getVisibility() == View.VISIBLE) {
                priceMessageContainer.setVisibility(View.GONE);
            } else if (alternateVintageTextView.getVisibility() == View.VISIBLE && priceMessageTextView.getVisibility() == View.VISIBLE && priceForTheYear.getVisibility() == View.VISIBLE) {
                alternateVintageTextView.setVisibility(View.GONE);
            }


            // The mixed case row shows whenever a mixed case is set; the price text is filled only
            // when its first item has a price, and that price's currency is used for the total.
            mixedCaseType2And3Container.setVisibility(mixedCase != null ? View.VISIBLE : View.GONE);
            if (mixedCase != null) {
                final View.OnClickListener onMixedCase2And3ClickListener = new MixedCaseClickListener(this);
                mixedCaseType2And3Container.setOnClickListener(onMixedCase2And3ClickListener);
                mixedCaseType2And3TextView.setOnClickListener(onMixedCase2And3ClickListener);

                mixedCaseType2And3TextView.setText(null);
                if (mixedCase.contents != null && !mixedCase.contents.isEmpty()) {
                    MixedCaseItem item = mixedCase.contents.get(0).item;
                    if (item != null && item.price != null) {
                        mixedCaseType2And3TextView.setPrice(mixedCase.totalPrice, item.price.currency);
                        mixedCaseType2And3TextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (merchantPrice != null && merchantPrice.first != null && merchantPrice.second != null) {

            // Web merchants use a different layout, so inflateContainer replaces any checkout
            // panel left from a previous bind.
            View buyItem = this.inflateContainer(R.layout.buy_item_view_wine_page_web_container_redesign, wineHeaderViewHolder);
            View showAllBuyingOptions = buyItem.findViewById(R.id.show_all_buying_options);
            TextView showAllBuyingOptionsTextView = (TextView) buyItem.findViewById(R.id.show_all_buying_options_text);

            boolean isVCVisible = false;

            // Unlike the checkout panel, a single seller is enough here, and the price update is
            // requested only on this path, not when the global flag alone turns the entry on.
            if (priceRequestId == null && (nrOfSellers >= 1 || host.hasMultipleMerchants())) {
                isVCVisible = true;
                this.host.requestPriceUpdate();
            }


            // The app-wide flag shows the entry even when there are no sellers or a price request
            // id is set.
            if (MainApplication.isBuyingOptionsButtonEnabled()) {
                isVCVisible = true;
            }

            if (!isVCVisible) {
                showAllBuyingOptionsTextView.setVisibility(View.GONE);
            } else {
                showAllBuyingOptionsTextView.setVisibility(View.VISIBLE);
                showAllBuyingOptions.setOnClickListener(new WebBuyingOptionsClickListener(this, vintage, priceAvailabilityWithPrices));


            }
        } else {
            // With no price data yet, a placeholder is shown only when the network is up, loading
            // is not disabled and the host allows it; otherwise the buy area is emptied.
            if (CheckoutUtils.isNetworkAvailable() && !loadingDisabled && host.isLoadingAllowed()) {
                final View buyItem = this.inflateContainer(R.layout.buy_item_view_wine_page_loading_container, wineHeaderViewHolder);
                final View dividerLoading = buyItem.findViewById(R.id.divider);
                dividerLoading.setVisibility(View.GONE);
                if (host.isRatingEnabled()) {
                    dividerLoading.setVisibility(View.VISIBLE);
                }
                final View loadingPrice = buyItem.findViewById(R.id.loading_price);

                // Show loading for the price if there is no initial price availability and the vintage's market price type is one of the listed types
                if (priceAvailabilityWithPrices == null && vintage != null && vintage.getPriceAvailability() != null && vintage.getPriceAvailability().getMarketPrice() != null && CartSessionClearer.PriceSection.contains(vintage.getPriceAvailability().getMarketPrice().getType())) {
                    loadingPrice.setVisibility(View.VISIBLE);
                } else {
                    loadingPrice.setVisibility(View.GONE);
                }

            } else {
                wineHeaderViewHolder.buyItemContainer.removeAllViews();
            }
        }

        // Evaluated on every bind regardless of which buy panel was chosen.
        wineHeaderViewHolder.whereDidYouGetIt.setVisibility(!showBuyingInfo ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Click listeners are attached once per holder here rather than in onBindViewHolder, since
        // they reference this section and read its current fields on each click.
        TopDetailsViewHolder holder = new TopDetailsViewHolder(CommonHelpers.inflateView(parent, R.layout.vintage_details_top_redesign, parent, false));

        holder.wishButton.setOnClickListener(new WishlistClickListener(this, 500L, holder));
        holder.actionsButton.setOnClickListener(new ActionsClickListener(this));
        holder.shareButton.setOnClickListener(new ShareClickListener(this));
        holder.whereDidYouGetIt.setOnClickListener(new WhereDidYouGetItClickListener(this));
        return holder;
    }


    /**
     * Implemented by the section's owner; this class stores the listener and does not call it
     * itself.
     */
    public interface Listener {
        void onDataChanged();
    }

    /**
     * Supplies everything the section needs from its screen: the activity for intents and strings,
     * ownership of the offer countdown timer, seller and vintage counts, feature flags, and
     * callbacks for price selection and price refresh.
     */
    public interface Host {
        AdventureSession getFromScreen();

        AppCompatActivity getActivity();

        /**
         * The section starts the timer it stores through setTimer and relies on resetTimer to
         * clear the previous one before replacing it.
         */
        CountDownTimer getTimer();

        int getVintageCount();

        boolean isRatingEnabled();

        boolean alwaysShowBuyingOptions();

        RatingHandler getRatingHandler();

        boolean isLoadingAllowed();

        void setTimer(CountDownTimer timer);

        void requestPriceUpdate();

        void resetTimer();

        int getSellerCount();

        Vintage getVintage();

        /**
         * Called only when the default price is chosen; a price matched by id in
         * setPricesAndAvailability is not reported here.
         */
        void selectPrice(CheckoutPriceBackend price);

        boolean hasMultipleMerchants();

        boolean isTemperatureControlled();

        String getOrigin();
    }
}
