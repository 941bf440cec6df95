/*
 * On tap, returns the chosen winery's id to the caller as an OK result under "arg_winery_id" and
 * closes the activity with its exit transition.
 */
package winery.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Winery;

public class WineryClickListener implements View.OnClickListener {

    public final Winery winery;
    public final FragmentActivity activity;

    public WineryClickListener(WineryViewHolder holder, Winery winery, FragmentActivity activity) {
        this.winery = winery;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.putExtra("arg_winery_id", winery.getId());
        // The result is set before finishing so the caller receives it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.supportFinishAfterTransition();

    }
}
