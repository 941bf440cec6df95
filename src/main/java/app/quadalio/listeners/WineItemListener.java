package app.quadalio.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.quadalio.common.WineDetailsLauncher;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.SearchAllSoltatorFragment;

/** A tapped wine is the one picked: a search screen started for a result closes with its vintage id, else the wine's page opens. */
public class WineItemListener implements View.OnClickListener {
    public final SearchAllSoltatorFragment fragment;

    public WineItemListener(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity.getCallingActivity() == null) {
            new WineDetailsLauncher(activity, ((Vintage) v.getTag()).getId(), null).launch();
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("vintage_id", ((Vintage) v.getTag()).getId()));
        activity.finish();
    }
}
