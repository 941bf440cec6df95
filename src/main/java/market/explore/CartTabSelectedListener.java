/*
 * Tab listener that forwards the activity, a cart captured at construction and the tab to a single
 * static FilterManager call.
 */
package market.explore;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.helpers.FilterManager;

import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * Refreshes the cart tab through FilterManager when it is selected or reselected; leaving it does
 * nothing.
 */
public final class CartTabSelectedListener implements TabLayout.OnTabSelectedListener
{
	public final FragmentActivity activity;
	public final CartBackend cart;

	/**
	 * The cart given here is used for every later tab event. It is not looked up again.
	 */
	public CartTabSelectedListener(final FragmentActivity activity, final CartBackend cart)
	{
		this.activity = activity;
		this.cart = cart;
	}

	@Override
	public void onTabReselected(final TabLayout.Tab tab)
	{
		FilterManager.updateCartTab(this.activity, this.cart, tab);
	}

	@Override
	public void onTabSelected(final TabLayout.Tab tab)
	{
		FilterManager.updateCartTab(this.activity, this.cart, tab);
	}

	@Override
	public void onTabUnselected(final TabLayout.Tab tab)
	{
	}
}
