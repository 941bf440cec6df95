package app.quadalio.checkout.listeners;

import android.content.DialogInterface;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.OrderSummaryBaseActivity;

/** "Yes" to the legal drinking age: kept, so the question is not asked again. */
public class AgeConfirmListener implements DialogInterface.OnClickListener {
    public final OrderSummaryBaseActivity activity;

    public AgeConfirmListener(OrderSummaryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CoreApplication.instance.getPreferences().edit().putBoolean("pref_key_is_age_verified", true).apply();
        dialog.dismiss();
    }
}
