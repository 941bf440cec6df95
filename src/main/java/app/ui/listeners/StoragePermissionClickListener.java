/*
 * Click handler for a storage-permission prompt on the media picker screen. It either asks Android
 * for READ_EXTERNAL_STORAGE or opens the app's system settings page. Nothing happens while the
 * fragment has no activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.support.CommonHelpers;

import com.soltator.fragments.MediaStoreFragment;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final MediaStoreFragment fragment;

    public StoragePermissionClickListener(MediaStoreFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        Fragment mediaFragment = this.fragment;
        if (mediaFragment.getActivity() != null) {
            // While Android reports that a rationale should be shown, the permission can still be
            // requested in-app. Request code 1 is the value the permission result callback
            // receives.
            if (mediaFragment.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                ActivityCompat.requestPermissions(mediaFragment.getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
            } else {
                // Sends the user to the app's system settings to grant the permission
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                StringBuilder builder = CommonHelpers.newBuilderWith("package:");
                // Forms a URI of the form package:<this app's package name>, which tells the
                // settings screen which app to show.
                builder.append(mediaFragment.getActivity().getPackageName());
                intent.setData(Uri.parse(builder.toString()));
                mediaFragment.startActivity(intent);
            }

        }
    }
}
