/*
 * Opens the quantity picker bottom sheet for one vintage when a view is clicked, tagging it with
 * the adventure session's source.
 */
package market.explore;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.quadalio.helpers.AdventureSession;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.soltator.restmanager.vivinomodels.VintageBackend;

public final class QuantityPickerClickListener implements View.OnClickListener
{
	public final VintageBackend vintage;
	public final AdventureSession session;
	public final FragmentManager fragmentManager;

	public QuantityPickerClickListener(final VintageBackend vintage, final AdventureSession session,
			final FragmentManager fragmentManager)
	{
		this.vintage = vintage;
		this.session = session;
		this.fragmentManager = fragmentManager;
	}

	@Override
	public final void onClick(final View view)
	{
		final Vintage vintage = this.vintage;
		final AdventureSession session = this.session;
		final FragmentManager fragmentManager = this.fragmentManager;
		// The vintage id fills both id slots, and the first and fourth arguments are left null.
		final QuantityPickerBottomSheetDialogFragment instance = QuantityPickerBottomSheetDialogFragment.newInstanceWithSource
				(null, vintage.getId(), vintage.getId(), null, session.source);
		// Fragment.getTag is null until the fragment is added, so the dialog is shown with no tag.
		instance.show(fragmentManager, instance.getTag());
	}
}
