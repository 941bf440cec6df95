/*
 * Uses the country from the cached cart when a cart id is given, and the "countryCode" extra
 * otherwise. That country feeds both the address search and the address-format request. Every
 * typed change and every submit sends a search through the inner AddressSearch, and each reply
 * replaces the adapter's items. The format reply stores the autocomplete service, if one is named,
 * and posts the logo loader. showAddressForm passes the launching intent's extras on to
 * DeliveryAddressActivity, forwards the result there and closes this screen.
 */
package com.soltator.checkout.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.AddressWSPayload;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.List;
import java.util.Map;

import app.checkout.listeners.AddressFinderEnterManuallyListener;
import app.checkout.listeners.AddressFinderLocationListener;
import app.checkout.listeners.AddressFinderRef;
import app.checkout.listeners.AddressListAdapter;
import app.checkout.listeners.ServiceLogoLoadRunnable;
import app.core.checkout.helpers.LocationPermissionHelper;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Finds the delivery address: the country's address search suggests addresses as the user types
 * (a suggestion may be a group to search within), or the device's location gives one, or the
 * user enters it by hand. Each way ends in the shipping form.
 */
public class AddressFinderActivity extends BaseActivity {

    /**
     * Null when the intent carries no cart id.
     */
    public CartBackend cart;
    public String countryCode;
    public String addressType;
    public SearchView searchView;
    public View loadingOverlay;
    public ProgressView progressView;
    public ImageView serviceLogoView;
    /**
     * Null until the address-format reply names a service, and it stays null if the reply fails.
     */
    public AddressFormat.AutocompleteService autocompleteService;
    public AddressListAdapter adapter;
    public final AddressSearch addressSearch = new AddressSearch();
    public LocationPermissionHelper locationPermissionHelper;

    /** The screen, as the location helper reaches it. */
    public static class AddressFinderHolder {
        public final AddressFinderActivity activity;

        public AddressFinderHolder(AddressFinderActivity activity) {
            this.activity = activity;
        }
    }

    /** A spinner that shows while an address loads. */
    public static class ProgressView extends ProgressBar {
        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void play() {
            setIndeterminate(true);
        }
    }

    /** Asks the server's address search for suggestions and shows them. */
    public class AddressSearch {
        /**
         * Only the query and containerId reach the request; the screen's own calls pass null for
         * the other two arguments.
         */
        public void search(String query, String unused, String containerId) {
            // Each call starts its own request, and each reply replaces the list as it arrives.
            ApiClient.getInstance().getService().searchAddresses(countryCode, query, containerId)
                    .enqueue(new Callback<List<AddressWSPayload>>() {
                        @Override
                        public void onResponse(Call<List<AddressWSPayload>> call, Response<List<AddressWSPayload>> response) {
                            // An HTTP error clears the list, the same as a network failure.
                            adapter.setItems(response.isSuccessful() ? response.body() : null);
                        }

                        @Override
                        public void onFailure(Call<List<AddressWSPayload>> call, Throwable t) {
                            adapter.setItems(null);
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_finder);
        // Without a cart id, cart stays null and the country comes from the intent.
        if (getIntent().hasExtra("ARG_SHOPPING_CART_ID")) {
            cart = CartManager.getCart(getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0));
        }
        // The country is fixed here; the search and format requests use this value.
        countryCode = cart != null ? cart.shipping_country : getIntent().getStringExtra("countryCode");
        // The helper reaches the screen through a holder.
        locationPermissionHelper = new LocationPermissionHelper(new AddressFinderHolder(this));
        searchView = findViewById(R.id.address_search_view);
        loadingOverlay = findViewById(R.id.loading_overlay);
        progressView = findViewById(R.id.progress_view);
        serviceLogoView = findViewById(R.id.service_logo);
        RecyclerView list = findViewById(R.id.address_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressListAdapter(new AddressFinderRef(this));
        list.setAdapter(adapter);
        findViewById(R.id.use_my_location).setOnClickListener(new AddressFinderLocationListener(this));
        findViewById(R.id.enter_manually).setOnClickListener(new AddressFinderEnterManuallyListener(this));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting and typing both search the whole country, with no container.
                addressSearch.search(query, null, null);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                addressSearch.search(text, null, null);
                return true;
            }
        });
        ApiClient.getInstance().getService().getAddressFormat(countryCode).enqueue(new Callback<AddressFormat>() {
            @Override
            public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
                // The body is read only after isSuccessful; a format without an autocomplete
                // service leaves the logo unloaded.
                if (response.isSuccessful() && response.body().autocomplete_service != null) {
                    autocompleteService = response.body().autocomplete_service;
                    // The logo load is posted to the logo view with the logo height from
                    // resources.
                    serviceLogoView.post(new ServiceLogoLoadRunnable(AddressFinderActivity.this,
                            getResources().getDimensionPixelSize(R.dimen.service_logo_height), null));
                }
            }

            @Override
            public void onFailure(Call<AddressFormat> call, Throwable t) {
            }
        });
    }

    /** Opens the shipping form, filled in with the address found (null: empty); the search closes. */
    public void showAddressForm(Map<String, String> prefill, boolean fromLocation) {
        Intent intent = new Intent(this, DeliveryAddressActivity.class);
        // Copies every extra of this intent, the cart id included, so the form sees what this
        // screen was given.
        intent.putExtras(getIntent());
        intent.putExtra("countryCode", countryCode);
        if (prefill != null) {
            // The prefill map is sent as JSON. The location flag is sent only with a prefill, so a
            // form opened empty gets neither extra.
            intent.putExtra("ARG_ADDRESS_PREFILL", ApiClient.jsonParser.toJson(prefill));
            intent.putExtra("ARG_ADDRESS_LOCATION_PREFILL", fromLocation);
        }
        // Because this screen finishes right away, FORWARD_RESULT sends the form's result to
        // whoever started this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 123 with the first permission granted asks for the location; a denial
        // does nothing.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationPermissionHelper.requestLocation();
        }
    }
}
