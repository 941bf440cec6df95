/*
 * Shows a promotional offer passed in as a serialized Promo: its HTML in a WebView, the time left,
 * the stock count and the price, with a buy button and a share menu item. Buying records analytics
 * and reports the price click to the API. It then makes sure the vintage is in the local database,
 * fetching and saving it if needed, before openPurchase chooses between refreshing price
 * availability and showing the quantity picker. Without the promo extra the activity closes at
 * once.
 */
package com.soltator.activities;

import android.content.ClipDescription;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ShareCompat;

import app.activity.handlers.PriceAvailabilityCallback;
import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.quadalio.settings.ScreenType;
import app.quadalio.helpers.VintageHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.jsonModels.Promo;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.FancyPriceView;
import com.soltator.views.ViewUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import soltator.web.app.R;

public class PromosLandingActivity extends BaseShoppingCartIconFragmentActivity {
    public static final int DEFAULT_VALUE = 0x00000000;

    public Promo promo;

    @Override
    public ScreenType getScreenType() {
        // The same screen type is handed to the quantity picker in showQuantityPicker.
        return ScreenType.VC_PROMO_PAGE;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promos_landing);

        if (!this.getIntent()
                .hasExtra("arg_promo")) {
            this.supportFinishAfterTransition();
        } else {
            this.promo = (Promo) this.getIntent()
                    .getExtras()
                    .getSerializable("arg_promo");

            // Action bar
            final ActionBar ab = this.getSupportActionBar();
            if (ab != null) {
                ViewUtils.setActionBarTypeface(this);

                ab.setHomeButtonEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
                // Shows a close icon on the up button.
                ab.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }

            final View progress = this.findViewById(R.id.progress);

            // Progress
            progress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reveals the progress view only if it is still INVISIBLE 600 ms after
                    // onCreate set this up; PromoWebViewClient is also given this view.
                    if (progress.getVisibility() == View.INVISIBLE) {
                        progress.setVisibility(View.VISIBLE);
                    }

                }
            }, 600);

            // Load HTML
            final WebView webView = this.findViewById(R.id.webView);
            webView.setWebViewClient(new PromoWebViewClient(this, progress));
            // Loads the promo HTML from a string; relative links and resources inside it resolve
            // against the given base URL.
            webView.loadDataWithBaseURL("http://www.shop.example", this.promo.html, "text/html", "UTF-8", null);

            // Time left
            if (promo.offer.ends_at == null) {
                // With no end date, both the time icon and the time box are hidden.
                this.findViewById(R.id.timeImage)
                        .setVisibility(View.INVISIBLE);
                this.findViewById(R.id.timeBox)
                        .setVisibility(View.INVISIBLE);
            } else {
                final TextView timeLeft = this.findViewById(R.id.time_left);

                // Milliseconds from now until the offer ends.
                final long diff = promo.offer.ends_at.getTime() - new Date().getTime();

                // Splits diff into whole days, then the hours left over, then the minutes left
                // over. For example, 1 day 5 h 30 min is 106,200,000 ms and gives days 1, hours 5,
                // minutes 30.
                final int days = (int) TimeUnit.MILLISECONDS.toDays(diff);
                final int hours = (int) TimeUnit.MILLISECONDS.toHours(diff - TimeUnit.DAYS.toMillis(days));
                final int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.HOURS.toMillis(hours) - TimeUnit.DAYS.toMillis(days));

                // With at least a day left it shows days and hours, otherwise hours and minutes.
                // The example above shows the n_day and n_hour strings for 1 and 5; a gap of 2 h
                // 15 min shows hours 2 and minutes 15.
                timeLeft.setText(days > 0 ? getResources().getQuantityString(R.plurals.n_day, days, days) + " " + getResources().getQuantityString(R.plurals.n_hour, hours, hours) : getResources().getQuantityString(R.plurals.n_hour, hours, hours) + " " + getResources().getQuantityString(R.plurals.n_minute, minutes, minutes));
            }

            // Availability
            if (promo.product.inventory == null) {
                // With no inventory data the availability box is hidden; otherwise the in-stock
                // count is shown as a plain number.
                this.findViewById(R.id.availabilityImage)
                        .setVisibility(View.INVISIBLE);
                this.findViewById(R.id.availabilityBox)
                        .setVisibility(View.INVISIBLE);
            } else {
                final TextView availability = this.findViewById(R.id.availability);

                // Number of instock
                availability.setText(String.valueOf(promo.product.inventory.count));
            }

            // Price
            final FancyPriceView buyButton = this.findViewById(R.id.buy_button);
            buyButton.setPrice(promo.offer.price.price, promo.offer.price.currency_code);

            // "Merchant Same Country" is true only when the promo's country code equals the stored
            // country preference; if no preference is stored, equals(null) makes it false.
            CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.VC_Promo_Screen_Show, "Product Name", promo.product.name, "Product Url", promo.product.url, "VC Prices IDs", promo.soltator_checkout.price_id, "VC Vintage ID", promo.soltator_checkout.vintage_id, "Merchant Same Country", promo.country_code.equals(CoreApplication.App.getPreferences()
                    .getString("pref_key_country", null)));
            // Set listener on buy
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Records the buy tap with the same properties as the show event.
                    CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.VC_Promo_Button_Buy, "Product Name", promo.product.name, "Product Url", promo.product.url, "VC Prices IDs", promo.soltator_checkout.price_id, "VC Vintage ID", promo.soltator_checkout.vintage_id, "Merchant Same Country", promo.country_code.equals(CoreApplication.App.getPreferences()
                            .getString("pref_key_country", null)));

                    // Feedback that you clicked the price
                    ApiClient.getInstance()
                            .getService()
                            .sendPriceClickEvent(PromosLandingActivity.this.promo.soltator_checkout.price_id, new HashMap<>())
                            .enqueue(new Callback<Void>() {
                                // The price click report is fire-and-forget: both callbacks ignore
                                // the outcome, and the purchase steps below do not wait for it.
                                @Override
                                public void onResponse(final Call<Void> call, final Response<Void> response) {

                                }

                                @Override
                                public void onFailure(final Call<Void> call, final Throwable t) {

                                }
                            });

                    // A vintage already stored locally goes straight to openPurchase; otherwise it
                    // is fetched from the API first.
                    Vintage vintage = DatabaseHelper.getVintageDao()
                            .load(PromosLandingActivity.this.promo.soltator_checkout.vintage_id);
                    if (vintage != null) {
                        openPurchase(PromosLandingActivity.this, vintage.getId());
                    } else {
                        ApiClient.getInstance()
                                .getService()
                                .getVintageDetails(String.valueOf(PromosLandingActivity.this.promo.soltator_checkout.vintage_id), false, TopListInclude.none, false,
                                        null, null, CoreApplication.App.getPreferences()
                                                .getString("pref_key_state", null))
                                .enqueue(new Callback<VintageBackend>() {

                                    @Override
                                    public void onResponse(final Call<VintageBackend> call, final Response<VintageBackend> response) {
                                        // Only a successful response is saved and opened; an
                                        // unsuccessful response ends here, and a network failure
                                        // is only logged.
                                        if (response.isSuccessful()) {
                                            final VintageBackend vintage = response.body();
                                            // The vintage is saved first because openPurchase
                                            // reads it back from the database by id.
                                            VintageHelper.saveVintage(vintage, false);

                                            // Open result
                                            openPurchase(PromosLandingActivity.this, vintage.getId());
                                        }
                                    }

                                    @Override
                                    public void onFailure(final Call<VintageBackend> call, final Throwable t) {
                                        Log.e("PROMOS", "could not load vintage details", t);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Reads the vintage and its price availability from the database, both keyed by the vintage
     * id. If both exist, it requests current price availability for the stored country and state
     * and hands the reply to PriceAvailabilityCallback. If either is missing, it opens the
     * quantity picker straight away.
     */
    public static void openPurchase(final PromosLandingActivity activity, final long vintageId) {
        final Vintage vintage = DatabaseHelper.getVintageDao()
                .load(vintageId);
        final PriceAvailability availability = DatabaseHelper.getPriceAvailabilityDao()
                .load(vintageId);

        if (vintage != null && availability != null) {
            ApiClient.getInstance()
                    .getService()
                    .getPriceAvailability(String.valueOf(vintageId), CoreApplication.App.getPreferences()
                            .getString("pref_key_country", null), CoreApplication.App.getPreferences()
                            .getString("pref_key_state", null))
                    .enqueue(new PriceAvailabilityCallback(activity, vintageId));
        } else {
            activity.showQuantityPicker(vintageId);
        }
    }

    public final void showQuantityPicker(final long id) {
        // The vintage id fills two of the parameter positions, and the remaining price parameters
        // are null.
        final QuantityPickerBottomSheetDialogFragment dialog = QuantityPickerBottomSheetDialogFragment.newInstanceFromPriceParams(null, id, id, null, ScreenType.VC_PROMO_PAGE);

        dialog.show(this.getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater()
                .inflate(R.menu.promoslandingpage, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Shares the product URL and the offer title, separated by a blank line, through a
        // chooser; returning true marks the item as handled.
        if (id == R.id.action_share) {
            // Build URL and send it over
            final Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    .setSubject(this.getString(R.string.special_offer))
                    .setText(this.promo.product.url + "\n\n" + this.promo.offer.title)
                    .setChooserTitle(R.string.share_via)
                    .createChooserIntent();

            this.startActivity(shareIntent);

            CoreApplication.App.trackEvent(AnalyticsEvents.TrackingEvent.VC_Promo_Button_Share);

            return true;
        }
        // Any other item, including home/up, goes to the parent class.
        return super.onOptionsItemSelected(item);
    }

}
