/*
 * Opens the style detail screen for one item on click. The stored id goes in the "object_id"
 * extra, and the opening is then reported through the host's trackItemOpened with its screen name
 * and the item title.
 */
package app.market.listeners;

import android.content.Intent;
import android.view.View;

import com.soltator.marketsection.activities.StylePageDetailActivity;
import com.soltator.marketsection.activities.TasteProfileSearchSignalBaseActivity;

public final class StylePageOpenClickListener implements View.OnClickListener {
    public final TasteProfileSearchSignalBaseActivity activity;
    public final long objectId;
    public final String title;

    @Override
    public final void onClick(View it) {
        TasteProfileSearchSignalBaseActivity signalActivity = this.activity;
        long id = this.objectId;
        String itemTitle = this.title;
        Intent intent = new Intent(signalActivity, StylePageDetailActivity.class);
        intent.putExtra("object_id", id);
        signalActivity.startActivity(intent);
        // The screen name comes from the host activity, so the event is credited to the screen
        // where the tap happened.
        signalActivity.trackItemOpened(signalActivity.getScreenName(), itemTitle);
    }

    public StylePageOpenClickListener(TasteProfileSearchSignalBaseActivity activity, long objectId, String title) {
        this.activity = activity;
        this.objectId = objectId;
        this.title = title;
    }
}
