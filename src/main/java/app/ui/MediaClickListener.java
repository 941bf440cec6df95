/*
 * Handles a tap on a media row. It reads the Img at the holder's position at click time and, if
 * the hosting activity implements ContentSelectedListener, passes it the image's content URL;
 * otherwise the tap does nothing.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.fragments.MediaStoreFragment;
import com.soltator.models.Img;

public final class MediaClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final MediaAdapter.MediaViewHolder holder;

    public MediaClickListener(MediaAdapter mediaAdapter, MediaAdapter.MediaViewHolder mediaViewHolder) {
        this.adapter = mediaAdapter;
        this.holder = mediaViewHolder;
    }

    @Override
    public final void onClick(View view) {
        MediaAdapter adapter = this.adapter;
        Img img = adapter.images.get(this.holder.getAdapterPosition());
        img.getContentUrl();
        FragmentActivity activity = adapter.activity;
        if (activity instanceof MediaStoreFragment.ContentSelectedListener) {
            MediaStoreFragment.ContentSelectedListener listener = (MediaStoreFragment.ContentSelectedListener) activity;
            listener.onContentSelected(img.getContentUrl());
        }
    }
}
