package app.vintage.details;

import android.view.View;

import app.checkout.util.CheckoutUtils;
import app.quadalio.info.InfoPage;

/** Opens the help page on temperature-controlled shipping. */
public class TemperatureControlClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;

    public TemperatureControlClickListener(VintageDetailsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        CheckoutUtils.runUrlRequest(section.host.getActivity(), InfoPage.TEMPERATURE_CONTROL);
    }
}
