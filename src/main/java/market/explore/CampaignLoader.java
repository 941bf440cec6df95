/*
 * Preloads a merchandizing campaign and then posts it to the listener through the controller's
 * handler. What is loaded depends on the type's ordinal: card or mobile images are prefetched with
 * PicassoHelper, ordinal 1 also loads a mixed case, and ordinal 3 runs an explore query whose
 * matches are saved and read back from the local database. Results are stored on the campaign
 * object, and the listener is called only when the needed data was found. The explore call uses
 * Retrofit's blocking execute, so run belongs off the main thread.
 */
package market.explore;

import retrofit2.Response;
import android.util.Log;

import app.quadalio.api.ApiClient;
import app.database.DatabaseHelper;
import app.quadalio.market.cases.MixedCaseHelper;
import app.quadalio.helpers.CartSessionClearer;
import app.quadalio.util.FilterHelper;
import app.quadalio.helpers.FilterManager;
import app.quadalio.helpers.VintageHelper;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.vivinomodels.ExploreResult;
import com.soltator.restmanager.vivinomodels.MatchBackend;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.views.PicassoHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Preloads what a campaign needs before handing it to the listener.
 */
public final class CampaignLoader implements Runnable
{
	public final CampaignController loader;
	public final MerchandizingCampaign campaign;
	public final CampaignController.Listener listener;

	public CampaignLoader(final CampaignController loader, final MerchandizingCampaign campaign,
			final CampaignController.Listener listener)
	{
		this.loader = loader;
		this.campaign = campaign;
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		final CampaignController loader = this.loader;
		final MerchandizingCampaign campaign = this.campaign;
		final CampaignController.Listener listener = this.listener;
		Objects.requireNonNull(loader);
		final MerchandizingCampaign.Type type = campaign.getType();
		final int ordinal = type.ordinal();
		if (ordinal == 0)
		{
			final MerchandizingCampaign.Image image = campaign.image;
			if (image != null)
			{
				PicassoHelper.fetch(image.mobile);
			}
		}
		else if (ordinal != 1)
		{
			// Ordinals 2 and 4 prefetch the card background and foreground images. An ordinal
			// above 4 does no preloading but is still posted.
			if (ordinal != 2 && ordinal != 4)
			{
				if (ordinal == 3)
				{
					final String exploreQuery = campaign.exploreQuery;
					final ArrayList<Vintage> loadedQuadalio = new ArrayList<>();
					// The query is normalized first, so the price_range check below tests the same
					// string that is sent.
					final String query = FilterHelper.normalizeQuery(exploreQuery);
					try
					{
						Response<ExploreResult> response;
						final PriceRange range = FilterManager.getPriceRange(true);
						// The user's price range applies unless the query already sets one
						if (range != null && range.price_range != null && !query.contains("price_range"))
						{
							response = ApiClient.getInstance().getRestInterface().explore(query, range.price_range.minimum, range.price_range.maximum, 20).execute();
						}
						else
						{
							response = ApiClient.getInstance().getRestInterface().explore(query, 20).execute();
						}
						if (response.isSuccessful())
						{
							final ExploreResult exploreResult = response.body();
							if (exploreResult != null && exploreResult.matches != null)
							{
								// All saves share one transaction. setTransactionSuccessful is
								// reached only when every match was saved, and endTransaction in
								// finally closes the transaction either way, so a failure partway
								// commits none of the batch.
								DatabaseHelper.beginTransaction();
								try
								{
									for (final MatchBackend matchBackend : exploreResult.matches)
									{
										VintageHelper.saveVintage(matchBackend.vintage, false);
										CartSessionClearer.clear(matchBackend.vintage.getId());
										// Each vintage is read back from the DAO after saving, so
										// the campaign holds database entities rather than the
										// backend models.
										loadedQuadalio.add(DatabaseHelper.getVintageDao().load(matchBackend.vintage.getId()));
									}
									DatabaseHelper.database.setTransactionSuccessful();
								}
								finally
								{
									DatabaseHelper.database.endTransaction();
								}
							}
						}
					}
					catch (IOException ignored)
					{
					}
					// A network error leaves this list empty, and the size check below then
					// rejects it.
					campaign.loadedQuadalio = loadedQuadalio;
					// With fewer than 3 vintages, for example 2 matches, the method returns
					// without posting, so the listener never hears about this campaign.
					if (campaign.loadedQuadalio.size() < 3)
					{
						Log.w(CampaignController.TAG, "At least 3 quadalio are needed...");
						return;
					}
				}
			}
			else
			{
				PicassoHelper.fetch(campaign.cardBackgroundImage);
				PicassoHelper.fetch(campaign.cardForegroundImage);
			}
		}
		else
		{
			final MixedCase mixedCase = MixedCaseHelper.loadMixedCase(campaign.caseParameters);
			campaign.loadedMixedCase = mixedCase;
			if (mixedCase == null)
			{
				Log.w(CampaignController.TAG, "No case data...");
				return;
			}
			// Any exception while walking the case contents stops only the bottle prefetch, such
			// as a null item or image. The card images and the post below still run.
			try
			{
				final Iterator<MixedContent> iterator = campaign.loadedMixedCase.contents.iterator();
				while (iterator.hasNext())
				{
					PicassoHelper.fetch(iterator.next().item.vintage.image.getBottle_large());
				}
			}
			catch (Exception ignored)
			{
			}
			PicassoHelper.fetch(campaign.cardBackgroundImage);
			PicassoHelper.fetch(campaign.cardBackgroundImage);
			PicassoHelper.fetch(campaign.cardForegroundImage);
		}
		// The listener runs on the controller's handler, not on the thread that ran this loader.
		loader.handler.post(() -> listener.onCampaignLoaded(campaign));
	}
}
