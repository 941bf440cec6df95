/*
 * Shows the Read more dialog for the promo offers band. It logs the click with the band's adapter
 * position, then builds a ReadMoreDialogFragment whose arguments come from the presenter's country
 * data. The country, user, alias and image are each read behind null checks, so a missing country
 * or user gives an empty text and null user fields. The dialog is shown through a transaction that
 * first removes any dialog with the same tag and adds the change to the back stack.
 */
package market.explore;

import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;
import app.quadalio.analytics.AnalyticsEvents;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.CountryManager;
import com.soltator.marketsection.R;
import com.soltator.marketsection.ReadMoreDialogFragment;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import java.io.Serializable;
import java.util.Objects;

public final class ReadMoreClickListener implements View.OnClickListener
{
	public final PromoPresenter holder;
	public final PromoPresenter.PromoViewHolder viewHolder;

	public ReadMoreClickListener(final PromoPresenter holder, final PromoPresenter.PromoViewHolder viewHolder)
	{
		this.holder = holder;
		this.viewHolder = viewHolder;
	}

	@Override
	public final void onClick(final View view)
	{
		final PromoPresenter holder = this.holder;
		final RecyclerView.ViewHolder viewHolder = this.viewHolder;
		Objects.requireNonNull(holder);
		final AnalyticsEvents.TrackingEvent event = AnalyticsEvents.TrackingEvent.MARKET_ACTION_BAND;
		final Serializable[] array = new Serializable[6];
		array[0] = "Band type";
		array[1] = "Promo offers";
		array[2] = "Action";
		array[3] = "Read more";
		array[4] = "Position of the band";
		array[5] = viewHolder.getAdapterPosition();
		CoreApplication.analytics.track(event, array);
		final FragmentManager supportFragmentManager = holder.activity.getSupportFragmentManager();
		// One transaction carries the removal, the back stack entry and the new dialog.
		// DialogFragment.show commits all three together.
		final FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
		// Replace a dialog that is still showing
		final Fragment existing = holder.activity.getSupportFragmentManager().findFragmentByTag("ReadMoreDialogFragment");
		if (existing != null)
		{
			fragmentTransaction.remove(existing);
		}
		fragmentTransaction.addToBackStack(null);
		final String string = holder.activity.getString(R.string.handpicked_soltator_offers);
		CountryManager country = holder.countryManager;
		String long_description;
		if (country != null)
		{
			long_description = country.long_description;
		}
		else
		{
			// A missing country gives an empty description rather than null, so the text argument
			// is always a string.
			long_description = "";
		}
		final String countryCode = holder.country;
		String s;
		User user;
		Long id;
		if (country != null)
		{
			user = country.user;
		}
		else
		{
			user = null;
		}
		if (user != null)
		{
			id = country.user.getId();
		}
		else
		{
			id = null;
		}
		String alias;
		if (country != null && country.user != null)
		{
			alias = country.user.getAlias();
		}
		else
		{
			alias = null;
		}
		WineImageBackend image;
		ImageVariations variations;
		if (country != null && country.user != null && (image = country.user.image) != null && (variations = image.variations) != null)
		{
			s = variations.small_square.toString();
		}
		else
		{
			s = null;
		}
		final Bundle bundle = CommonHelpers.makeTwoStringBundle("title", string, "text", long_description);
		bundle.putSerializable("date", null);
		bundle.putString("country", countryCode);
		// user_id is put only when known, so the dialog can detect an absent user by the missing
		// key. Alias and image are put even when null.
		if (id != null)
		{
			bundle.putLong("user_id", id);
		}
		bundle.putBoolean("is_from_deals_binder", true);
		bundle.putString("user_alias", alias);
		bundle.putString("user_image", s);
		final ReadMoreDialogFragment instance = new ReadMoreDialogFragment();
		instance.setArguments(bundle);
		instance.show(fragmentTransaction, "ReadMoreDialogFragment");
	}
}
