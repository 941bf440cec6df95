/*
 * Shows the activity's country dialog fragment when a view is clicked.
 */
package app.soltator.handlers;

import android.view.View;

import com.soltator.activities.NewProfileBaseActivity;

/** Opens the country picker of the new-profile screen. */
public class CountryClickListener implements View.OnClickListener {
    public final NewProfileBaseActivity activity;

    public CountryClickListener(NewProfileBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skips the show while the fragment is already added, so a second tap does not show it
        // again.
        if (!activity.countryDialogFragment.isAdded()) {
            activity.countryDialogFragment.show(activity.getSupportFragmentManager(), "selectCountryDialog");
        }
    }
}
