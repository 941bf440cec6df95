/*
 * Renders an Explore item either as a nested RecyclerView driven by a fresh PromoOffer adapter or
 * as a loading spinner. The adapter is loaded with the item's quadalio, price map and currency,
 * plus the binder's reviewCache and pendingIds. onCreateViewHolder adds the spacing decoration
 * once. Each bind resets the see-all link, then installs the adapter or shows the loader, and
 * applies callComplete last.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.adapters.PromoOffer;

import com.soltator.models.Explore;
import com.soltator.wine_adventure.R;

import app.quadalio.decorations.SpacingItemDecoration;
import app.recycler.composite.RenderContext;
import market.explore.AdventureListener;

/**
 * Binds an Explore item to a nested list of quadalio. A new PromoOffer adapter is built on every
 * bind, and a "see all" link is shown when the item asks for it.
 */
public class ExploreBinder extends WineListBinder {

	public ExploreBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession, AdventureListener adventureListener) {
		super(renderContext, context, fragmentManager, adventureSession, adventureListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ExploreViewHolder mHolder = (ExploreViewHolder) holder;
		Explore explore = (Explore) items.get(position);

		// Reset first because holders are recycled. Without it, an item with showAll false could
		// keep the previous item's link.
		mHolder.seeAllView.setVisibility(View.GONE);
		// A null list and an empty list are treated alike, as data that has not arrived yet.
		boolean hasQuadalio = explore.quadalio != null && !explore.quadalio.isEmpty();
		if (hasQuadalio) {
			mHolder.loadingView.setVisibility(View.GONE);
			// The cast needs the binder's context to be a FragmentActivity; any other Context
			// throws ClassCastException here.
			PromoOffer promoOffer = new PromoOffer((FragmentActivity) context, fragmentManager, helper);
			promoOffer.adventureListener = listener;
			promoOffer.setQuadalio(explore.quadalio);
			promoOffer.setPriceMap(explore.priceMap);
			promoOffer.currency = explore.currency;
			// reviewCache and pendingIds are copied in only when the binder holds them, so a null
			// one leaves the adapter's own collection as it is.
			if (reviewCache != null) {
				promoOffer.reviews.putAll(reviewCache);
			}

			if (pendingIds != null) {
				promoOffer.pendingIds.addAll(pendingIds);
			}

			promoOffer.inAdventure = true;
			mHolder.recyclerView.setAdapter(promoOffer);

			if (explore.showAll) {
				mHolder.seeAllView.setVisibility(View.VISIBLE);
				// recordsMatched is both the plural selector and the format argument, so 37 picks
				// the plural form for 37 and prints 37.
				mHolder.seeAllView.setText(context.getResources().getQuantityString(R.plurals.see_all_wines, explore.recordsMatched, explore.recordsMatched));
				mHolder.seeAllView.setOnClickListener(new ExploreClickListener(this, explore));
			}

		} else {
			// Dropping the adapter keeps a recycled row from showing the previous item's wines
			// under the spinner.
			mHolder.recyclerView.setAdapter(null);
			mHolder.loadingView.setVisibility(View.VISIBLE);
		}

		// This runs after the branch above so a finished call with no quadalio hides the spinner
		// instead of loading forever.
		if (explore.callComplete) {
			mHolder.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_binder_item, parent, false);
		ExploreViewHolder holder = new ExploreViewHolder(view);
		// Added here and not in onBindViewHolder, because each addItemDecoration call stacks one
		// more decoration on the same RecyclerView.
		holder.recyclerView.addItemDecoration(new SpacingItemDecoration(holder.itemView.getContext(), 24));
		return holder;
	}

	public static class ExploreViewHolder extends RecyclerView.ViewHolder {
		public final RecyclerView recyclerView;
		public final View loadingView;
		public final TextView seeAllView;

		public ExploreViewHolder(View itemView) {
			super(itemView);
			recyclerView = itemView.findViewById(R.id.explore_recycler_view);
			loadingView = itemView.findViewById(R.id.wine_card_loading);
			seeAllView = itemView.findViewById(R.id.explore_see_all);
		}
	}
}
