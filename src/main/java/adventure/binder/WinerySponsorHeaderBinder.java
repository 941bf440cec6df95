package adventure.binder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import b.q.a.v_2;
import b.q.a.z;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.VintageHelper;

import app.checkout.util.CheckoutUtils;

import b.y.a.a_2;

import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.WinerySponsorHeaderBand;

/**
 * Binds the winery header: image, name, and a flag/region/country line. When there is no winery,
 * nothing is bound and earlier contents stay.
 */
public class WinerySponsorHeaderBinder extends BaseChapterBinder {

  public WinerySponsorHeaderBinder(a_2 hostView, Context context, FragmentManager fragmentManager, AdventureSession helper) {
    super(hostView, context, fragmentManager, helper);
  }

  @Override
  public RecyclerView.ViewHolder u(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.winery_sponsor_header_binder_item, parent, false);
    return new WinerySponsorHeaderViewHolder(view);
  }

  @Override public void s(RecyclerView.ViewHolder holder, int position) {
    WinerySponsorHeaderViewHolder vh = (WinerySponsorHeaderViewHolder) holder;
    WinerySponsorHeaderBand item = (WinerySponsorHeaderBand) items.get(position);
    if (item.winery != null) {
      // With a usable image URI, the postponed transition is resumed by WineryImageCallback once
      // the load succeeds or fails.
      Uri wineImageUri = VintageHelper.getWineImageUri(item.winery.getWineImage());
      if (wineImageUri != null) {
        z request = v_2.d().f(wineImageUri);
        request.b_4.c(PicassoHelper.wineryImageTransformation);
        request.d_4 = true;
        request.a();
        request.j(vh.wineryImage, new WineryImageCallback(this));
      } else {
        // Without an image there is nothing to wait for, so resume the shared-element transition now.
        if (context instanceof FragmentActivity)
          ((FragmentActivity) context).supportStartPostponedEnterTransition();
      }
      vh.wineryName.setText(item.winery.getName());
      String region = null;
      String country = null;
      // Region and country are read only when a local region exists. Either can still come back
      // null on its own.
      if (item.winery.getLocal_region() != null) {
        region = item.winery.getLocal_region().getName();
        country = item.winery.getLocal_region().getCountry();
      }
      // Defaulting to "" keeps the formatted line from showing the word "null" when a part is
      // missing.
      if (region == null)
        region = "";
      if (country == null)
        country = "";
      // The format arguments are, in order, the country, the region, and the country name derived
      // from it. Keep that order in step with the format resource.
      vh.flagRegionCountry.setText(
          context.getResources().getString(R.string.flag_winery_in_region_country, country, region, CheckoutUtils.getCountryName(country)));
    }
  }

  public static class WinerySponsorHeaderViewHolder extends RecyclerView.ViewHolder {
    public final ImageView       wineryImage;
    public final TextView        wineryName;
    public final SpannableTextView flagRegionCountry;

    public WinerySponsorHeaderViewHolder(View itemView) {
      super(itemView);
      wineryImage = itemView.findViewById(R.id.winery_image);
      wineryName = itemView.findViewById(R.id.winery_name);
      flagRegionCountry = itemView.findViewById(R.id.flag_region_country);
    }
  }
}
