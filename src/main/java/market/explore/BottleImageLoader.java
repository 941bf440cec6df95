/*
 * Loads the large bottle image of one mixed case entry into an image view through Picasso when
 * run. The entry is chosen by position in the case contents. The image is scaled to fit inside the
 * view's bounds without cropping.
 */
package market.explore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.widget.ImageView;

import com.soltator.restmanager.jsonModels.MixedCase;

public final class BottleImageLoader implements Runnable
{
	public final MixedCase mixedCase;
	public final int position;
	public final ImageView imageView;

	public BottleImageLoader(final MixedCase mixedCase, final int position, final ImageView imageView)
	{
		this.mixedCase = mixedCase;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public final void run()
	{
		final MixedCase mixedCase = this.mixedCase;
		final int position = this.position;
		final ImageView imageView = this.imageView;
		final RequestCreator request = Picasso.get().load(mixedCase.contents.get(position).item.vintage.image.variations.bottle_large);
		request.fit();
		request.centerInside();
		// Passing a null Picasso callback means success or failure of the load is not reported.
		request.into(imageView, null);
	}
}
