/*
 * Handles the Show all action of the promo offers band. It logs an analytics event with the band's
 * adapter position, then opens the explore results screen in offer mode. When a stored price range
 * exists, its bounds are added as extras; if either bound is zero, the defaults are used instead.
 */
package market.explore;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.analytics.AnalyticsEvents;
import app.quadalio.helpers.FilterManager;

import com.soltator.CoreApplication;
import com.soltator.restmanager.vivinomodels.PriceRange;

import java.io.Serializable;
import java.util.Objects;

public final class ExploreBandClickListener implements View.OnClickListener
{
	public final PromoPresenter queryHolder;
	public final PromoPresenter.PromoViewHolder viewHolder;

	public ExploreBandClickListener(final PromoPresenter queryHolder, final PromoPresenter.PromoViewHolder viewHolder)
	{
		this.queryHolder = queryHolder;
		this.viewHolder = viewHolder;
	}

	@Override
	public final void onClick(final View view)
	{
		final PromoPresenter queryHolder = this.queryHolder;
		final RecyclerView.ViewHolder viewHolder = this.viewHolder;
		Objects.requireNonNull(queryHolder);
		CoreApplication.analytics.track(AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND, new Serializable[]
				{
						"Band type",
						"Promo offers",
						"Action",
						"Show all",
						"Position of the band",
						viewHolder.getAdapterPosition()
		});
		final Intent intent = new Intent();
		// The target activity is named by a class string, so renaming or moving it breaks this
		// launch without a compile error.
		intent.setClassName(queryHolder.activity, "com.soltator.activities.ExploreResultsActivity");
		intent.putExtra("offer", true);
		final PriceRange range = FilterManager.getPriceRange(true);
		Float value = null;
		Float maxPrice;
		Float[] array;
		if (range != null)
		{
			Float minimum = (float) range.price_range.minimum;
			value = (float) range.price_range.maximum;
			Float minPrice;
			// A zero bound means the range is unset, so the defaults are used
			if (minimum == 0.0f || value == 0.0f)
			{
				minPrice = (float) range.defaults.minimum;
				value = (float) range.defaults.maximum;
			}
			else
			{
				minPrice = minimum;
			}
			// After these swaps, value holds the minimum and maxPrice holds the maximum. For
			// example, a stored range of 0 to 50 with defaults of 5 to 200 yields 5 and 200.
			Float maximum = value;
			value = minPrice;
			maxPrice = maximum;
		}
		else
		{
			maxPrice = null;
		}
		array = new Float[]
				{
						value,
						maxPrice
		};
		// Both extras are sent together or not at all, so the results screen never gets only one
		// bound.
		if (array[0] != null && array[1] != null)
		{
			intent.putExtra("price_min", array[0]);
			intent.putExtra("price_max", array[1]);
		}
		queryHolder.activity.startActivity(intent);
	}
}
