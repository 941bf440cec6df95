package app.quadalio.checkout.review;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.checkout.activities.OrderSummaryBaseActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextInputLayoutWithEditText;

import java.util.Map;

import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.checkout.listeners.DeliveryInstructionsClick;
import app.quadalio.checkout.state.CheckoutFormState;
import soltator.web.app.R;

/**
 * The delivery part of the order review: where the order goes and the delivery instructions, as
 * the checkout's form state holds them. Its views are those of content_delivery_payment inside
 * the container.
 */
public class OrderReviewTask {

    public final Activity host;
    public final String countryCode;
    public final String currencyCode;
    /** The cart under review; null for a wine club subscription, which has id instead. */
    public final CartBackend cart;
    public final Long id;
    public final AddressFormat addressFormat;
    public final View container;
    public final String screenName;
    public CheckoutFormState formState;

    public View addressContainer;
    /** The delivery address (a tap changes it) and the delivery instructions (a tap picks them). */
    public TextInputLayoutWithEditText addressField;
    public TextInputLayoutWithEditText instructionsField;
    public View deliveryHeader;
    public View deliveryLayout;
    public TextView deliveryInstructionsView;

    public OrderReviewTask(Activity host, String countryCode, String currencyCode, CartBackend cart, Long id,
            AddressFormat addressFormat, View container, CheckoutFormState formState, String screenName) {
        this.host = host;
        this.countryCode = countryCode;
        this.currencyCode = currencyCode;
        this.cart = cart;
        this.id = id;
        this.addressFormat = addressFormat;
        this.container = container;
        this.formState = formState;
        this.screenName = screenName;
    }

    /** Finds the views and shows the form state; showDelivery shows the delivery part. */
    public void execute(boolean showDelivery) {
        addressContainer = container.findViewById(R.id.address_container);
        addressField = container.findViewById(R.id.address_field);
        instructionsField = container.findViewById(R.id.instructions_field);
        addressField.getEditText().setKeyListener(null);
        instructionsField.getEditText().setKeyListener(null);
        if (host instanceof OrderSummaryBaseActivity) {
            addressField.setOnClickListener(v -> AddressHelper.openDeliveryScreen((OrderSummaryBaseActivity) host));
            instructionsField.setOnClickListener(v -> DeliveryInstructionsClick.open((FragmentActivity) host, cart));
        }
        deliveryHeader = container.findViewById(R.id.delivery_header);
        deliveryLayout = container.findViewById(R.id.delivery_layout);
        deliveryInstructionsView = container.findViewById(R.id.delivery_instructions);
        updateState(showDelivery);
    }

    public void start(boolean showDelivery) {
        execute(showDelivery);
    }

    public void updateState(boolean showDelivery) {
        int visibility = showDelivery ? View.VISIBLE : View.GONE;
        deliveryHeader.setVisibility(visibility);
        deliveryLayout.setVisibility(visibility);
        addressField.getEditText().setText(formState != null ? addressSummary(formState) : null);
        instructionsField.setVisibility(cart != null && showDelivery ? View.VISIBLE : View.GONE);
        String instructions = formState != null ? formState.deliveryInstructions : null;
        deliveryInstructionsView.setText(instructions);
        deliveryInstructionsView.setVisibility(showDelivery && !TextUtils.isEmpty(instructions) ? View.VISIBLE : View.GONE);
    }

    /** Google Pay's address as it gave it, else the entered delivery address's values in one line. */
    static String addressSummary(CheckoutFormState state) {
        if (state.shippingSummary != null) {
            return state.shippingSummary;
        }
        Map<String, String> address = state.deliveryAddress != null ? state.deliveryAddress : state.shippingAddress;
        if (address == null) {
            return null;
        }
        StringBuilder summary = new StringBuilder();
        for (String value : address.values()) {
            if (!TextUtils.isEmpty(value)) {
                summary.append(summary.length() > 0 ? ", " : "").append(value);
            }
        }
        return summary.toString();
    }
}
