package app.activity.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.activities.FilterSelectActivity;

/** Closes the filter screen, handing the search back to the screen that opened it. */
public class DoneClickListener implements View.OnClickListener {
    public final FilterSelectActivity activity;

    public DoneClickListener(FilterSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("we_search", activity.wineExplorerSearch);
        activity.setResult(Activity.RESULT_OK, data);
        activity.supportFinishAfterTransition();
    }
}
