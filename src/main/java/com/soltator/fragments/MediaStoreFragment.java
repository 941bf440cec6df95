/*
 * Shows the device's images in a horizontal list, newest first, once the storage read permission
 * is held, and otherwise shows a permission panel whose button is wired to a
 * StoragePermissionClickListener built with this fragment. Each resume checks the permission
 * again, so coming back from the system dialog with it granted hides the panel and loads the list.
 * The images live in the adapter's own list, which loadImages clears and refills from the media
 * store before telling the adapter to redraw.
 */
package com.soltator.fragments;

import android.Manifest;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MediaAdapter;
import app.ui.listeners.StoragePermissionClickListener;

import com.soltator.models.Img;

import soltator.web.app.R;

/** The pictures on the device to pick a story photo from; needs the storage permission. */
public class MediaStoreFragment extends Fragment {

    /** The activity that takes the picture picked or taken. */
    public interface ContentSelectedListener {
        /**
         * Gets the picture as a URI string; the story camera passes a file URI here, the media
         * list holds content URIs.
         */
        void onContentSelected(String url);
    }

    public MediaAdapter adapter;
    public View permissionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_store, container, false);
        adapter = new MediaAdapter(requireActivity());
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        permissionView = view.findViewById(R.id.permission_container);
        ((TextView) view.findViewById(R.id.permission_text)).setText(R.string.storage_permission_needed);
        view.findViewById(R.id.permission_button).setOnClickListener(new StoragePermissionClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not once at creation, so the panel follows a permission granted
        // or revoked while the fragment was away.
        permissionView.setVisibility(granted() ? View.GONE : View.VISIBLE);
        if (granted()) {
            loadImages();
        }
    }

    /**
     * True only if READ_EXTERNAL_STORAGE is held at the moment of the call.
     */
    boolean granted() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    void loadImages() {
        // Clearing first makes each resume rebuild the list instead of appending the same images
        // again.
        adapter.images.clear();
        // Asks only for the _ID column, sorted by DATE_ADDED descending so the latest image comes
        // first; try-with-resources closes the cursor even if a row throws.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty; getLong(0) reads _ID, the only column asked
            // for.
            while (cursor != null && cursor.moveToNext()) {
                // The entry is the image's content URI: id 42 becomes the external images URI with
                // /42 appended, kept as a string.
                adapter.images.add(new Img(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString()));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
