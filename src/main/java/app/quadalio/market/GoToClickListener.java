package app.quadalio.market;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

/** Opens the wines for sale, to fill a cart. */
public class GoToClickListener implements View.OnClickListener {
    public final Fragment fragment;

    public GoToClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(v.getContext(), "com.soltator.activities.ExploreResultsActivity");
        fragment.startActivity(intent);
    }
}
