package app.activity.handlers;

import android.view.MenuItem;
import android.view.View;

import com.soltator.activities.BaseFragmentActivity;

import soltator.web.app.R;

public final class BadgeHidingMenuClickListener implements View.OnClickListener {
    public final BaseFragmentActivity activity;
    public final MenuItem menuItem;

    public BadgeHidingMenuClickListener(BaseFragmentActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View view) {
        BaseFragmentActivity baseFragmentActivity = this.activity;
        MenuItem menuItem = this.menuItem;
        // The badge is hidden first, then the menu item is handled as if chosen from the menu.
        baseFragmentActivity.toolbarView.findViewById(R.id.badge).setVisibility(View.GONE);
        baseFragmentActivity.onOptionsItemSelected(menuItem);
    }
}
