/*
 * Starts an add-to-cart flow for one vintage when a view is clicked, then tells the adventure
 * listener that the item was added. The constructor captures the activity, vintage, image view and
 * session. Each click builds a new AddToCartHelper, gives it the vintage id, image view and
 * session, starts it, and only then calls onAdded.
 */
package market.explore;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.quadalio.util.AddToCartHelper;
import app.quadalio.helpers.AdventureSession;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public final class AddToCartClickListener implements View.OnClickListener
{
	public final FragmentActivity activity;
	public final VintageBackend vintage;
	public final ImageView imageView;
	public final AdventureSession session;
	public final AdventureListener listener;

	public AddToCartClickListener(final FragmentActivity activity, final VintageBackend vintage,
			final ImageView imageView, final AdventureSession session, final AdventureListener listener)
	{
		this.activity = activity;
		this.vintage = vintage;
		this.imageView = imageView;
		this.session = session;
		this.listener = listener;
	}

	@Override
	public final void onClick(final View view)
	{
		final FragmentActivity activity = this.activity;
		final Vintage vintage = this.vintage;
		final ImageView imageView = this.imageView;
		final AdventureSession session = this.session;
		final AdventureListener listener = this.listener;
		final AddToCartHelper helper = new AddToCartHelper(activity);
		helper.setVintageId(vintage.getId());
		helper.imageView = imageView;
		helper.session = session;
		helper.start();
		// onAdded is called as soon as start returns, with no check of any outcome from the
		// helper.
		listener.onAdded();
	}
}
