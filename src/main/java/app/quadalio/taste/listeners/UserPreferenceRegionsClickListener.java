/*
 * On click, logs the switch, swaps the pager to the region adapter and relabels the add button.
 */
package app.quadalio.taste.listeners;

import android.view.View;

import soltator.web.app.R;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Switches to the regions tab; the add button is relabelled for regions. */
public class UserPreferenceRegionsClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceRegionsClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Logged before applyAdapter, with the regions view id rather than one read from the
        // clicked view.
        activity.logTabSwitch(R.id.regions);
        activity.applyAdapter(activity.tertiaryAdapter);
        activity.fabAdd.setText(R.string.add_a_region);
    }
}
