/*
 * Fills a chapter header with the chapter number and name, and below them one of three states. A
 * locked chapter shows its unlock explanation. When every challenge is done, a tappable completed
 * view appears. Otherwise a ViewAnimator holds a remaining-count line followed by one line per
 * pending challenge. onCreateViewHolder wires the animator's click listener and may post the
 * delayed ViewAnimatorFlipper once per holder, while onBindViewHolder only replaces the animator's
 * children.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.HeaderBand;

import java.util.ArrayList;

import adventure.manager.AdventureHelper;
import app.recycler.composite.RenderContext;
import wine.adventure.ui.AdventureItemAdapter;

public class HeaderBinder extends BaseChapterBinder {
	/**
	 * Set from the constructor. The click listeners created here receive the binder itself,
	 * through which this public field can be reached.
	 */
	public final AdventureItemAdapter.ItemTypeListener listener;

	public HeaderBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession, AdventureItemAdapter.ItemTypeListener listener) {
		super(renderContext, context, fragmentManager, adventureSession);
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
		HeaderBand headerBand = (HeaderBand) items.get(position);
		headerViewHolder.chapterNumber.setText(context.getString(R.string.chapter_x, headerBand.chapterNumber));
		headerViewHolder.heading.setText(headerBand.chapter.name);
		// Both optional views are hidden and the animator emptied on every bind, since a recycled
		// holder may still show the previous chapter's state.
		headerViewHolder.dependencyExplanation.setVisibility(View.GONE);
		headerViewHolder.challengesCompleted.setVisibility(View.GONE);
		headerViewHolder.pendingChallengesAnimator.removeAllViews();
		// With no pending challenge (locked, completed, none) one empty row stays for the flip that runs from creation.
		headerViewHolder.pendingChallengesAnimator.addView(new Space(context));
		// A locked chapter shows only its dependency explanation, and its challenges are not
		// inspected. An unlocked chapter with a null list keeps just the empty Space.
		if (!headerBand.chapter.unlocked) {
			headerViewHolder.dependencyExplanation.setVisibility(View.VISIBLE);
			headerViewHolder.dependencyExplanation.setText(headerBand.chapter.dependencyExplanation);
		} else if (headerBand.chapter.challenges != null) {
			UserAdventure userAdventure = AdventureHelper.getInstance().getUserAdventure(headerBand.adventureId);
			int completedChallenges = 0;
			ArrayList<String> pendingChallenges = new ArrayList<>();
			for (Challenge challenge : headerBand.chapter.challenges) {
				if (AdventureHelper.isChallengeCompleted(challenge.id, userAdventure)) {
					completedChallenges++;
				} else {
					pendingChallenges.add(challenge.description);
				}
			}
			// An empty challenge list lands here as well, since 0 completed equals size 0.
			if (completedChallenges == headerBand.chapter.challenges.size()) {
				headerViewHolder.challengesCompleted.setVisibility(View.VISIBLE);
				headerViewHolder.challengesCompleted.setOnClickListener(new ChallengeInfoFooterClickListener(this));
			} else {
				// For example, 5 challenges with 2 done give 3 remaining, so the animator ends
				// with 4 children: the summary line and the 3 pending descriptions in list order.
				int x_challenges_remaining = headerBand.chapter.challenges.size() - completedChallenges;
				ViewAnimator viewAnimator = headerViewHolder.pendingChallengesAnimator;
				// Removes the placeholder Space added earlier, so the summary line becomes the
				// first child.
				viewAnimator.removeAllViews();
				String text = context.getResources().getQuantityString(R.plurals.x_challenges_remaining, x_challenges_remaining, x_challenges_remaining);
				// Inflated without a parent, so the layout root's XML params are dropped and
				// addView supplies the animator's default layout params.
				TextView inTextView = (TextView) View.inflate(context, R.layout.text_view_pending_challenges, null);
				inTextView.setText(text);
				viewAnimator.addView(inTextView);
				for (String s : pendingChallenges) {
					viewAnimator = headerViewHolder.pendingChallengesAnimator;
					inTextView = (TextView) View.inflate(context, R.layout.text_view_pending_challenges, null);
					// Clears any compound drawable the layout sets, so only the summary line keeps
					// it.
					inTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					inTextView.setText(s);
					viewAnimator.addView(inTextView);
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_binder_item, parent, false);
		HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
		// Set once at creation, because the animator view itself survives rebinds even though its
		// children are swapped.
		headerViewHolder.pendingChallengesAnimator.setOnClickListener(new ChallengeInfoFooterClickListener(this));
		if (CoreApplication.animationsEnabled()) {
			final ViewAnimator viewAnimator = headerViewHolder.pendingChallengesAnimator;
			// The first flip is posted 2000 ms after creation, and only when CoreApplication.animationsEnabled()
			// returns true.
			viewAnimator.postDelayed(new ViewAnimatorFlipper(this, viewAnimator), 2000);
		}
		return headerViewHolder;
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public final TextView chapterNumber;
		public final TextView heading;
		public final TextView dependencyExplanation;
		public final TextView challengesCompleted;
		public final ViewAnimator pendingChallengesAnimator;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			chapterNumber = itemView.findViewById(R.id.chapter_number);
			heading = itemView.findViewById(R.id.heading);
			dependencyExplanation = itemView.findViewById(R.id.dependency_explanation);
			challengesCompleted = itemView.findViewById(R.id.challenges_completed);
			pendingChallengesAnimator = itemView.findViewById(R.id.pending_challenges_animator);
		}
	}
}
