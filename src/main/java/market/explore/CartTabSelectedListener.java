package market.explore;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.helpers.FilterManager;

import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * Refreshes the cart tab through FilterManager. a and b do the same with the same arguments; c
 * does nothing.
 */
public final class CartTabSelectedListener implements TabLayout.d
{
	public final FragmentActivity activity;
	public final CartBackend cart;

	public CartTabSelectedListener(final FragmentActivity activity, final CartBackend cart)
	{
		this.activity = activity;
		this.cart = cart;
	}

	@Override
	public void a(final TabLayout.g_2 tab)
	{
		FilterManager.updateCartTab(this.activity, this.cart, tab);
	}

	@Override
	public void b(final TabLayout.g_2 tab)
	{
		FilterManager.updateCartTab(this.activity, this.cart, tab);
	}

	@Override
	public void c(final TabLayout.g_2 tab)
	{
	}
}
