/*
 * Shows a single vintage as a one-card PromoOffer list inside a nested RecyclerView, or a loading
 * view while the item's vintage is null. Each bind builds a new adapter in single-vintage mode. It
 * passes in the checkout price, source, the binder's reviewCache and pendingIds, and an xdo flag
 * taken from the price availability type.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.market.adapters.PromoOffer;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.models.OneVintage;
import com.soltator.wine_adventure.R;

import java.util.Collections;

import app.recycler.composite.RenderContext;
import market.explore.AdventureListener;

public class OneVintageBinder extends WineListBinder {

	public OneVintageBinder(RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession, AdventureListener adventureListener) {
		super(renderContext, context, fragmentManager, adventureSession, adventureListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		OneVintageViewHolder mHolder = (OneVintageViewHolder) holder;
		OneVintage oneVintage = (OneVintage) items.get(position);
		boolean hasVintage = oneVintage.vintage != null;
		if (hasVintage) {
			mHolder.loadingView.setVisibility(View.GONE);
			PromoOffer promoOffer = new PromoOffer((FragmentActivity) context, fragmentManager, helper);
			promoOffer.adventureListener = listener;
			// Only an exact xdo match turns showXdo on. Any other type, including null, leaves it
			// false because equals is called on the constant.
			promoOffer.showXdo = PriceAvailabilityType.xdo.equals(oneVintage.priceAvailabilityType);
			synchronized (promoOffer) {
				// Collections.singletonList gives an immutable one-element list, so the adapter
				// receives exactly one vintage.
				promoOffer.setQuadalio(Collections.singletonList(oneVintage.vintage));
			}
			promoOffer.singleVintageMode = true;
			promoOffer.checkoutPrice = oneVintage.checkoutPrice;
			if (reviewCache != null) {
				promoOffer.reviews.putAll(reviewCache);
			}

			if (pendingIds != null) {
				promoOffer.pendingIds.addAll(pendingIds);
			}
			promoOffer.source = oneVintage.source;
			promoOffer.inAdventure = true;
			mHolder.recyclerView.setAdapter(promoOffer);
		} else {
			// Clearing the adapter stops a recycled row from showing the previous vintage under
			// the loader.
			mHolder.recyclerView.setAdapter(null);
			mHolder.loadingView.setVisibility(View.VISIBLE);
		}

		// Checked after the branch, so a finished call that still produced no vintage hides the
		// loader and leaves the row with no adapter, rendering it empty.
		if (oneVintage.callComplete) {
			mHolder.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_vintage_binder_item, parent, false);
		return new OneVintageViewHolder(view);
	}

	public static class OneVintageViewHolder extends RecyclerView.ViewHolder {
		public final RecyclerView recyclerView;
		public final View loadingView;

		public OneVintageViewHolder(View itemView) {
			super(itemView);
			recyclerView = itemView.findViewById(R.id.one_vintage_recycler_view);
			loadingView = itemView.findViewById(R.id.wine_card_loading);
		}
	}
}
