/*
 * Collects a billing address and, when the card inputs are showing, card details, then returns
 * them to the calling screen as an activity result. onCreate reads the cart, country, currency and
 * a CheckoutFormState from the intent extras, wires the card inputs, and calls loadUserPrefill.
 * That call fetches prefill for selectedCountry, then populateBillingForm requests the address
 * format and hands both to AddressFormatCallback. submitBillingAddress writes the billing address
 * into addressIntentData. With the card form shown, it validates the card and creates a Stripe
 * source before finishing; otherwise it finishes at once. onActivityResult reloads the form on a
 * country change, fills card fields from a scan, and resubmits after request 1002 succeeds.
 */
package com.soltator.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.api.ApiClient;
import app.quadalio.cart.CartManager;
import app.quadalio.checkout.CardIcons;
import app.quadalio.checkout.helpers.AddressHelper;
import app.quadalio.checkout.listeners.AddressFormatCallback;
import app.checkout.listeners.BillingAddressNoOpListener;
import app.checkout.listeners.BillingAddressSubmitListener;
import app.quadalio.checkout.listeners.CardNumberNoOpListener;
import app.quadalio.checkout.listeners.ScanCardClickListener;
import app.quadalio.checkout.listeners.UseDifferentCardClickListener;
import app.quadalio.checkout.state.CheckoutFormState;
import app.quadalio.checkout.payment.CardFactory;
import app.quadalio.checkout.payment.PaymentOptionState;
import app.quadalio.checkout.payment.SourceCallback;

import com.torrator.android.dyscan.CreditCard;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.CardBrand;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SourceParams;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.jsonModels.PurchaseOrderBody;
import com.soltator.jsonModels.address.AddressMappingField;
import com.soltator.jsonModels.address.Customer;
import com.soltator.jsonModels.address.Prefill;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextInputLayoutWithEditText;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

/**
 * Form state sits in public fields, and this instance is handed to the submit, scan,
 * use-different-card and address-format listener objects.
 */
public class BillingAddressActivity extends BaseActivity {
  public static final String TAG = BillingAddressActivity.class.getSimpleName();

  public LinearLayout billingContainer;
  public View loadingContainer;
  public View continueContainer;
  public View sameAsDeliveryContainer;
  public TextView continueView;
  public SwitchCompat sameAsDeliverySwitch;

  /**
   * Not assigned in this class; submitBillingAddress reads its address fields and addressFormat,
   * and onActivityResult checks it for null first.
   */
  public AddressHelper paymentHelper;
  /**
   * The CheckoutFormState passed in through "ARG_ADDRESS_INTENT_DATA" and sent back under the same
   * key; submit overwrites its billingAddress and customer.
   */
  public CheckoutFormState addressIntentData;

  public String countryCode;
  public String currencyCode;

  public CartBackend cart;

  public View creditCardContainer;
  public View inputCreditCardContainer;
  public TextInputLayoutWithEditText cardNumberInput;
  public TextInputLayoutWithEditText cardExpiryInput;
  public TextInputLayoutWithEditText cardCvcInput;
  public View scanCardButton;

  public View readOnlyCardContainer;
  public TextInputLayoutWithEditText readOnlyCardInfo;
  public View useDifferentCardButton;

  /**
   * Country used for the prefill and address-format requests; a country picker result can change
   * it, and submit copies it into addressCountry.
   */
  public String selectedCountry;
  public String addressCountry;

