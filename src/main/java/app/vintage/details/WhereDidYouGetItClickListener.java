package app.vintage.details;

import android.view.View;

/** The "where did you get it?" prompt: a tap answers it, and it shows no more. */
public class WhereDidYouGetItClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;

    public WhereDidYouGetItClickListener(VintageDetailsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        section.showBuyingInfo = false;
        section.listener.onDataChanged();
    }
}
