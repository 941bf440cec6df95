/*
 * Shows the field errors from an address validation, passed in as a JSON list, next to the
 * displayed address, and lets the user continue with that address or edit it. When the list is
 * missing, can't be parsed or is empty, the screen finishes at once with RESULT_OK and never
 * builds its views. Otherwise each error becomes a text row, and the messages and distinct field
 * names go into one tracking event tagged Delivery or Billing. The three click listeners receive
 * this activity to act on. Leaving through the up button or back sends an edit event and an exit
 * event before finishing.
 */
package com.soltator.checkout.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.cart.CartManager;
import app.quadalio.checkout.listeners.AddressInfoClickListener;
import app.quadalio.checkout.listeners.ContinueWithAddressListener;
import app.quadalio.checkout.listeners.EditAddressListener;
import app.quadalio.checkout.helpers.AddressHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.address.FieldError;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.R;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.Util;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ConfirmAddressActivity extends BaseActivity {

    public TextView continueButton;
    public View editAddressView;
    /**
     * Stays null when the intent carries no cart id; tracking calls receive it as it is.
     */
    public CartBackend cart;

    public LinearLayout errorFieldsContainer;
    public TextInputLayoutWithEditText addressInfoField;
    /**
     * Computed once, when the class loads, by converting 4 dp to pixels through the application
     * instance.
     */
    public static final int margin = Util.dpToPx(CoreApplication.sharedInstance, 4.0F);
    /**
     * Set only on the error path of onCreate and read by the exit tracking in
     * onOptionsItemSelected and onBackPressed.
     */
    public String addressType;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ViewUtils.setActionBarTypeface(this);

        List<FieldError> errorFields = null;
        // Any exception while reading or parsing the extra leaves errorFields null, which counts
        // as no errors. Gson also returns null for a null string.
        try {
            String errorJson = getIntent().getStringExtra("ARG_VALIDATE_FIELD_ERROR_LIST");
            errorFields = new Gson().fromJson(
                    errorJson,
                    new TypeToken<List<FieldError>>() {
                    }.getType()
            );
        } catch (Exception ex) {
            /*NO OP*/
        }

        // No field errors: the address is accepted as it is
        if (errorFields == null || errorFields.isEmpty()) {
            setResult(RESULT_OK);
            supportFinishAfterTransition();
            return;
        }

        // Tracking is initialised before the show event is sent below.
        AddressHelper.initTracking();

        // A missing extra means false, so the screen is tagged Billing.
        boolean isShipping = getIntent().getBooleanExtra("ARG_IS_SHIPPING", false);

        if (getIntent().hasExtra("ARG_SHOPPING_CART_ID")) {
            // The default 0 only matters if the extra exists but isn't a long, because hasExtra
            // was checked first.
            long shoppingCartID = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L);
            cart = CartManager.getCart(shoppingCartID);
        }


        errorFieldsContainer = findViewById(R.id.container_error_fields);
        // Clears whatever children the layout already holds in the container, so only the rows
        // built below are shown.
        errorFieldsContainer.removeAllViews();
        StringBuilder errorListString = new StringBuilder("");

        // A set removes repeated field names: two errors on "zip" give a single "zip" in the
        // Fields list, and the list order isn't kept.
        HashSet<String> fieldList = new HashSet<>();
        for (FieldError error : errorFields) {
            // The row is inflated with no parent, so its layout params and margins have to be set
            // by hand before it is added.
            TextView errorField = (TextView) LayoutInflater.from(this).inflate(R.layout.field_error_item_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            errorField.setLayoutParams(params);

            errorField.setText(error.message);
            errorFieldsContainer.addView(errorField);
            fieldList.add(error.field);
            // A row is still added for an empty message, but only non-empty messages reach the
            // tracking text. For example, "Bad zip" and "Bad city" give "Bad zip\nBad city\n".
            if (!TextUtils.isEmpty(error.message)) {
                errorListString.append(error.message).append("\n");
            }
        }
        addressType = isShipping ? "Delivery" :  "Billing";
        AddressHelper.trackCheckoutEvent(cart, TrackingEvent.SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_SHOW, "Error", errorListString.toString(), "Fields", new ArrayList<>(fieldList), "Type", addressType);

        addressInfoField = findViewById(R.id.address_info);
        // Removing the key listener stops typing into the field; taps are handled by
        // AddressInfoClickListener instead.
        addressInfoField.getEditText().setKeyListener(null);
        addressInfoField.getEditText().setText(getIntent().getStringExtra("ARG_DISPLAY_ADDRESS"));
        addressInfoField.setOnClickListener(new AddressInfoClickListener(ConfirmAddressActivity.this));


        continueButton = findViewById(R.id.continue_with_this_address);
        continueButton.setOnClickListener(new ContinueWithAddressListener(ConfirmAddressActivity.this));

        editAddressView = findViewById(R.id.edit_address);
        // isShipping lets the edit listener know which address type is being edited.
        editAddressView.setOnClickListener(new EditAddressListener(ConfirmAddressActivity.this, isShipping));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The up button finishes without calling setResult, so the caller gets Android's default
        // RESULT_CANCELED rather than the RESULT_OK of the no-error path.
        if (i == android.R.id.home) {
            AddressHelper.trackCheckoutEvent(cart, TrackingEvent.SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_EDIT, "Type", addressType);
            AddressHelper.trackAddressScreenExit("Address Confirmation", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), cart);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back sends the same two events as the up button and then leaves through the default
        // handling.
        AddressHelper.trackCheckoutEvent(cart, TrackingEvent.SOLTATOR_CHECKOUT_SHIPPING_VALIDATION_EDIT, "Type", addressType);
        AddressHelper.trackAddressScreenExit("Address Confirmation", getIntent().getStringExtra("ARG_LAUNCHED_FROM"), cart);
        super.onBackPressed();
    }
}
