/*
 * Adds FindFriendsFragment over the whole content area only on a fresh start; on recreation the
 * fragment manager brings back the one it already holds, so no second fragment is added.
 */
package com.soltator.activities;

import android.os.Bundle;

import com.soltator.fragments.FindFriendsFragment;

/** Hosts the find-friends screen. */
public class FindFriendsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FindFriendsFragment()).commitNow();
        }
    }
}
