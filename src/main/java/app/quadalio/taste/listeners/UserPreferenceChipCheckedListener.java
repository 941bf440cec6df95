/*
 * Passes the checked chip's id to the activity's tab logging each time the chip group's selection
 * changes.
 */
package app.quadalio.taste.listeners;

import com.google.android.material.chip.ChipGroup;

import com.soltator.marketsection.activities.UserPreferenceActivity;

/** Records the tab the checked chip shows. */
public class UserPreferenceChipCheckedListener implements ChipGroup.OnCheckedChangeListener {
    public final UserPreferenceActivity activity;

    public UserPreferenceChipCheckedListener(UserPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        // The id is passed as it comes, with no check that any chip is checked.
        activity.logTabShown(checkedId);
    }
}
