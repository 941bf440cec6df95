package app.vintage.details;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.ReviewBaseActivity;

/** Opens the rating and review screen of the vintage, if it is known; the page reloads on its result. */
public class ActionsClickListener implements View.OnClickListener {
    public final VintageDetailsSection section;

    public ActionsClickListener(VintageDetailsSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        if (section.vintage == null) {
            return;
        }
        section.host.getActivity().startActivityForResult(new Intent(section.host.getActivity(), ReviewBaseActivity.class)
                .putExtra("VINTAGE_ID", section.vintage.getId()), 20011);
    }
}
