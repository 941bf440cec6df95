/*
 * Builds the chapter footer, which lists each challenge of the band's chapter as its own row,
 * marked complete or incomplete against the user's adventure from AdventureHelper. Every bind
 * first resets the bubbles, texts, colors and rows, then rebuilds the rows and picks the heading
 * pair. When every challenge is done it shows a celebration with bubbles; otherwise it asks the
 * user to finish the rest. When the chapter's challenge list is null, the reset state stays: no
 * rows, empty headings and hidden bubbles.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.quadalio.helpers.AdventureSession;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.Util;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.FooterChallengeInfoBand;

import adventure.manager.AdventureHelper;
import app.recycler.composite.RenderContext;

public class FooterChallengeInfoBinder extends BaseChapterBinder {

	public FooterChallengeInfoBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession) {
		super(renderContext, context, fragmentManager, adventureSession);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FooterViewHolder mHolder = (FooterViewHolder) holder;
		FooterChallengeInfoBand band = (FooterChallengeInfoBand) items.get(position);
		// These resets matter because holders are recycled and the all-complete branch below
		// changes visibility, text and colors. Without them, a chapter with open challenges could
		// inherit the previous row's bubbles and bright heading colors.
		mHolder.bubbles.setVisibility(View.GONE);
		mHolder.heading.setText("");
		mHolder.subHeading.setText("");
		mHolder.challengeInfo.removeAllViews();

		mHolder.heading.setTextColor(context.getColor(R.color.smoke));
		mHolder.subHeading.setTextColor(context.getColor(R.color.smoke));

		if (band.chapter.challenges != null) {
			// Looked up once for the whole chapter and passed to every completion check in the
			// loop.
			UserAdventure userAdventure = AdventureHelper.getInstance().getUserAdventure(band.adventureId);
			int completedChallenges = 0;
			for (Challenge challenge : band.chapter.challenges) {
				// Each row is inflated fresh with attachToRoot false and added at the end of the
				// loop body. That is why an incomplete row needs no background reset, and only
				// completed rows set one.
				ViewGroup challengeInfoView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.footer_challenge_info_item_view, mHolder.challengeInfo, false);
				ImageView imageView = challengeInfoView.findViewById(R.id.image_view);
				ImageView imageViewCheckComplete = challengeInfoView.findViewById(R.id.image_view_check_challenge_complete);
				TextView textViewDescription = challengeInfoView.findViewById(R.id.description);
				textViewDescription.setText(challenge.description);
				if (AdventureHelper.getInstance().isChallengeCompleted(challenge.id, userAdventure)) {
					challengeInfoView.setBackgroundResource(R.drawable.cash_bright_background);
					completedChallenges++;
					imageViewCheckComplete.setVisibility(View.VISIBLE);
					imageView.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_circle_check_complete, null));
					textViewDescription.setTextColor(context.getColor(R.color.cash_bold));
				} else {
					imageView.setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_circle_check_incomplete, null));
					textViewDescription.setTextColor(context.getColor(R.color.cork_bold));
				}
				mHolder.challengeInfo.addView(challengeInfoView);
			}

			// An empty challenge list also counts as all complete, since 0 completed equals size
			// 0. It then shows the bubbles and the mastered text with no rows.
			if (completedChallenges == band.chapter.challenges.size()) {
				mHolder.bubbles.setVisibility(View.VISIBLE);
				mHolder.heading.setTextColor(context.getColor(R.color.glass_bright));
				mHolder.subHeading.setTextColor(context.getColor(R.color.glass_bright));
				mHolder.heading.setText(R.string.all_challenges_complete);
				mHolder.subHeading.setText(R.string.you_have_mastered_this_chapter);
				// The complete state gets 42 dp of bottom padding instead of 10 dp; Util.dpToPx
				// converts both values to pixels for the current display.
				mHolder.challengeInfo.setPadding(0, Util.dpToPx(context, 10.0F), 0, Util.dpToPx(context, 42.0F));
			} else {
				mHolder.heading.setText(R.string.master_this_chapter);
				mHolder.subHeading.setText(R.string.level_up_by_completing_these_challenges);
				mHolder.challengeInfo.setPadding(0, Util.dpToPx(context, 10.0F), 0, Util.dpToPx(context, 10.0F));
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_challenge_info_binder_item, parent, false);
		return new FooterViewHolder(view);
	}

	/**
	 * Looks up the four views once per inflated row so every later bind reuses them.
	 */
	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public final View bubbles;
		public final TextView heading;
		public final TextView subHeading;
		public final LinearLayout challengeInfo;

		public FooterViewHolder(View itemView) {
			super(itemView);
			bubbles = itemView.findViewById(R.id.bubbles);
			heading = itemView.findViewById(R.id.heading);
			subHeading = itemView.findViewById(R.id.sub_heading);
			challengeInfo = itemView.findViewById(R.id.challenge_info);
		}
	}
}
