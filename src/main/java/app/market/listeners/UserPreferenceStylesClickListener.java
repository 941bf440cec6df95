/*
 * Switches the preference screen to its styles tab. It logs the switch with the styles id, applies
 * the primary adapter again and relabels the add button to add a style.
 */
package app.market.listeners;

import android.view.View;

import com.soltator.marketsection.R;
import com.soltator.marketsection.activities.UserPreferenceActivity;

public final class UserPreferenceStylesClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    @Override
    public final void onClick(View it) {
        UserPreferenceActivity preferenceActivity = this.activity;
        preferenceActivity.logTabSwitch(R.id.styles);
        preferenceActivity.applyAdapter(preferenceActivity.primaryAdapter);
        preferenceActivity.fabAdd.setText(R.string.add_a_style);
    }

    public UserPreferenceStylesClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }
}
