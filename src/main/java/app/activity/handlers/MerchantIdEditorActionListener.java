/*
 * Handles the editor action of the merchant id field: it parses the text as a long, saves it to
 * preferences under merchant_id, and opens ExploreResultsActivity with the same id as an extra.
 * Returning true marks the action as consumed. Text that does not parse leaves the action
 * unhandled, and nothing is saved or started.
 */
package app.activity.handlers;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.soltator.CoreApplication;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.activities.SecretTestActivity;

import java.util.Objects;

public final class MerchantIdEditorActionListener implements TextView.OnEditorActionListener {
    public final SecretTestActivity activity;

    public MerchantIdEditorActionListener(SecretTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SecretTestActivity secretTestActivity = this.activity;
        Objects.requireNonNull(secretTestActivity);
        Intent intent = new Intent(secretTestActivity, ExploreResultsActivity.class);
        // The field takes digits only, so its text parses as a long unless it is empty.
        long parseLong;
        try {
            parseLong = Long.parseLong(secretTestActivity.merchantIdInput.getText().toString());
        } catch (NumberFormatException e) {
            // For example, empty text or a number larger than Long.MAX_VALUE.
            return false;
        }
        CoreApplication.instance.getPreferences().edit().putLong("merchant_id", parseLong).apply();
        intent.putExtra("merchant_id", parseLong);
        secretTestActivity.startActivity(intent);
        return true;
    }
}
