package app.quadalio.checkout.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.ConfirmAddressActivity;
import com.soltator.checkout.activities.DeliveryAddressActivity;
import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.checkout.activities.FieldTypeActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Billing;
import com.soltator.jsonModels.address.Field;
import com.soltator.jsonModels.address.FieldError;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.quadalio.api.ApiClient;

import app.quadalio.checkout.state.CheckoutFormState;
import app.quadalio.util.SettingsKeys;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * The checkout's address screens: going from one to the next, and tracking the user's way
 * through them. Every event carries the cart's id and merchant. An instance is one address form:
 * the fields of a country's format, built into a container, with their values.
 */
public class AddressHelper {

    /** The request codes of a field's picker and of the address confirmation. */
    public static final int REQUEST_FIELD = 1001;
    public static final int REQUEST_CONFIRM = 1002;

    public final Activity activity;
    public final AddressFormat addressFormat;
    public final boolean shipping;
    /** The field inputs by key, in the format's order. */
    public final Map<String, TextInputLayoutWithEditText> inputs = new LinkedHashMap<>();
    /** The codes chosen in the fields picked from a list (country, state). */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, Field> fields = new LinkedHashMap<>();

    /**
     * Builds the shipping or billing form of the format into the container, filled in from the
     * prefill (field key to value). A field with choices opens its picker when tapped.
     */
    public AddressHelper(Activity activity, LinearLayout container, AddressFormat addressFormat, boolean shipping,
            Map<String, String> prefill) {
        this.activity = activity;
        this.addressFormat = addressFormat;
        this.shipping = shipping;
        for (Field field : formFields(addressFormat, shipping)) {
            TextInputLayoutWithEditText input = new TextInputLayoutWithEditText(activity, null);
            input.setHint(field.label);
            if (!field.required) {
                input.setOptional();
            }
            fields.put(field.key, field);
            inputs.put(field.key, input);
            ColorStateList textColors = input.getEditText().getTextColors();
            input.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    input.getEditText().setTextColor(textColors);
                }
            });
            if (field.options != null) {
                input.getEditText().setKeyListener(null);
                input.getEditText().setFocusable(false);
                input.setOnClickListener(v -> openPicker(field));
            }
            container.addView(input);
            if (prefill != null && prefill.get(field.key) != null) {
                setValue(field.key, prefill.get(field.key));
            }
        }
    }

    static List<Field> formFields(AddressFormat format, boolean shipping) {
        Billing form = format == null || format.display_fields == null ? null
                : shipping ? format.display_fields.shipping : format.display_fields.billing;
        return form != null && form.fields != null ? form.fields : new ArrayList<>();
    }

    private void openPicker(Field field) {
        Intent intent = new Intent(activity, FieldTypeActivity.class);
        intent.putExtra("ARG_FIELD_KEY", field.key);
        intent.putExtra("ARG_TITLE", field.label);
        intent.putExtra("ARG_OPTIONS", new ArrayList<>(field.options));
        activity.startActivityForResult(intent, REQUEST_FIELD);
    }

    /** Sets a field's value; a field picked from a list takes a code and shows its name. */
    public void setValue(String key, String value) {
        Field field = fields.get(key);
        TextInputLayoutWithEditText input = inputs.get(key);
        if (field == null) {
            return;
        }
        String shown = value;
        if (field.options != null) {
            codes.put(key, value);
            for (Map<String, String> option : field.options) {
                for (Map.Entry<String, String> entry : option.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(value)) {
                        codes.put(key, entry.getKey());
                        shown = entry.getValue();
                    }
                }
            }
        }
        input.getEditText().setText(shown);
        input.getEditText().setError(null);
    }

    /** A picked value (ARG_FIELD_KEY, ARG_SELECTED_KEY) goes into its field; true when the result was a field's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FIELD) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            setValue(data.getStringExtra("ARG_FIELD_KEY"), data.getStringExtra("ARG_SELECTED_KEY"));
        }
        return true;
    }

    /** The value of a field: the code of a picked one, else the text; null when empty or not in the form. */
    public String getFormValue(String key) {
        TextInputLayoutWithEditText input = inputs.get(key);
        if (input == null) {
            return null;
        }
        String value = codes.containsKey(key) ? codes.get(key) : input.getEditText().getText().toString().trim();
        return TextUtils.isEmpty(value) ? null : value;
    }

    /** The form's non-empty values by field key. */
    public HashMap<String, String> getFormValues() {
        HashMap<String, String> values = new LinkedHashMap<>();
        for (String key : inputs.keySet()) {
            if (getFormValue(key) != null) {
                values.put(key, getFormValue(key));
            }
        }
        return values;
    }

    public HashMap<String, String> getAddressFields() {
        return getFormValues();
    }

    public String getSelectedState() {
        return getFormValue("state");
    }

    public String getSelectedZip() {
        return getFormValue("zip");
    }

    public void setFieldError(String key, String message) {
        if (inputs.containsKey(key)) {
            showFieldError(activity, inputs.get(key), message);
        }
    }

    /** Marks each empty required field and each value not in its mask's format; true when any is marked. */
    public boolean hasInvalidFields() {
        boolean invalid = false;
        for (Field field : fields.values()) {
            String error = fieldError(field, getFormValue(field.key));
            if (error != null) {
                setFieldError(field.key, error);
                invalid = true;
            }
        }
        return invalid;
    }

    static String fieldError(Field field, String value) {
        Context context = CoreApplication.instance;
        if (TextUtils.isEmpty(value)) {
            return field.required ? context.getString(R.string.required) : null;
        }
        return field.mask != null && field.mask.length() != value.length()
                ? context.getString(R.string.error_required_format, field.mask) : null;
    }

    /** Whether the values fill the format's shipping form (required fields, masks) and name the state when shipping needs it. */
    public static boolean isFormValid(AddressFormat addressFormat, Map<String, String> values, String state) {
        for (Field field : formFields(addressFormat, true)) {
            if (fieldError(field, values.get(field.key)) != null) {
                return false;
            }
        }
        return addressFormat.ship_to == null || !addressFormat.ship_to.state_required || !TextUtils.isEmpty(state);
    }

    /**
     * Has the server check the entered address against the country's format, then shows what it
     * found to confirm or edit (ConfirmAddressActivity, which answers at once when all is well);
     * its result comes back with REQUEST_CONFIRM.
     */
    public void confirmAddress(Long cartId, String launchedFrom) {
        HashMap<String, String> values = getFormValues();
        String country = values.containsKey("country") ? values.get("country") : formCountry();
        ApiClient.getInstance().getService().validateAddress(country, values).enqueue(new Callback<List<FieldError>>() {
            @Override
            public void onResponse(Call<List<FieldError>> call, Response<List<FieldError>> response) {
                if (!response.isSuccessful()) {
                    CoreApplication.showError(activity, activity.getString(R.string.something_went_wrong_please_try_again_later));
                    return;
                }
                Intent intent = new Intent(activity, ConfirmAddressActivity.class);
                intent.putExtra("ARG_VALIDATE_FIELD_ERROR_LIST", ApiClient.jsonParser.toJson(response.body()));
                intent.putExtra("ARG_IS_SHIPPING", shipping);
                intent.putExtra("ARG_DISPLAY_ADDRESS", TextUtils.join(", ", values.values()));
                intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
                if (cartId != null) {
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId.longValue());
                }
                activity.startActivityForResult(intent, REQUEST_CONFIRM);
            }

            @Override
            public void onFailure(Call<List<FieldError>> call, Throwable t) {
                CoreApplication.showError(activity, activity.getString(R.string.no_internet_connection));
            }
        });
    }

    private String formCountry() {
        return addressFormat.country;
    }

    /** The key of the field of the format that holds the address part, or null. */
    public static String getMappingKey(AddressFormat addressFormat, AddressMappingField mapping) {
        for (boolean shipping : new boolean[] {false, true}) {
            for (Field field : formFields(addressFormat, shipping)) {
                if (mapping.name().equals(field.mapping)) {
                    return field.key;
                }
            }
        }
        return null;
    }

    public static String getFieldKey(AddressFormat addressFormat, AddressMappingField mapping) {
        return getMappingKey(addressFormat, mapping);
    }

    public static void showFieldError(Context context, TextInputLayoutWithEditText field, String message) {
        field.getEditText().setError(message);
        field.getEditText().setTextColor(context.getColor(R.color.error_red));
    }

    public static void showFieldErrorWithIcon(Context context, TextInputLayoutWithEditText field, String message, int iconRes) {
        showFieldError(context, field, message);
        field.setCompoundDrawableRight(iconRes);
    }

    /** Shows an address error on the order summary's address and brings it into view. */
    public static void showAddressError(View addressContainer, TextInputLayoutWithEditText addressField, String message) {
        showFieldError(addressField.getContext(), addressField, message);
        addressContainer.setVisibility(View.VISIBLE);
    }

    public static boolean isShippingPrefilled(AddressFormat format) {
        return format != null && format.prefill != null && format.prefill.shipping != null
                && format.prefill.shipping.address != null && !format.prefill.shipping.address.isEmpty();
    }

    public static boolean isBillingPrefilled(AddressFormat format) {
        return format != null && format.prefill != null && format.prefill.billing != null
                && format.prefill.billing.address != null && !format.prefill.billing.address.isEmpty();
    }

    public static boolean isPrefilled(AddressFormat format) {
        return isShippingPrefilled(format) || isBillingPrefilled(format);
    }

    /** The request code of the billing screen; its result holds the form state. */
    public static final int REQUEST_BILLING = 1004;
    private static long screenShownAt = SystemClock.elapsedRealtime();
    private static long flowStartedAt = SystemClock.elapsedRealtime();

    /** A checkout screen is shown: its time on screen counts from now. */
    public static void initTracking() {
        screenShownAt = SystemClock.elapsedRealtime();
    }

    /** The user starts checking out: the flow's time counts from now. */
    public static void startCheckoutFlow() {
        flowStartedAt = SystemClock.elapsedRealtime();
        initTracking();
    }

    /** Whether the signed-in user has ordered before. */
    public static boolean isExistingCustomer() {
        User user = CoreApplication.getCurrentUser();
        return user != null && user.getPurchase_order_count() != null && user.getPurchase_order_count() > 0;
    }

    public static void hideKeyboard(Activity activity) {
        SettingsKeys.hideKeyboard(activity, activity.getCurrentFocus());
    }

    /** Opens the billing screen with the form state so far; its result comes back with REQUEST_BILLING. */
    public static void openBillingScreen(Activity activity, String countryCode, String currencyCode, Long cartId,
            CheckoutFormState formState, String launchedFrom, boolean paymentIssue) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.checkout.activities.BillingAddressActivity");
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("CurrencyCode", currencyCode);
        if (cartId != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", cartId.longValue());
        }
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", formState);
        intent.putExtra("ARG_LAUNCHED_FROM", launchedFrom);
        intent.putExtra("payment_issue", paymentIssue);
        activity.startActivityForResult(intent, REQUEST_BILLING);
    }

    /**
     * Opens the delivery screen (then billing) of the order summary's cart, with what was entered
     * so far and the chosen payment option; its result comes back with request 1003.
     */
    public static void openDeliveryScreen(OrderSummaryBaseActivity activity) {
        activity.addressIntentData.paymentOption = activity.paymentMethodsAdapter.getPaymentOption();
        Intent intent = new Intent(activity, DeliveryAddressActivity.class);
        intent.putExtra("countryCode", activity.getCountryCode());
        CartBackend cart = activity.getCart2();
        if (cart != null) {
            intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
            if (cart.currency != null) {
                intent.putExtra("CurrencyCode", cart.currency.getCurrencyCode());
            }
        }
        intent.putExtra("ARG_ADDRESS_INTENT_DATA", activity.addressIntentData);
        intent.putExtra("ARG_LAUNCHED_FROM", "Review order");
        activity.startActivityForResult(intent, 1003);
    }

    /** Opens the delivery address screen, to change the address of the form state given (or a new one). */
    public static void openAddressEditor(Activity activity, CheckoutFormState formState) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.checkout.activities.DeliveryAddressActivity");
        if (formState != null) {
            intent.putExtra("ARG_ADDRESS_INTENT_DATA", formState);
        }
        activity.startActivity(intent);
    }

    // Tracking

    public static void trackEvent(CartBackend cart, Enum<?> event, Serializable... properties) {
        List<Object> all = new ArrayList<>();
        if (cart != null) {
            all.addAll(Arrays.asList("Cart ID", cart.id, "Merchant id", cart.merchant_id));
        }
        all.addAll(Arrays.asList(properties));
        CoreApplication.instance.trackEvent(event, all.toArray());
    }

    public static void trackEventWithProperties(CartBackend cart, Enum<?> event, Serializable[] properties) {
        trackEvent(cart, event, properties);
    }

    public static void trackCartEvent(CartBackend cart, Enum<?> event) {
        trackEvent(cart, event);
    }

    public static void trackCheckoutEvent(CartBackend cart, Enum<?> event, Serializable... properties) {
        trackEvent(cart, event, properties);
    }

    public static void trackShippingDetailsShown(CartBackend cart, Enum<?> event) {
        trackEvent(cart, event);
    }

    public static void trackCardIo(CartBackend cart, Enum<?> event) {
        trackEvent(cart, event);
    }

    public static void trackSwitchEvent(CartBackend cart, Enum<?> event, String screen, boolean checked) {
        trackEvent(cart, event, "Screen", screen, "Checked", checked);
    }

    private static void trackFlow(String name, CartBackend cart, Serializable... properties) {
        List<Object> all = new ArrayList<>(Arrays.asList(properties));
        if (cart != null) {
            all.addAll(Arrays.asList("Cart ID", cart.id, "Merchant id", cart.merchant_id));
        }
        all.addAll(Arrays.asList("Seconds in checkout", (SystemClock.elapsedRealtime() - flowStartedAt) / 1000));
        CoreApplication.instance.trackEvent(name, all.toArray());
    }

    /** The user goes on from one checkout screen to the next. */
    public static void trackNavigation(String from, String to, CartBackend cart) {
        trackFlow("Checkout flow - Navigation", cart, "From", from, "To", to);
    }

    public static void trackStep(String from, String to, CartBackend cart) {
        trackNavigation(from, to, cart);
    }

    public static void trackBack(String screen, String backTo, CartBackend cart) {
        trackFlow("Checkout flow - Back", cart, "From", screen, "To", backTo);
    }

    /** The user leaves a checkout screen, towards the screen it was launched from. */
    public static void trackScreenExit(String screen, String launchedFrom, CartBackend cart) {
        trackFlow("Checkout flow - Screen exit", cart, "Screen", screen, "Launched from", launchedFrom,
                "Seconds on screen", (SystemClock.elapsedRealtime() - screenShownAt) / 1000);
    }

    public static void trackAddressScreenExit(String screen, String launchedFrom, CartBackend cart) {
        trackScreenExit(screen, launchedFrom, cart);
    }
}
