/*
 * Saves one purchase order locally, after OrderHelper converts it. Then, if a callback was given,
 * it builds a quantity map from the callback's items and posts a QuantityUpdateTask to the owner
 * activity's UI thread. The save always happens before the map is built.
 */
package market.explore;

import app.quadalio.market.orders.OrderResultsCallback;
import app.quadalio.market.orders.QuantityUpdateTask;
import com.soltator.marketsection.activities.OrderHistoryTask;
import app.quadalio.helpers.VintageHelper;

import com.soltator.jsonModels.PurchaseOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class OrderResultPublisher implements Runnable
{
	public final PurchaseOrder order;
	public final OrderHelper.Callback callback;

	public OrderResultPublisher(final PurchaseOrder order, final OrderHelper.Callback callback)
	{
		this.order = order;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		final PurchaseOrder order = this.order;
		VintageHelper.save(OrderHelper.convertOrder(order));
		final OrderHelper.Callback callback = this.callback;
		if (callback != null)
		{
			// The cast assumes the callback is an OrderResultsCallback; any other implementation
			// throws ClassCastException here.
			final OrderResultsCallback resultsCallback = (OrderResultsCallback) callback;
			final OrderHistoryTask owner = resultsCallback.owner;
			final ArrayList items = resultsCallback.items;
			Objects.requireNonNull(owner);
			final HashMap<String, HashMap<Integer, Long>> quantities = OrderHelper.buildQuantityMap(items);
			// The quantities are applied on the UI thread of the owning screen
			owner.outerActivity.runOnUiThread(new QuantityUpdateTask(owner, items, quantities));
		}
	}
}
