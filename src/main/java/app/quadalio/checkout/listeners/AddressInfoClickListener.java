package app.quadalio.checkout.listeners;

import android.view.View;

import com.soltator.checkout.activities.ConfirmAddressActivity;

/** A tap on the address shown: back to the form to change it, as "edit" does. */
public class AddressInfoClickListener implements View.OnClickListener {
    public final ConfirmAddressActivity activity;

    public AddressInfoClickListener(ConfirmAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
