/*
 * Shows a commonmark Image node as a picture loaded by Picasso. When the URL yields a size, a
 * placeholder is sized to the image's aspect ratio. The image becomes a video link when its alt
 * text asks for one. ImageLoadCallback hides the placeholder and spinner again once Picasso
 * finishes or fails.
 */
package adventure.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import app.quadalio.helpers.AdventureSession;
import app.quadalio.common.ContentUtils;

import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.ImageBand;

import org.commonmark.node.Image;
import org.commonmark.node.Node;
import org.commonmark.node.Text;

import app.recycler.composite.RenderContext;

import java.util.regex.Pattern;

public class ImageBinder extends BaseChapterBinder {
	private static Pattern sizePattern = Pattern.compile("(\\d+)x(\\d+).(.*)");

	public ImageBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession) {
		super(renderContext, context, fragmentManager, adventureSession);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ImageViewHolder mHolder = (ImageViewHolder) holder;
		ImageBand band = (ImageBand) items.get(position);
		Image image = (Image) band.node;
		String url = image.getDestination();
		Pair<Integer, Integer> match;
		// When getImageSize returns a pair, the placeholder's height is set to keep the image's
		// aspect ratio at the current width. Otherwise neither the placeholder nor the spinner is
		// shown.
		if ((match = ContentUtils.getImageSize(url)) != null) {
			ViewGroup.LayoutParams layoutParams = mHolder.loadingView.getLayoutParams();
			// getWidth() is 0 until the view has been laid out, and then the screen width is used.
			float width = mHolder.imageView.getWidth();
			if (width == 0) {
				width = mHolder.itemView.getResources().getDisplayMetrics().widthPixels;
			}
			final float widthImage = match.first;
			final float heightImage = match.second;
			// For example, a 1080 px view and an 800x600 size give 1080 * (600 / 800) = 810 px.
			// Both operands are floats, so the ratio is not truncated to an integer.
			float calculatedHeight = width * (heightImage / widthImage);
			layoutParams.height = (int) calculatedHeight;

			mHolder.loadingView.setLayoutParams(layoutParams);
			mHolder.loadingView.setVisibility(View.VISIBLE);
			mHolder.progressBar.setVisibility(View.VISIBLE);
		} else {
			mHolder.loadingView.setVisibility(View.GONE);
			mHolder.progressBar.setVisibility(View.GONE);
		}
		// Loading into a recycled ImageView replaces any earlier Picasso request for that same
		// view.
		Picasso.get().load(url).into(mHolder.imageView, new ImageLoadCallback(this, mHolder));
		// An alt text of the form "vid <url>" turns the image into a video link
		Node content = band.node.getFirstChild();
		// replaceFirst takes a regex, but "vid " holds no special characters, and the startsWith
		// check ensures the removed occurrence is the prefix. So "vid clip" yields "clip", which
		// isValidUrl rejects.
		if (content instanceof Text && !TextUtils.isEmpty(((Text) content).getLiteral()) && ((Text) band.node.getFirstChild()).getLiteral().startsWith("vid ") && URLUtil.isValidUrl(((Text) band.node.getFirstChild()).getLiteral().replaceFirst("vid ", ""))) {
			final String videoUrl = ((Text) band.node.getFirstChild()).getLiteral().replaceFirst("vid ", "");
			mHolder.imageView.setOnClickListener(new VideoPlayClickListener(this, videoUrl));
			mHolder.playView.setVisibility(View.VISIBLE);
		} else {
			// Both are reset because a recycled holder may still carry the previous image's click
			// listener and play icon.
			mHolder.imageView.setOnClickListener(null);
			mHolder.playView.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_binder_item, parent, false);
		return new ImageViewHolder(view);
	}

	/**
	 * loadingView and progressBar are read again by ImageLoadCallback after the load ends.
	 */
	public static class ImageViewHolder extends RecyclerView.ViewHolder {
		public final ImageView imageView;
		public final ImageView playView;
		public View loadingView;
		public View progressBar;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.image_view);
			playView = itemView.findViewById(R.id.play);
			loadingView = itemView.findViewById(R.id.loading_view);
			progressBar = itemView.findViewById(R.id.progress_bar);
		}
	}
}
