/*
 * Shows the images list as square, center-cropped thumbnails whose side is the
 * media_thumbnail_size dimension. Picasso loads each image from its content URL, fitted to the
 * view, with a placeholder while it loads. The list starts empty and is filled by its owner; the
 * adapter never notifies changes itself. A tap on a row goes to a MediaClickListener that gets
 * this adapter and the tapped holder.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.Img;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The device's pictures, newest first; a tap hands the picture to the activity. */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    public final FragmentActivity activity;
    public final List<Img> images = new ArrayList<>();

    public MediaAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getResources().getDimensionPixelSize(R.dimen.media_thumbnail_size);
        ImageView view = new ImageView(parent.getContext());
        // RecyclerView.LayoutParams because the view is a direct child of the list; equal width
        // and height make each cell square.
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        Picasso.get().load(images.get(position).getContentUrl()).placeholder(R.drawable.thumbnail_placeholder).fit().centerCrop().into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new MediaClickListener(this, holder));
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public MediaViewHolder(ImageView view) {
            super(view);
        }
    }
}
