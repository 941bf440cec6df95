/*
 * Validates and submits the billing step when its button is tapped. Card fields are checked only
 * while the activity reports the card form as shown. Each field gets its own error, so all
 * problems appear at once. What happens next depends on the same-as-delivery switch. With it on,
 * only card errors block submission. With it off, the address fields must also be valid, and
 * billing formats that demand validation go through address confirmation instead of direct
 * submission.
 */
package app.checkout.listeners;

import android.text.TextUtils;
import android.view.View;

import com.stripe.android.model.Card;
import com.soltator.checkout.R;
import com.soltator.checkout.activities.BillingAddressActivity;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.jsonModels.address.Billing;
import com.soltator.jsonModels.address.DisplayFields;

import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.checkout.payment.CardFactory;
import app.support.CommonHelpers;

public final class BillingAddressSubmitListener implements View.OnClickListener {
    public final BillingAddressActivity activity;

    public BillingAddressSubmitListener(BillingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final BillingAddressActivity activity1 = activity;

        AddressHelper.hideKeyboard(activity1);

        // Collects failures from all three card checks. Every check runs rather than stopping at
        // the first, so each bad field is marked.
        boolean cardError = false;

        if (activity1.isCardFormShown()) {
            String cardNumber = CommonHelpers.getEditTextValue(activity1.cardNumberInput);
            String cardExpiry = CommonHelpers.getEditTextValue(activity1.cardExpiryInput);
            String cardCvc = CommonHelpers.getEditTextValue(activity1.cardCvcInput);
            // The card is built once from all three raw values, but its validators are consulted
            // only for fields that are not empty.
            Card card = CardFactory.createCard(cardNumber, cardExpiry, cardCvc);

            // An empty field shows the required message and a filled one that fails validation
            // shows the invalid message. For the number, both cases use the card error icon.
            if (TextUtils.isEmpty(cardNumber)) {
                cardError = true;
                AddressHelper.showFieldErrorWithIcon(activity1.getBaseContext(), activity1.cardNumberInput, activity1.getString(R.string.required), R.drawable.ic_payment_card_error);
            } else {
                if (!card.validateNumber()) {
                    cardError = true;
                    AddressHelper.showFieldErrorWithIcon(activity1.getBaseContext(), activity1.cardNumberInput, activity1.getString(R.string.invalid), R.drawable.ic_payment_card_error);
                }
            }

            if (TextUtils.isEmpty(cardExpiry)) {
                cardError = true;
                AddressHelper.showFieldError(activity1.getBaseContext(), activity1.cardExpiryInput, activity1.getString(R.string.required));
            } else {
                if (!card.validateExpiryDate()) {
                    cardError = true;
                    AddressHelper.showFieldError(activity1.getBaseContext(), activity1.cardExpiryInput, activity1.getString(R.string.invalid));
                }
            }

            // CVC errors carry the CVC icon, while expiry errors above carry no icon.
            if (TextUtils.isEmpty(cardCvc)) {
                cardError = true;
                AddressHelper.showFieldErrorWithIcon(activity1.getBaseContext(), activity1.cardCvcInput, activity1.getString(R.string.required), R.drawable.ic_payment_cvc);
            } else {
                if (!card.validateCVC()) {
                    cardError = true;
                    AddressHelper.showFieldErrorWithIcon(activity1.getBaseContext(), activity1.cardCvcInput, activity1.getString(R.string.invalid), R.drawable.ic_payment_cvc);
                }
            }
        }

        // With the switch on, the billing address fields are not checked here at all. Only card
        // errors can stop submission.
        if (activity1.sameAsDeliverySwitch.isChecked()) {
            if (!cardError) {
                activity1.submitBillingAddress("Billing info");
            }
        } else {
            if (!activity1.paymentHelper.hasInvalidFields() && !cardError) {
                // Confirmation is required only when the format, its display fields and its
                // billing section are all present and must_validate is set. A null anywhere along
                // that chain leads to direct submission.
                boolean mustMatchFormatting = false;
                AddressFormat addressFormat = activity1.paymentHelper.addressFormat;
                if (addressFormat != null) {
                    DisplayFields displayFields = addressFormat.display_fields;
                    if (displayFields != null) {
                        Billing billing = displayFields.billing;
                        if (billing != null && billing.must_validate) {
                            mustMatchFormatting = true;
                        }
                    }
                }
                if (mustMatchFormatting) {
                    AddressHelper.trackNavigation("Billing info", "Address Confirmation", activity1.cart);
                    AddressHelper helper = activity1.paymentHelper;
                    // The cart id is boxed to a Long, or null when there is no cart, so
                    // confirmation still runs without a cart.
                    helper.confirmAddress(activity1.cart != null ? Long.valueOf(activity1.cart.id) : null, "Billing info");
                } else {
                    activity1.submitBillingAddress("Billing info");
                }
            }
        }
    }
}
