/*
 * Opens the mixed-case screen when its view is tapped, passing the section's mixed case and the
 * host's origin as extras.
 */
package app.vintage.details;

import android.content.Intent;
import android.view.View;

import com.soltator.marketsection.activities.MixedCaseActivity;

/** Opens the mixed case that holds the wine. */
public class MixedCaseClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;

    public MixedCaseClickListener(VintageDetailsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // Both extras are read from the section when the tap happens, so a mixed case set after
        // this listener was attached is still the one sent.
        section.host.getActivity().startActivity(new Intent(section.host.getActivity(), MixedCaseActivity.class)
                .putExtra("mixed_case", section.mixedCase).putExtra("mixed_case_source", section.host.getOrigin()));
    }
}
