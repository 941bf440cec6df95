/*
 * Renders the winery sponsor header: the winery image, its name, and a line with flag, region and
 * country. bindViewHolder does nothing when the band has no winery. Otherwise the image goes
 * through Picasso with the winery transformation and a WineryImageCallback. Either that callback
 * or the no-image branch restarts the host activity's postponed enter transition, so the
 * transition resumes on both paths.
 */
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.helpers.VintageHelper;

import app.checkout.util.CheckoutUtils;

import app.recycler.composite.RenderContext;

import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.WinerySponsorHeaderBand;

public class WinerySponsorHeaderBinder extends BaseChapterBinder {

  public WinerySponsorHeaderBinder(RenderContext hostView, Context context, FragmentManager fragmentManager, AdventureSession helper) {
    super(hostView, context, fragmentManager, helper);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.winery_sponsor_header_binder_item, parent, false);
    return new WinerySponsorHeaderViewHolder(view);
  }

  @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    WinerySponsorHeaderViewHolder vh = (WinerySponsorHeaderViewHolder) holder;
    WinerySponsorHeaderBand item = (WinerySponsorHeaderBand) items.get(position);
    // With no winery, neither the image nor the texts are touched, and this binder does not resume
    // the postponed transition.
    if (item.winery != null) {
      Uri wineImageUri = VintageHelper.getWineImageUri(item.winery.getWineImage());
      // A null URI skips loading altogether and goes straight to resuming the transition.
      if (wineImageUri != null) {
        RequestCreator request = Picasso.get().load(wineImageUri);
        request.transform(PicassoHelper.wineryImageTransformation);
        request.fit();
        request.centerCrop();
        request.into(vh.wineryImage, new WineryImageCallback(this));
      } else {
        // Without an image there is nothing to wait for, so resume the shared-element transition now.
        if (context instanceof FragmentActivity)
          ((FragmentActivity) context).supportStartPostponedEnterTransition();
      }
      vh.wineryName.setText(item.winery.getName());
      // Region and country default to empty strings when the winery has no local region or a name
      // is missing, so the formatted string never receives null.
      String region = null;
      String country = null;
      if (item.winery.getLocal_region() != null) {
        region = item.winery.getLocal_region().getName();
        country = item.winery.getLocal_region().getCountry();
      }
      if (region == null)
        region = "";
      if (country == null)
        country = "";
      // The format arguments are the raw country value, the region name, and CheckoutUtils'
      // country name for that value; a winery with no local region gives ("", "",
      // getCountryName("")).
      vh.flagRegionCountry.setText(
          context.getResources().getString(R.string.flag_winery_in_region_country, country, region, CheckoutUtils.getCountryName(country)));
    }
  }

  /**
   * Holds the three header views, looked up once when the row is inflated.
   */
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
