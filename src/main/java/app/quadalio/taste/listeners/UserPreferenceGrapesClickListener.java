/*
 * On click, logs the switch, swaps the pager to the grape adapter and relabels the add button.
 */
package app.quadalio.taste.listeners;

import android.view.View;

import soltator.web.app.R;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Switches to the grapes tab; the add button is relabelled for grapes. */
public class UserPreferenceGrapesClickListener implements View.OnClickListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceGrapesClickListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Logged before applyAdapter, with the grapes view id rather than one read from the
        // clicked view.
        activity.logTabSwitch(R.id.grapes);
        activity.applyAdapter(activity.secondaryAdapter);
        activity.fabAdd.setText(R.string.add_a_grape);
    }
}
