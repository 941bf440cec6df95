package app.vintage.details;

import android.view.View;

import com.soltator.marketsection.dialogfragments.TemperatureControlInfoFragment;

/** Opens the sheet on temperature-controlled shipping (its "read more" opens the help page). */
public class TemperatureControlClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;

    public TemperatureControlClickListener(VintageDetailsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        new TemperatureControlInfoFragment().show(section.host.getActivity().getSupportFragmentManager(), "temperature_control");
    }
}
