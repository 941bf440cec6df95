/*
 * Saves a list of order results through OrderHelper. Then, when a callback was given, it builds
 * the quantity map for the callback's items and hands it to a QuantityUpdateTask on the owner
 * activity's UI thread. It follows the same path as OrderResultPublisher and differs only in what
 * is saved.
 */
package market.explore;

import app.quadalio.market.orders.OrderResultsCallback;
import app.quadalio.market.orders.QuantityUpdateTask;
import com.soltator.marketsection.activities.OrderHistoryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class ResultPublisher implements Runnable
{
	public final List results;
	public final OrderHelper.Callback callback;

	public ResultPublisher(final List results, final OrderHelper.Callback callback)
	{
		this.results = results;
		this.callback = callback;
	}

	@Override
	public void run()
	{
		OrderHelper.saveResults(this.results);
		final OrderHelper.Callback callback = this.callback;
		if (callback != null)
		{
			// Any callback other than an OrderResultsCallback fails this cast.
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
