/*
 * Forwards a tap on the challenge-info footer to the header binder's listener as
 * onItemTypeSelected with FOOTER_CHALLENGE_INFO. The listener is read when the tap happens, not at
 * construction.
 */
package adventure.binder;

import android.view.View;

import com.soltator.databasemanager.vivinomodels.Adventure;

public final class ChallengeInfoFooterClickListener implements View.OnClickListener {
    public final HeaderBinder headerBinder;

    public ChallengeInfoFooterClickListener(HeaderBinder headerBinder) {
        this.headerBinder = headerBinder;
    }

    @Override
    public final void onClick(View view) {
        this.headerBinder.listener.onItemTypeSelected(Adventure.ItemType.FOOTER_CHALLENGE_INFO);
    }
}
