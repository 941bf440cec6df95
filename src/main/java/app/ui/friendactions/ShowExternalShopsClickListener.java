/*
 * On a tap, sets the adapter's online shops flag and redraws the whole list, so its rows are
 * rebuilt from that flag.
 */
package app.ui.friendactions;

import android.view.View;

import com.soltator.activities.BuyingOptionsActivity;

/** Shows the online shops in place of the footer. */
public class ShowExternalShopsClickListener implements View.OnClickListener {
    public final ShowAllShopsViewHolder holder;
    public final BuyingOptionsActivity.OptionsAdapter adapter;

    public ShowExternalShopsClickListener(ShowAllShopsViewHolder holder, BuyingOptionsActivity.OptionsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showOnlineShops = true;
        adapter.notifyDataSetChanged();
    }
}
