/*
 * Opens the mixed case screen when a banner is clicked, after logging a banner analytics event
 * labelled with the banner title. The same title is passed as the case source extra, so the
 * analytics event and the opened screen share one label.
 */
package market.explore;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.marketsection.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MixedCase;

import java.io.Serializable;

public final class MixedCaseBannerClickListener implements View.OnClickListener
{
	public final String title;
	public final Context context;
	public final MixedCase mixedCase;

	public MixedCaseBannerClickListener(final String title, final Context context,
			final MixedCase mixedCase)
	{
		this.title = title;
		this.context = context;
		this.mixedCase = mixedCase;
	}

	@Override
	public final void onClick(final View view)
	{
		final String title = this.title;
		final Context context = this.context;
		final MixedCase mixedCase = this.mixedCase;
		CoreApplication.analytics.track(AnalyticsEvents.TrackingEvent.App_Banner_Action, new Serializable[]
				{
						"Banner",
						title
		});
		final Intent intent = new Intent(context, MixedCaseActivity.class);
		// The case goes into the intent as a whole object, so MixedCase must be usable as an
		// extra, either Serializable or Parcelable.
		intent.putExtra("mixed_case", mixedCase);
		intent.putExtra("mixed_case_source", title);
		context.startActivity(intent);
	}
}
