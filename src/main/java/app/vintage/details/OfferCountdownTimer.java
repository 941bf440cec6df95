/*
 * Fills three value slots and three unit labels on each CountDownTimer tick, switching from a
 * days-hours-minutes layout to hours-minutes-seconds once less than a day is left, and hides the
 * container when time runs out. The section is used only to reach the host activity's resources
 * for the plural unit names.
 */
package app.vintage.details;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import soltator.web.app.R;

/**
 * The countdown of an offer: days, hours and minutes while a day or more is left, then hours,
 * minutes and seconds; the offer's row goes when it ends.
 */
public class OfferCountdownTimer extends CountDownTimer {
    public final VintageDetailsSection section;
    public final TextView[] values;
    public final TextView[] units;
    public final View container;

    public OfferCountdownTimer(VintageDetailsSection section, long millisInFuture, long countDownInterval, TextView value1, TextView value2,
                        TextView value3, TextView unit1, TextView unit2, TextView unit3, View container) {
        super(millisInFuture, countDownInterval);
        this.section = section;
        this.values = new TextView[]{value1, value2, value3};
        this.units = new TextView[]{unit1, unit2, unit3};
        this.container = container;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 93,784,000 ms is 93784 s, which is 1 day, then 93784 / 3600 = 26 % 24 = 2 hours
        // and 93784 / 60 = 1563 % 60 = 3 minutes; the 4 leftover seconds are not shown.
        long seconds = millisUntilFinished / 1000;
        long days = seconds / 86400;
        if (days > 0) {
            show(0, days, R.plurals.days);
            show(1, seconds / 3600 % 24, R.plurals.hours);
            show(2, seconds / 60 % 60, R.plurals.minutes);
        } else {
            // Under a day the hours need no modulo: 3725 s gives 1 hour, 62 % 60 = 2 minutes and 5
            // seconds.
            show(0, seconds / 3600, R.plurals.hours);
            show(1, seconds / 60 % 60, R.plurals.minutes);
            show(2, seconds % 60, R.plurals.seconds);
        }
    }

    private void show(int index, long value, int unit) {
        values[index].setText(String.valueOf(value));
        // The plural form is picked by the shown number, so 1 and 2 can get different unit words,
        // as the language's plural rules decide.
        units[index].setText(section.host.getActivity().getResources().getQuantityString(unit, (int) value));
    }

    @Override
    public void onFinish() {
        // GONE also frees the space the countdown row took up.
        container.setVisibility(View.GONE);
    }
}
