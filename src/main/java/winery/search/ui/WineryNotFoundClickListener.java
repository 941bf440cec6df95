/*
 * Ends the winery search and returns the typed query as the name of a new winery.
 */
package winery.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.usercorrections.activities.WinerySearchActivity;

/** The winery was not found: the typed name is returned as a new winery ("arg_winery_name"). */
public class WineryNotFoundClickListener implements View.OnClickListener {
    public final WineryNotFoundViewHolder holder;
    public final FragmentActivity activity;

    public WineryNotFoundClickListener(WineryNotFoundViewHolder holder, FragmentActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity must be a WinerySearchActivity, or the cast fails; its adapter's query goes
        // back under arg_winery_name with RESULT_OK.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("arg_winery_name", ((WinerySearchActivity) activity).adapter.query));
        activity.supportFinishAfterTransition();
    }
}
