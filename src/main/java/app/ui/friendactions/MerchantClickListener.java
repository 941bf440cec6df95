/*
 * Handles a tap on an online merchant offer in the buying options list. A background thread loads
 * the vintage from the local database and sends one tracking event describing the wine, its
 * ratings and prices, and the offer. The same thread also posts an occurrence event on the
 * EventBus. Meanwhile, on the calling thread, the offer's URL is cleaned and posted as an
 * OpenUrlEvent, and a price click is reported through ApiClient with its result ignored. The two
 * paths run independently, so the URL opens whether or not tracking succeeds.
 */
package app.ui.friendactions;

import android.view.View;

import app.support.CommonHelpers;
import app.quadalio.analytics.Tracking;
import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.quadalio.events.bus.OccurrenceEvent;
import app.quadalio.events.bus.OpenUrlEvent;
import app.quadalio.helpers.FilterManager;
import app.quadalio.helpers.VintageHelper;

import com.soltator.CoreApplication;
import com.soltator.MainApplication;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MerchantClickListener implements View.OnClickListener {
    /**
     * Id of the vintage whose offer was tapped; it is loaded again from the database on each
     * click.
     */
    public final long vintageId;
    public final MerchantBackend merchant;
    public final CheckoutPriceBackend checkoutPrice;
    /**
     * When it differs from vintageId, the tracking event reports alternate vintage as true.
     */
    public final long comparisonVintageId;
    /**
     * Read only for its size in tracking, without a null check, so it must be non-null.
     */
    public final List<MerchantWithCheckoutPrices> checkoutMerchants;
    /**
     * Only entries whose merchant status equals 2 are counted; the list itself must be non-null.
     */
    public final List<MerchantWithCheckoutPrices> preferredMerchants;

    public MerchantClickListener(OnlineItemViewHolder itemViewHolder,
                                 long vintageId, MerchantBackend merchant, CheckoutPriceBackend checkoutPrice,
                                 long comparisonVintageId, List<MerchantWithCheckoutPrices> checkoutMerchants,
                                 List<MerchantWithCheckoutPrices> preferredMerchants) {

        this.vintageId = vintageId;
        this.merchant = merchant;
        this.checkoutPrice = checkoutPrice;
        this.comparisonVintageId = comparisonVintageId;
        this.checkoutMerchants = checkoutMerchants;
        this.preferredMerchants = preferredMerchants;
    }

    @Override
    public void onClick(View v) {
        new Thread() {
            @Override
            public void run() {
                // The database load runs off the calling thread; if the vintage is not found, no
                // tracking or occurrence event is sent, though the URL below still opens.
                Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);
                if (vintage != null) {
                    Tracking.TrackingEvent trackingEvent = Tracking.TrackingEvent.BUYING_OPTIONS_BUTTON_ONLINE_MERCHANT;
                    Merchant merchant = MerchantClickListener.this.merchant;
                    CheckoutPrice checkoutPrice = MerchantClickListener.this.checkoutPrice;
                    // For example, comparison id 7 and vintage id 9 give true; equal ids give
                    // false.
                    boolean alternate = comparisonVintageId != vintageId;
                    List<MerchantWithCheckoutPrices> checkoutMerchants = MerchantClickListener.this.checkoutMerchants;
                    List<MerchantWithCheckoutPrices> preferredMerchants = MerchantClickListener.this.preferredMerchants;
                    // The local wine is read here and below without a null check, so it must exist
                    // for any vintage that reaches this point.
                    String wine_name = vintage.getLocal_wine().getName();
                    String winery_name;
                    if (vintage.getLocal_wine().getLocal_winery() != null) {
                        winery_name = vintage.getLocal_wine().getLocal_winery().getName();
                    } else {
                        winery_name = "";
                    }
                    String vintage_name = vintage.getName();
                    // Both rating values stay at 0 when the vintage has no local statistics.
                    Float avg_rate = 0.0F;
                    Integer total_rating = 0;
                    if (vintage.getLocal_statistics() != null) {
                        avg_rate = vintage.getLocal_statistics().getRatings_average();
                        total_rating = vintage.getLocal_statistics().getRatings_count();
                    }
                    PriceAvailability priceAvailability = vintage.getPriceAvailability();
                    String avg_price;
                    String currency;
                    // The median price is formatted only when both currency and median exist;
                    // otherwise price and currency are sent as empty strings.
                    if (priceAvailability != null && priceAvailability.getCurrency() != null
                            && priceAvailability.getMedian() != null) {
                        avg_price = TextUtils.avgPriceFormatter(priceAvailability.getMedian().getAmount(),
                                priceAvailability.getCurrency(), MainApplication.locale);
                        currency = priceAvailability.getCurrency().getCurrencyCode();
                    } else {
                        avg_price = "";
                        currency = "";
                    }
                    // The type id becomes a string by concatenation, for example 1 becomes "1".
                    String type = "" + vintage.getLocal_wine().getType_id();
                    QueryBuilder queryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
                    WhereCondition condition = CommonHelpers.getVintageEntity(vintage, ReviewDao.Properties.VintageId);
                    String retailer_price_currency = "";
                    WhereCondition[] moreConditions = new WhereCondition[0];
                    queryBuilder.where(condition, moreConditions);
                    // newest review of this vintage
                    Review review = (Review) CommonHelpers.callWithParams(queryBuilder, " DESC",
                            new Property[]{ReviewDao.Properties.Created_at}, 1);
                    // With no review found, the user rating is sent as 0.
                    Float user_rate = review != null ? review.getRating() : 0.0F;
                    String region = vintage.getLocal_wine().getLocal_region() != null
                            ? vintage.getLocal_wine().getLocal_region().getName() : "";
                    String country = VintageHelper.getCountry(vintage);
                    String winestyle = vintage.getLocal_wine().getWineStyle() != null
                            ? vintage.getLocal_wine().getWineStyle().getName() : "";
                    Long retailer_id = 0L;
                    int number_of_soltator_checkout_merchants = checkoutMerchants.size();
                    int number_of_preferred_merchants = 0;
                    // For example, statuses 2, 1 and 2 count as 2 preferred merchants.
                    for (MerchantWithCheckoutPrices prices : preferredMerchants) {
                        if (prices.merchant.getStatus() == 2) {
                            number_of_preferred_merchants++;
                        }
                    }
                    String retailer_name = "";
                    int status = 0;
                    // A null merchant or a failing getter is ignored; values assigned before the
                    // failure are kept, and the rest stay at 0 or empty.
                    try {
                        retailer_id = merchant.getId();
                        retailer_name = merchant.getName();
                        status = merchant.getStatus();
                    } catch (Exception e) {
                    }
                    double retailer_price = 0.0;
                    // Same for the price: a null checkoutPrice leaves 0.0 and an empty currency,
                    // while a failure on the currency alone keeps the amount.
                    try {
                        retailer_price = checkoutPrice.amount;
                        retailer_price_currency = checkoutPrice.currency.getCurrencyCode();
                    } catch (Exception e) {
                    }
                    // Keys and values alternate in one flat array, so each key must be followed by
                    // its value; the winery name is sent under both winery_name and winery.
                    Serializable[] pairs = new Serializable[]{
                            "wine_name", wine_name,
                            "winery_name", winery_name,
                            "vintage_name", vintage_name,
                            "avg_rate", avg_rate,
                            "avg_price", avg_price,
                            "currency", currency,
                            "total_rating", total_rating,
                            "type", type,
                            "user_rate", user_rate,
                            "winery", winery_name,
                            "region", region,
                            "country", country,
                            "winestyle", winestyle,
                            "retailer_id", retailer_id,
                            "retailer_name", retailer_name,
                            "retailer_price", retailer_price,
                            "retailer_price_currency", retailer_price_currency,
                            "Status", status,
                            "alternate vintage", alternate,
                            "Number of preferred merchants", number_of_preferred_merchants,
                            "Number of soltator checkout merchants", number_of_soltator_checkout_merchants};
                    CoreApplication.tracker.trackEvent(trackingEvent, pairs);
                    // Posted from the background thread with the value 1.0, after the tracking
                    // event.
                    EventBus.getDefault().post(new OccurrenceEvent("Event occurrences Wine - Button" +
                            " -  Online retailer", 1.0D));
                }
            }
        }.start();
        // Unlike the thread above, this path has no guards: checkoutPrice, its url and merchant
        // must be non-null. Spaces are encoded and "&amp;" is unescaped; for example, "a b&amp;c"
        // becomes "a%20b&c".
        String url = FilterManager.normalizeUrl(checkoutPrice.url).replace(" ", "%20").replace("&amp;", "&");
        // Carries the cleaned URL, the merchant name twice, the label Merchant, the merchant id as
        // a string and BuyingOptionActivity.
        EventBus.getDefault().post(new OpenUrlEvent(url, merchant.getName(),
                "Merchant", "" + merchant.getId(), merchant.getName(), "BuyingOptionActivity"));
        // Reports the click by price id with an empty parameter map; EmptyFollowCallback discards
        // the response and any failure.
        ApiClient.getInstance().getService().sendPriceClickEvent(checkoutPrice.id, new HashMap<>()).enqueue(new EmptyFollowCallback());
    }

}
