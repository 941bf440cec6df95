package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.CheckoutLandingpage;

import app.checkout.util.CheckoutUtils;

/** Checkout test page: shows the error message as the checkout screens show theirs. */
public class ShowErrorClickListener implements View.OnClickListener {
    public final CheckoutLandingpage activity;

    public ShowErrorClickListener(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckoutUtils.showGenericError(activity);
    }
}
