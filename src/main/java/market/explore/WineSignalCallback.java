/*
 * Retrofit callback that stores the fetched signal types on the manager. It sets wineSignalsReady
 * once all six wine signal names are present and active. Failures and unsuccessful responses
 * change nothing.
 */
package market.explore;

import com.soltator.jsonModels.SignalType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WineSignalCallback implements Callback<List<SignalType>>
{
	public final SignalTypeManager manager;

	public WineSignalCallback(final SignalTypeManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onFailure(final Call<List<SignalType>> call, final Throwable t)
	{
	}

	@Override
	public void onResponse(final Call<List<SignalType>> call, final Response<List<SignalType>> response)
	{
		if (!response.isSuccessful())
		{
			return;
		}
		this.manager.signalTypes = response.body();
		if (this.manager.signalTypes == null || this.manager.signalTypes.isEmpty())
		{
			return;
		}
		int n = 0;
		for (final SignalType type : this.manager.signalTypes)
		{
			if (SignalTypeManager.wineSignalNames.contains(type.name) && type.active)
			{
				++n;
			}
		}
		// For example, five active wine signals out of six leave the flag unchanged. The flag is
		// never reset to false here.
		if (n == SignalTypeManager.wineSignalNames.size())
		{
			this.manager.wineSignalsReady = true;
		}
	}
}
