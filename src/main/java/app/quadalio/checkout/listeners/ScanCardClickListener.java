package app.quadalio.checkout.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.checkout.activities.BillingAddressActivity;

/** "Scan your card": the card scanner opens; its result comes back with request 1005. */
public class ScanCardClickListener implements View.OnClickListener {
    public final BillingAddressActivity activity;

    public ScanCardClickListener(BillingAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.torrator.android.dyscan.DyScanActivity");
        activity.startActivityForResult(intent, 1005);
    }
}
