/*
 * Handles the same footer tap as ChallengeInfoFooterClickListener, but reports it through the
 * header binder's listener via onItemClicked with FOOTER_CHALLENGE_INFO instead of
 * onItemTypeSelected.
 */
package adventure.binder;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Adventure;

public final class ChallengeInfoFooterClickListenerAlt implements View.OnClickListener {
    public final HeaderBinder headerBinder;

    public ChallengeInfoFooterClickListenerAlt(HeaderBinder headerBinder) {
        this.headerBinder = headerBinder;
    }

    @Override
    public final void onClick(View view) {
        this.headerBinder.listener.onItemClicked(Adventure.ItemType.FOOTER_CHALLENGE_INFO);
    }
}
