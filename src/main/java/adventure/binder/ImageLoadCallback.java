/*
 * Picasso callback that hides the image row's placeholder and spinner on success and on error
 * alike, so a failed download never leaves the spinner visible.
 */
package adventure.binder;

import android.view.View;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {
	public final ImageBinder.ImageViewHolder holder;
	public final ImageBinder binder;

	public ImageLoadCallback(ImageBinder imageBinder, ImageBinder.ImageViewHolder imageViewHolder) {
		binder = imageBinder;
		holder = imageViewHolder;
	}

	@Override
	public void onSuccess() {
		holder.loadingView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError(Exception throwable) {
		holder.loadingView.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
	}
}
