/*
 * Opens SearchWineActivity with the fragment's current search text.
 */
package app.quadalio.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.SearchWineActivity;
import com.soltator.fragments.SearchAllSoltatorFragment;

/** Searches the text among all wines, not only the merchant's. */
public class SearchAllClickListener implements View.OnClickListener {
    public final SearchAllSoltatorFragment fragment;

    public SearchAllClickListener(SearchAllSoltatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The query extra is passed as it is, so a null query arrives as a null extra.
        fragment.startActivity(new Intent(fragment.getActivity(), SearchWineActivity.class).putExtra("query", fragment.query));
    }
}
