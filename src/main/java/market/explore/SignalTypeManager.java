/*
 * Keeps a process-wide singleton of signal type state: the last fetched types, an enabled flag and
 * two readiness flags, plus static name lists and a static listener list. loadSignalTypes fetches
 * only when the shop_onboarding toggle equals 1. It turns enabled on and notifies listeners once
 * both wine type signals are active. setEnabled notifies listeners on each real change. The region
 * and wine callbacks write the same signalTypes field and their own readiness flags.
 */
package market.explore;

import app.quadalio.api.ApiClient;
import app.quadalio.util.FeatureKey;
import app.quadalio.util.FeatureToggles;

import com.soltator.jsonModels.SignalType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalTypeManager
{
	public static final String TAG;
	public static SignalTypeManager instance;
	public static final List<SignalType.Name> wineSignalNames;
	public static final List<SignalType.Name> regionSignalNames;
	public static final List<SignalType.Name> wineTypeSignalNames;
	/**
	 * Static, so listeners are shared by all instances and are notified by both loadSignalTypes
	 * and setEnabled.
	 */
	public static final List<ChangeListener> listeners;
	public List<SignalType> signalTypes;
	public Map<String, SignalType.Name> nameToSignal;
	public boolean enabled;
	public boolean wineSignalsReady;
	public boolean regionSignalsReady;

	static
	{
		TAG = "c0";
		listeners = new ArrayList<>();
		// Each list is filled by an anonymous subclass initializer. UWP_GRAPE_TYPE_NEG and
		// UWP_REGIONAL_STYLE_NEG are in both the wine and region lists, and UWP_WINE_PRICE is in
		// both the wine and wine type lists.
		wineSignalNames = new ArrayList<SignalType.Name>()
		{
			{
				add(SignalType.Name.UWP_WINE_TYPE);
				add(SignalType.Name.UWP_GRAPE_TYPE_NEG);
				add(SignalType.Name.UWP_REGIONAL_STYLE_NEG);
				add(SignalType.Name.UWP_WINE_NEG);
				add(SignalType.Name.UWP_WINE_PRICE);
				add(SignalType.Name.UWP_WINE_POS);
			}
		};
		regionSignalNames = new ArrayList<SignalType.Name>()
		{
			{
				add(SignalType.Name.UWP_GRAPE_TYPE_POS);
				add(SignalType.Name.UWP_GRAPE_TYPE_NEG);
				add(SignalType.Name.UWP_REGIONAL_STYLE_POS);
				add(SignalType.Name.UWP_REGIONAL_STYLE_NEG);
				add(SignalType.Name.UWP_WINE_REGION_POS);
				add(SignalType.Name.UWP_WINE_REGION_NEG);
			}
		};
		wineTypeSignalNames = new ArrayList<SignalType.Name>()
		{
			{
				add(SignalType.Name.UWP_WINE_TYPES);
				add(SignalType.Name.UWP_WINE_PRICE);
			}
		};
	}

	public SignalTypeManager()
	{
		this.nameToSignal = new HashMap<>();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SignalTypeManager getInstance()
	{
		if (SignalTypeManager.instance == null)
		{
			SignalTypeManager.instance = new SignalTypeManager();
		}
		return SignalTypeManager.instance;
	}

	public void loadSignalTypes()
	{
		// Any toggle value other than 1, such as 0, skips the request and leaves every field as it
		// was.
		if (FeatureToggles.getInstance().getValue(FeatureKey.shop_onboarding) != 1L)
		{
			return;
		}
		ApiClient.getInstance().getRestInterface().getSignalTypes().enqueue(new retrofit2.Callback<List<SignalType>>()
		{
			@Override
			public void onFailure(final retrofit2.Call<List<SignalType>> call, final Throwable t)
			{
			}

			@Override
			public void onResponse(final retrofit2.Call<List<SignalType>> call,
					final retrofit2.Response<List<SignalType>> response)
			{
				if (!response.isSuccessful())
				{
					return;
				}
				final List<SignalType> types = response.body();
				// The body is stored before the empty check, so a null or empty body still
				// replaces the previous list.
				SignalTypeManager.this.signalTypes = types;
				if (types == null || types.isEmpty())
				{
					return;
				}
				int n = 0;
				for (final SignalType type2 : SignalTypeManager.this.signalTypes)
				{
					if (SignalTypeManager.wineTypeSignalNames.contains(type2.name) && type2.active)
					{
						++n;
					}
				}
				// Listeners are notified once, when every wine type signal is active
				if (n == SignalTypeManager.wineTypeSignalNames.size() && !SignalTypeManager.this.enabled)
				{
					SignalTypeManager.this.enabled = true;
					for (final ChangeListener e : SignalTypeManager.listeners)
					{
						e.onChanged();
					}
				}
			}
		});
	}

	public boolean isWinePositive(final String s)
	{
		// Returns false for any key not in nameToSignal, which the constructor creates empty.
		return this.nameToSignal != null && this.nameToSignal.containsKey(s) && SignalType.Name.UWP_WINE_POS.equals(this.nameToSignal.get(s));
	}

	public void setEnabled(final boolean enabled)
	{
		// Setting the current value again does nothing and notifies no one.
		if (this.enabled != enabled)
		{
			this.enabled = enabled;
			for (final ChangeListener e : listeners)
			{
				e.onChanged();
			}
		}
	}

	public interface ChangeListener
	{
		void onChanged();
	}
}
