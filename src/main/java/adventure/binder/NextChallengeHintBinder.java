/*
 * Shows the chapter that follows the current one: its image through Picasso, its number and name,
 * and a continue button. That button's listener receives the band and the next chapter. The next
 * chapter is looked up from AdventureHelper on every bind, using the band's adventure id and
 * current chapter number.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import app.quadalio.helpers.AdventureSession;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.views.PicassoHelper;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.NextChallengeHintBand;

import adventure.manager.AdventureHelper;
import app.recycler.composite.RenderContext;

public class NextChallengeHintBinder extends BaseChapterBinder {

	public NextChallengeHintBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession) {
		super(renderContext, context, fragmentManager, adventureSession);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		NextChallengeHintViewHolder mHolder = (NextChallengeHintViewHolder) holder;
		NextChallengeHintBand band = (NextChallengeHintBand) items.get(position);
		Chapter nextChapter;
		// When there is no next chapter, the views are cleared and the listener is removed.
		if ((nextChapter = AdventureHelper.getInstance().getNextChapter(band.adventureId, band.currentChapterNumber)) != null) {
			// The request applies the shared adventure image transformation, then fit and
			// centerCrop. The image is scaled to the ImageView's measured size and cropped to fill
			// it.
			RequestCreator imageRequest = Picasso.get().load(nextChapter.image);
			Transformation m = PicassoHelper.wineAdventureImageTransformation;
			imageRequest.transform(m);
			imageRequest.fit();
			imageRequest.centerCrop();
			imageRequest.into(mHolder.imageView, null);
			// The shown number is derived, not read from nextChapter, so current chapter 3 formats
			// chapter_x with 4.
			mHolder.chapterNumber.setText(context.getString(R.string.chapter_x, band.currentChapterNumber + 1));
			mHolder.heading.setText(nextChapter.name);
			mHolder.continueReading.setOnClickListener(new NextChallengeHintClickListener(band, nextChapter));
		} else {
			// Cancelling matters on a recycled holder. Otherwise a load still running from an
			// earlier bind could set its image after the view was cleared.
			Picasso.get().cancelRequest(mHolder.imageView);
			mHolder.imageView.setImageDrawable(null);
			mHolder.chapterNumber.setText(null);
			mHolder.heading.setText(null);
			mHolder.continueReading.setOnClickListener(null);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.next_challenge_hint_binder_item, parent, false);
		return new NextChallengeHintViewHolder(view);
	}

	public static class NextChallengeHintViewHolder extends RecyclerView.ViewHolder {
		public final ImageView imageView;
		public final TextView chapterNumber;
		public final TextView heading;
		public final View continueReading;

		public NextChallengeHintViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.image_view);
			chapterNumber = itemView.findViewById(R.id.chapter_number);
			heading = itemView.findViewById(R.id.heading);
			continueReading = itemView.findViewById(R.id.continue_reading);
		}
	}
}
