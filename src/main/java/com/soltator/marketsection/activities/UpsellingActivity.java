/*
 * Hosts the upselling screen for one shopping cart and guards leaving it with a warning tracked by
 * a static flag. onCreate registers on the default EventBus, loads the cart named in the intent,
 * sets a result carrying the cart's merchant id, and tracks the cart screen. When checkout is
 * available, it fetches the address format for the cart's shipping country. Once a ship-to value
 * comes back, it places an UpsellingFragment with the cart id, merchant-offer flag and ship-to as
 * arguments. onDestroy posts a LeaveCartEvent before unregistering, and receiving that event
 * finishes the activity.
 */
package com.soltator.marketsection.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.checkout.util.CheckoutUtils;
import app.quadalio.analytics.AnalyticsEvents.TrackingEvent;
import app.quadalio.cart.CartManager;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;
import app.market.listeners.LeaveCartClickListener;
import app.market.listeners.StayCartClickListener;
import app.market.listeners.WarningDialogCancelListener;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.marketsection.R;
import com.soltator.marketsection.UpsellingFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the upselling screen for a shopping cart.
 */
public class UpsellingActivity extends BaseActivity {

    /**
     * Static, so it is shared by every instance of the screen. After the warning shows once,
     * shouldShowLeaveWarning returns false for later instances too, since nothing in this class
     * resets it.
     */
    public static boolean leaveWarningShown = false;
    public UpsellingFragment upsellingFragment;
    public String merchantName;
    public View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upselling);
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        progressBar = findViewById(R.id.progress_bar);
        // A missing extra gives 0, and any id not above zero sends control to the final branch,
        // which closes the screen.
        final long cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L);
        if (cartId > 0) {
            final CartBackend cart = CartManager.getCart(cartId);
            // The result is set before the address lookup, so it is already in place if loading
            // fails and the user backs out.
            setResult(RESULT_OK, new Intent().putExtra("ARG_WINE_ADDED_CART_MERCHANT", cart.merchant_id));
            // A missing merchant or a blank name becomes an empty string, which the leave-warning
            // title formats in.
            if (cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName())) {
                merchantName = cart.merchant.getName();
            } else {
                merchantName = "";
            }
            CoreApplication.instance.trackEvent(TrackingEvent.CART_SCREEN_SHOW, new Serializable[]{"Source", "Add to cart", "Cart ID", cartId, "Merchant id", cart.merchant_id});
            final boolean offerMerchant = getIntent().getBooleanExtra("ARG_OFFER_MERCHANT", false);
            progressBar.setVisibility(View.VISIBLE);
            // Without checkout the fragment is never added; the progress bar is hidden and the
            // checkout-unavailable message is shown instead.
            if (CheckoutUtils.isCheckoutAvailable()) {
                CartManager.fetchAddressFormat(this, cart.shipping_country, new CartManager.CartHolder() {
                    @Override
                    public void onAddressFormatLoaded(final AddressFormat addressFormat) {
                        progressBar.setVisibility(View.GONE);
                        ShipTo shipTo = null;
                        // A null address format and a format without ship_to both end in the
                        // generic error branch.
                        if (addressFormat != null) {
                            shipTo = addressFormat.ship_to;
                        }
                        if (shipTo != null) {
                            Bundle arguments = new Bundle();
                            arguments.putLong("ARG_SHOPPING_CART_ID", cart.id);
                            arguments.putBoolean("ARG_OFFER_MERCHANT", offerMerchant);
                            arguments.putSerializable("ARG_SHIP_TO", shipTo);
                            UpsellingFragment fragment = new UpsellingFragment();
                            fragment.setArguments(arguments);
                            upsellingFragment = fragment;
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // replace swaps out any fragment already in the container.
                            // upsellingFragment keeps the reference so onNewIntent can resume it.
                            transaction.replace(R.id.fragment_container, upsellingFragment, null);
                            transaction.commit();
                        } else {
                            CoreApplication.showError(UpsellingActivity.this, getString(R.string.something_went_wrong_please_try_again_later));
                        }
                    }

                    @Override
                    public void onError(String errorMessage, String logMessage) {
                        progressBar.setVisibility(View.GONE);
                        CoreApplication.showError(UpsellingActivity.this, logMessage);
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                CoreApplication.showCheckoutUnavailable(this);
            }
        } else {
            supportFinishAfterTransition();
        }
    }

    public void showLeaveWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        final String title = getString(R.string.leaving_cart_warning_title, merchantName);
        builder.setTitle(title);
        builder.setMessage(R.string.leaving_cart_warning_message);
        builder.setNegativeButton(R.string.stay, StayCartClickListener.INSTANCE);
        builder.setPositiveButton(R.string.leave, new LeaveCartClickListener(this));
        builder.setOnCancelListener(new WarningDialogCancelListener(this));
        builder.create().show();
        // The flag is set when the dialog is shown, not when it is answered, so cancelling the
        // dialog still suppresses later warnings.
        leaveWarningShown = true;
        CoreApplication.instance.trackEvent(TrackingEvent.CART_UPSELL_BAND, new Serializable[]{"Band type", "Warning dialog", "Action", "Show"});
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. The fragment's onResume is
        // then called directly, outside its normal lifecycle.
        setIntent(intent);
        if (upsellingFragment != null) {
            upsellingFragment.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        if (shouldShowLeaveWarning()) {
            showLeaveWarningDialog();
        } else {
            super.onBackPressed();
        }
    }

    public boolean shouldShowLeaveWarning() {
        // Example: with the toggle value 1 and the flag still false, the dialog shows. Any other
        // toggle value, or a flag already true, lets back act normally.
        return !leaveWarningShown && FeatureToggles.getInstance().getLong(FeatureKey.upselling_warning) == 1L;
    }

    @Override
    public void onDestroy() {
        // Posted before unregistering, so every registered UpsellingActivity, this one included,
        // receives it. With MAIN mode and a post from the main thread, delivery happens
        // immediately.
        EventBus.getDefault().post(new LeaveCartEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LeaveCartEvent leaveCartEvent) {
        supportFinishAfterTransition();
    }

    /**
     * Carries no data; the arrival of the event type alone is the signal.
     */
    public static class LeaveCartEvent {
    }
}
