/*
 * Click listener that hands each tap to the main activity it was built with, which shows the add
 * friends screen.
 */
package app.quadalio.handlers;

import android.view.View;

import com.soltator.activities.MainActivity;

/** The add-friends button of the friends tab. */
public class AddFriendsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AddFriendsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAddFriends();
    }
}
