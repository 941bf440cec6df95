package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.CheckoutLandingpage;

/** Checkout test page: the sample buy button says what it would buy for. */
public class BuyClick implements View.OnClickListener {
    public final CheckoutLandingpage activity;

    public BuyClick(CheckoutLandingpage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CoreApplication.showToast(activity.buyButton.getText().toString());
    }
}
