/*
 * Renders a banner-grid chapter item as a nested RecyclerView of banners. createViewHolder
 * inflates the row and adds the spacing decoration once. bindViewHolder casts the item at the
 * position to BannerGrid and gives the nested list a fresh BannerAdapter over its banners. Each
 * banner cell shows its title and a Picasso-loaded image, and it gets a BannerClickListener only
 * when it has a link.
 */
package adventure.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.quadalio.helpers.AdventureSession;
import app.quadalio.decorations.SpacingItemDecoration;

import app.recycler.composite.RenderContext;

import com.soltator.models.BannerGrid;
import com.soltator.wine_adventure.R;

import java.util.List;

public class BannerGridBinder extends BaseChapterBinder {
  public static final String TAG = "j";

  public BannerGridBinder(RenderContext hostView, Context context, FragmentManager fragmentManager, AdventureSession helper) {
    super(hostView, context, fragmentManager, helper);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.banner_grid_binder_item, parent, false);
    final BannerGridViewHolder bannerGridViewHolder = new BannerGridViewHolder(view);
    // The spacing decoration is added once, when the holder is created. Adding it in bindViewHolder() would
    // stack another one on every rebind.
    bannerGridViewHolder.bannerRecycler
        .addItemDecoration(new SpacingItemDecoration(bannerGridViewHolder.itemView.getContext(), 24));
    return bannerGridViewHolder;
  }

  /**
   * Precondition: the item at this position must be a BannerGrid, or the cast throws
   * ClassCastException. Setting a new adapter on each bind replaces whatever banners a recycled
   * holder showed before.
   */
  @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BannerGridViewHolder vh = (BannerGridViewHolder) holder;
    BannerGrid item = (BannerGrid) items.get(position);
    BannerAdapter adapter = new BannerAdapter(item.banners);
    vh.bannerRecycler.setAdapter(adapter);
  }

  public class BannerAdapter extends RecyclerView.Adapter {

    /**
     * Exposes the enclosing binder so that BannerClickListener can reach its context through the
     * adapter.
     */
    public final BannerGridBinder binder = BannerGridBinder.this;
    /**
     * The model's list is used directly, so getItemCount and onBindViewHolder both read it live,
     * and a null list would make getItemCount throw.
     */
    public List<BannerGrid.Banner> banners;

    public BannerAdapter(List<BannerGrid.Banner> banners) {
      this.banners = banners;
    }

    @Override public int getItemCount() {

      return banners.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      BannerItemViewHolder bannerItemViewHolder = (BannerItemViewHolder) holder;
      BannerGrid.Banner item = banners.get(position);
      bannerItemViewHolder.title.setText(item.title);
      // fit() sizes the image to the ImageView's measured bounds and centerCrop() fills those
      // bounds, trimming any overflow. Passing null as the callback means nothing is told of
      // success or failure.
      RequestCreator request = Picasso.get().load(item.image);
      request.fit();
      request.centerCrop();
      request.into(bannerItemViewHolder.image, null);
      // Cells are recycled, so a cell without a link must have its listener cleared, or a tap
      // would open the link of a banner it showed earlier. TextUtils.isEmpty treats null and an
      // empty link alike.
      if (!TextUtils.isEmpty(item.link))
        bannerItemViewHolder.itemView.setOnClickListener(
            new BannerClickListener(
                this, item));
      else bannerItemViewHolder.itemView.setOnClickListener(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.banner_item, parent, false);
      final BannerItemViewHolder bannerItemViewHolder = new BannerItemViewHolder(view);
      return bannerItemViewHolder;
    }
  }

  /**
   * Holds one banner cell's image and title views, looked up once per inflation.
   */
  public static class BannerItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView  title;

    public BannerItemViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.banner);
      title = itemView.findViewById(R.id.title);
    }
  }
  /**
   * Holds the nested banner list; its adapter is replaced on every bind, but its decoration is
   * added only once.
   */
  public static class BannerGridViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView bannerRecycler;

    public BannerGridViewHolder(View itemView) {
      super(itemView);
      bannerRecycler = itemView.findViewById(R.id.banners);
    }
  }
}
