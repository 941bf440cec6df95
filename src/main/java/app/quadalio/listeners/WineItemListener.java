package app.quadalio.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.SearchAllSoltatorFragment;

/** A tapped wine is the one picked: the search screen closes with its vintage id. */
public class WineItemListener implements View.OnClickListener {
    public final SearchAllSoltatorFragment fragment;

    public WineItemListener(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("vintage_id", ((Vintage) v.getTag()).getId()));
        activity.finish();
    }
}