  /**
   * Read from the "payment_issue" extra; when true, updateCardView marks the saved card as
   * invalid.
   */
  public boolean paymentIssue;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_billing_address);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    ViewUtils.setActionBarTypeface(this);

    Bundle bundle = getIntent().getExtras();

    paymentIssue = bundle.getBoolean("payment_issue");
    countryCode = bundle.getString("countryCode");
    currencyCode = bundle.getString("CurrencyCode");
    // Without this extra, cart stays null, and later code falls back to the countryCode and
    // currencyCode extras.
    if (bundle.containsKey("ARG_SHOPPING_CART_ID")) {
      cart = CartManager.getCart(bundle.getLong("ARG_SHOPPING_CART_ID", 0L));
    }

    if (bundle.containsKey("ARG_ADDRESS_INTENT_DATA")) {
      addressIntentData = (CheckoutFormState) bundle.getSerializable("ARG_ADDRESS_INTENT_DATA");
    } else {
      // A fresh state keeps the paymentOption and customer reads below from working on null.
      addressIntentData = new CheckoutFormState();
    }

    AddressHelper.initTracking();
    // The tracked event carries the payment option's title, or an empty string when no option was
    // passed.
    AddressHelper.trackEvent(cart, AnalyticsEvents.TrackingEvent.CHECKOUT_FLOW_SHOW_BILLING_DETAILS_SCREEN, new Serializable[] {
        "Billing option", addressIntentData.paymentOption != null ? getString(addressIntentData.paymentOption.titleRes) : ""
    });

    sameAsDeliveryContainer = findViewById(R.id.container_same_as_delivery_address);
    // The container is hidden and the switch unchecked, so submit takes the billing address from
    // paymentHelper's fields unless the switch gets checked elsewhere.
    sameAsDeliveryContainer.setVisibility(View.GONE);
    sameAsDeliverySwitch = (SwitchCompat) findViewById(R.id.same_as_delivery_address_switch);
    sameAsDeliverySwitch.setChecked(false);

    loadingContainer = findViewById(R.id.loading_container);

    // Country priority: the existing billing address's "country" entry, then the cart's
    // shipping_country, then the countryCode extra. Example: no billing country and a cart
    // shipping to "DE" gives "DE" for both fields.
    if (addressIntentData != null && addressIntentData.billingAddress != null && addressIntentData.billingAddress.containsKey("country")) {
      selectedCountry = addressCountry = addressIntentData.billingAddress.get("country");
    } else {
      if (cart != null) {
        selectedCountry = addressCountry = cart.shipping_country;
      } else {
        selectedCountry = addressCountry = countryCode;
      }
    }

    billingContainer = (LinearLayout) findViewById(R.id.container_billing);

    continueContainer = findViewById(R.id.continue_container);
    continueView = (TextView) findViewById(R.id.continue_view);
    continueView.setOnClickListener(new BillingAddressSubmitListener(this));

    creditCardContainer = findViewById(R.id.credit_card_container);
    inputCreditCardContainer = findViewById(R.id.input_credit_card_container);
    cardNumberInput = (TextInputLayoutWithEditText) findViewById(R.id.card_number);
    // 19 characters fit 16 digits plus the three spaces of the "[0000] [0000] [0000] [0000]"
    // pattern.
    cardNumberInput.getEditText().setFilters(new InputFilter[] {
        new InputFilter.LengthFilter(19)
    });
    cardNumberInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    EditText cardNumberEditText = cardNumberInput.getEditText();
    ArrayList<String> cardNumberMasks = new ArrayList<>(Arrays.asList(new String[] {"[0000] [0000] [0000] [0000]"}));
    b.o.a.b.a_2 affinityStrategy = b.o.a.b.a_2.WHOLE_STRING;
    b.o.a.a_2.c(cardNumberEditText, "[0000] [0000] [0000] [0000]", cardNumberMasks, affinityStrategy, CardNumberNoOpListener.INSTANCE);
    // On each edit, builds a Card from the number alone to pick the brand icon; a number that
    // fails validateNumber shows the Unknown icon. It sets the CVC limit to 4 digits for American
    // Express and 3 otherwise, and clears any error. It reads cardCvcInput, which is only assigned
    // further down in onCreate.
    cardNumberInput.getEditText().addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        final Card card = CardFactory.create(cardNumberInput.getEditText().getText().toString(), null, null);
        final CardBrand brand = card.validateNumber() ? card.getBrand() : CardBrand.Unknown;
        cardNumberInput.setCompoundDrawableRight(CardIcons.getIcon(brand));

        if (CardBrand.AmericanExpress.equals(brand)) {
          cardCvcInput.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
        } else {
          cardCvcInput.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
        }
        cardNumberInput.getEditText().setError(null);
        cardNumberInput.setSmokeColor();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });


    cardExpiryInput = (TextInputLayoutWithEditText) findViewById(R.id.card_month_year);
    // 5 characters fit the "MM/YY" shape of the "[00]/[00]" pattern.
    cardExpiryInput.getEditText().setFilters(new InputFilter[] {
        new InputFilter.LengthFilter(5)
    });
    cardExpiryInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    ArrayList<String> expiryMasks = new ArrayList<>();
    expiryMasks.add("[00]/[00]");
    b.o.a.a_2.c(cardExpiryInput.getEditText(), "[00]/[00]", expiryMasks, affinityStrategy, BillingAddressNoOpListener.INSTANCE);
    cardExpiryInput.getEditText().addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        cardExpiryInput.getEditText().setError(null);
        cardExpiryInput.setSmokeColor();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    cardCvcInput = (TextInputLayoutWithEditText) findViewById(R.id.card_cvc);
    // Starts at 3 digits; the card number watcher widens this to 4 for American Express.
    cardCvcInput.getEditText().setFilters(new InputFilter[] {
        new InputFilter.LengthFilter(3)
    });
    cardCvcInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    cardCvcInput.getEditText().addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        cardCvcInput.getEditText().setError(null);
        cardCvcInput.setSmokeColor();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    scanCardButton = findViewById(R.id.scan_your_credit_card);
    scanCardButton.setOnClickListener(new ScanCardClickListener(this));

    readOnlyCardContainer = findViewById(R.id.read_only_credit_card_container);
    readOnlyCardInfo = (TextInputLayoutWithEditText) findViewById(R.id.read_only_credit_card_info);
    // A null key listener stops typing, so the saved card summary stays read-only.
    readOnlyCardInfo.getEditText().setKeyListener(null);
    useDifferentCardButton = findViewById(R.id.use_a_different_credit_card);
    useDifferentCardButton.setOnClickListener(new UseDifferentCardClickListener(this));

    updateCardView();

    // A payment option that is not a CardFactory hides the whole card section, so isCardFormShown
    // is false and submit skips card handling.
    if (addressIntentData.paymentOption != null && !(addressIntentData.paymentOption instanceof CardFactory)) {
      creditCardContainer.setVisibility(View.GONE);
    }

    loadUserPrefill();
  }

  /**
   * Shows the input fields when there is no saved customer or its last4 is empty. Otherwise it
   * shows the brand icon and an "ending in" text for the saved card, with an invalid error when
   * paymentIssue is set.
   */
  public final void updateCardView() {
    if (addressIntentData.customer == null || TextUtils.isEmpty(addressIntentData.customer.last4)) {
      inputCreditCardContainer.setVisibility(View.VISIBLE);
      readOnlyCardContainer.setVisibility(View.GONE);
    } else {
      inputCreditCardContainer.setVisibility(View.GONE);
      readOnlyCardContainer.setVisibility(View.VISIBLE);

      readOnlyCardInfo.setCompoundDrawableLeft(CardIcons.getIconForBrandName(addressIntentData.customer.brand));
      readOnlyCardInfo.getEditText().setText(getString(R.string.ending_in, addressIntentData.customer.last4));

      if (paymentIssue) {
        AddressHelper.showFieldError(this, readOnlyCardInfo, getString(R.string.invalid));
      }
    }
  }


  /**
   * A network failure and a non-successful response both pass a null prefill, so the form is still
   * built, only without prefilled values.
   */
  public final void loadUserPrefill() {
    loadingContainer.setVisibility(View.VISIBLE);
    ApiClient.getInstance().getService().getUserPrefill(selectedCountry).enqueue(new Callback<Prefill>() {
      @Override public void onFailure(Call<Prefill> call, Throwable t) {

        // populateBillingForm shows the loader again straight away for the address-format request.
        loadingContainer.setVisibility(View.GONE);
        populateBillingForm(BillingAddressActivity.this, null);
      }

      @Override public void onResponse(Call<Prefill> call, Response<Prefill> response) {
        loadingContainer.setVisibility(View.GONE);
        populateBillingForm(BillingAddressActivity.this, response.isSuccessful() ? response.body() : null);
      }
    });
  }

  /**
   * Reads the raw field texts. Example: "07/25" gives month 7 and year 25; "07" alone gives month
   * 7 and a null year, because split[1] throws.
   */
  public final Card.Builder buildCardBuilder() {

    final String number = cardNumberInput.getEditText().getText().toString();

    final String expiry = cardExpiryInput.getEditText().getText().toString();

    Integer expMonth = null;
    Integer expYear = null;
    // Expiry is entered as MM/YY; unparsable parts stay null
    try {
      String[] split = expiry.split("/");
      expMonth = Integer.parseInt(split[0]);
      expYear = Integer.parseInt(split[1]);
    } catch (Exception e) {
    }

    final String cvc = cardCvcInput.getEditText().getText().toString();

    return new Card.Builder(number, expMonth, expYear, cvc);
  }

  /**
   * Only true when the card section and its input fields are both visible; a saved card or a
   * non-card payment option makes it false.
   */
  public final boolean isCardFormShown() {
    return creditCardContainer.getVisibility() == View.VISIBLE && inputCreditCardContainer.getVisibility() == View.VISIBLE;
  }

  /**
   * source names the step that triggered the submit and is passed to trackStep.
   */
  public final void submitBillingAddress(final String source) {
    addressCountry = selectedCountry;

    // With the switch on, billing copies the delivery address, else the fallback address; if both
    // are null, billingAddress keeps its previous value.
    if (sameAsDeliverySwitch.isChecked()) {
      if (addressIntentData != null) {
        if (addressIntentData.deliveryAddress != null) {
          addressIntentData.billingAddress = addressIntentData.deliveryAddress;
        } else if (addressIntentData.fallbackAddress != null) {
          addressIntentData.billingAddress = addressIntentData.fallbackAddress;
        }
      }
    } else {
      addressIntentData.billingAddress = paymentHelper.getAddressFields();
    }

    if (isCardFormShown()) {
      Card card = buildCardBuilder().build();

      // A card that fails validateCard ends the submit here with no result set, and the screen
      // stays open.
      if (card.validateCard()) {
        // Only brand name, expiry and last4 are kept, which is what updateCardView needs to show a
        // saved card.
        Customer customer = new Customer();
        customer.brand = card.getBrand().getDisplayName();
        customer.expMonth = card.getExpMonth();
        customer.expYear = card.getExpYear();
        customer.last4 = card.getLast4();
        addressIntentData.customer = customer;

        // The cart's currency, when a cart exists, wins over the CurrencyCode extra.
        String currencyCode = BillingAddressActivity.this.currencyCode;
        if (cart != null) {
          currencyCode = cart.currency.getCurrencyCode();
        }

        // Given to SourceCallback. onReviewOrder re-reads the card fields into
        // PaymentMethodCreateParams.Card and returns it under "card" with the address data and
        // purchase order, then finishes. onError only logs.
        PaymentOptionState.ReviewListener reviewListener = new PaymentOptionState.ReviewListener() {
          @Override public void onReviewOrder(PurchaseOrderBody purchaseOrderBody) {
            AddressHelper.trackStep(source, "Review order", cart);
            final Intent resultData = new Intent();
            //ATTACH INCOMING ADDRESS DATA, WHICH MAY HAVE BEEN ALREADY UPDATED
            resultData.putExtra("ARG_ADDRESS_INTENT_DATA", addressIntentData);
            resultData.putExtra("PURCHASE_ORDER", purchaseOrderBody);

            PaymentMethodCreateParams.Card.Builder cardBuilder = new PaymentMethodCreateParams.Card.Builder();

            final String number = cardNumberInput.getEditText().getText().toString();

            final String expiry = cardExpiryInput.getEditText().getText().toString();
            Integer expMonth = null;
            Integer expYear = null;
            try {
              String[] split = expiry.split("/");
              expMonth = Integer.parseInt(split[0]);
              expYear = Integer.parseInt(split[1]);
            } catch (Exception e) {
            }

            final String cvc = cardCvcInput.getEditText().getText().toString();

            cardBuilder.setNumber(number);
            cardBuilder.setExpiryMonth(expMonth);
            cardBuilder.setExpiryYear(expYear);
            cardBuilder.setCvc(cvc);

            PaymentMethodCreateParams.Card card = cardBuilder.build();

            resultData.putExtra("card", card);

            setResult(RESULT_OK, resultData);
            supportFinishAfterTransition();
          }

          @Override public void onError() {
            Log.e(TAG, "onError");
          }
        };
        // Each part is looked up by the key that AddressHelper.getMappingKey gives for
        // paymentHelper.addressFormat; a key absent from billingAddress yields null for that part.
        String name = addressIntentData.billingAddress.get(AddressHelper.getMappingKey(paymentHelper.addressFormat, AddressMappingField.NAME));
        String country = addressIntentData.billingAddress.get(AddressHelper.getMappingKey(paymentHelper.addressFormat, AddressMappingField.COUNTRY_CODE));
        String state = addressIntentData.billingAddress.get(AddressHelper.getMappingKey(paymentHelper.addressFormat, AddressMappingField.STATE));
        String line1 = addressIntentData.billingAddress.get(AddressHelper.getMappingKey(paymentHelper.addressFormat, AddressMappingField.STREET));
        String line2 = addressIntentData.billingAddress.get(AddressHelper.getMappingKey(paymentHelper.addressFormat, AddressMappingField.STREET2));
        String city = addressIntentData.billingAddress.get(AddressHelper.getMappingKey(paymentHelper.addressFormat, AddressMappingField.CITY));
        String zip = addressIntentData.billingAddress.get(AddressHelper.getMappingKey(paymentHelper.addressFormat, AddressMappingField.POSTAL_CODE));
        // A second Card is built from the same inputs, this time with the billing name, address
        // and currency, and is turned into card source params.
        SourceParams sourceParams = SourceParams.createCardParams(buildCardBuilder().name(name).addressLine1(line1).addressLine2(line2).addressCity(city).addressState(state).addressZip(zip).addressCountry(country).currency(currencyCode).build());
        Stripe stripe = new Stripe(CoreApplication.application, CoreApplication.application.getString(R.string.STRIPE_PUBLISHABLE_KEY));
        // Finishing happens only through reviewListener; on an error (its message shown by
        // SourceCallback) the screen stays open.
        stripe.createSource(sourceParams, new SourceCallback(addressIntentData, reviewListener));
      }
    } else {
      // Without a card form, the result carries only the address data.
      AddressHelper.trackStep(source, "Review order", cart);
      final Intent resultData = new Intent();
      //ATTACH INCOMING ADDRESS DATA, WHICH MAY HAVE BEEN ALREADY UPDATED
      resultData.putExtra("ARG_ADDRESS_INTENT_DATA", addressIntentData);
      setResult(RESULT_OK, resultData);
      supportFinishAfterTransition();
    }
  }

  /**
   * Clears the billing container before requesting the address format for selectedCountry, so a
   * country change rebuilds the form from scratch; prefill may be null.
   */
  public static void populateBillingForm(final BillingAddressActivity billingAddressActivity, final Prefill prefill) {
    billingAddressActivity.loadingContainer.setVisibility(View.VISIBLE);
    billingAddressActivity.billingContainer.removeAllViews();
    ApiClient.getInstance().getService().getAddressFormat(billingAddressActivity.selectedCountry).enqueue(new AddressFormatCallback(billingAddressActivity, prefill));
  }

  @Override public void onBackPressed() {
    String direction = getIntent().getStringExtra("ARG_LAUNCHED_FROM");
    // ARG_LAUNCHED_FROM may be absent, in which case a null direction is tracked.
    AddressHelper.trackBack("Billing info", direction, cart);

    super.onBackPressed();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The Up button tracks the same back event but finishes with supportFinishAfterTransition
    // rather than the default back handling.
    if (item.getItemId() == android.R.id.home) {

      String direction = getIntent().getStringExtra("ARG_LAUNCHED_FROM");
      AddressHelper.trackBack("Billing info", direction, cart);

      supportFinishAfterTransition();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results handled by paymentHelper are inspected. A "country" result whose key differs
    // ignoring case reloads prefill and form; for example "dk" after "DK" does nothing.
    if (paymentHelper != null && paymentHelper.handleActivityResult(requestCode, resultCode, data)) {
      if (data != null) {
        String fieldKey = data.getStringExtra("ARG_FIELD_KEY");
        String selectedKey = data.getStringExtra("ARG_SELECTED_KEY");

        if (!TextUtils.isEmpty(fieldKey) && !TextUtils.isEmpty(selectedKey)) {
          if ("country".equals(fieldKey)) {
            if (!selectedCountry.equalsIgnoreCase(selectedKey)) {
              selectedCountry = selectedKey;
              loadUserPrefill();
            }
          }
        }
      }
    }

    // Result of the card scanner
    if (requestCode == 1005) {
      // No data or no scan extra is tracked as backing out of the scanner.
      if (data == null || !data.hasExtra("com.torrator.android.dyscan.scanResult")) {
        AddressHelper.trackCardIo(cart, AnalyticsEvents.TrackingEvent.CARD_IO_FLOW_BUTTON_BACK);
      } else {
        AddressHelper.trackCardIo(cart, AnalyticsEvents.TrackingEvent.CARD_IO_FLOW_SCAN_COMPLETE);
        final CreditCard result = data.getParcelableExtra("com.torrator.android.dyscan.scanResult");
        if (result != null) {
          if (result.cardNumber != null) {
            cardNumberInput.getEditText().setText(result.cardNumber);
          }
          // Example: month 3 and year 2027 give "03/27"; a two-digit year such as 27 is used as
          // is.
          final String year = String.valueOf(result.expiryYear);
          String formattedExp = new StringBuilder()
              .append(String.format("%02d", result.expiryMonth))
              .append("/")
              .append(year.length() == 4 ? year.substring(2) : year).toString();
          cardExpiryInput.getEditText().setText(formattedExp);
        }
      }
    }

    // When request 1002 returns RESULT_OK, the submit runs again with source "Address
    // Confirmation".
    if (requestCode == 1002 && resultCode == RESULT_OK) {
      submitBillingAddress("Address Confirmation");
    }

    super.onActivityResult(requestCode, resultCode, data);
  }
}
