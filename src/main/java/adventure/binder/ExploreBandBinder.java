/*
 * Renders an explore band made of a nested list of vintage cards, a loading view and a show-all
 * button. bindViewHolder clears the old adapter, then either shows the loading view for an empty
 * list or builds a VintageCardAdapter over the list, capped by numberOfWines. The articleId given
 * at construction is passed on to ExploreBandClickListener, which uses it for analytics.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.market.adapter.VintageCardAdapter;
import market.explore.AdventureListener;
import app.quadalio.helpers.AdventureSession;

import app.recycler.composite.RenderContext;

import com.soltator.models.ExploreBand;
import com.soltator.wine_adventure.R;

public class ExploreBandBinder extends WineListBinder {

  /**
   * May be null; ExploreBandClickListener reports a null articleId as a merchandising band and a
   * non-null one as a today-editorial band.
   */
  public final String articleId;
  public ExploreBandBinder(RenderContext hostView, Context context, FragmentManager fragmentManager, AdventureSession helper, AdventureListener listener,
      String articleId) {
    super(hostView, context, fragmentManager, helper, listener);
    this.articleId = articleId;

  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.explore_band_binder_item, parent, false);
    return new ExploreBandViewHolder(view);
  }

  @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ExploreBandViewHolder vh = (ExploreBandViewHolder) holder;
    ExploreBand item = (ExploreBand) items.get(position);
    // Detaching the adapter first means an empty band never shows cards left over from the item a
    // recycled holder was bound to before.
    vh.wineList.setAdapter(null);
    if (item.vintageBackendList.isEmpty()) {
      vh.loading.setVisibility(View.VISIBLE);
    } else {
      vh.loading.setVisibility(View.GONE);
      // A positive numberOfWines caps how many wines the band shows.
      VintageCardAdapter adapter = new VintageCardAdapter((FragmentActivity) context, fragmentManager,
          item.numberOfWines > 0 ? item.vintageBackendList.subList(0, Math.min(item.numberOfWines, item.vintageBackendList.size())) : item.vintageBackendList, false,
          helper, listener);
      // How the cap works: numberOfWines 3 over five wines gives subList(0, 3); over two wines,
      // min turns it into subList(0, 2), so the end never overruns; a value of zero or less shows
      // every wine. subList returns a view backed by the model's list.
      vh.wineList.setAdapter(adapter);
    }
    // Once the call has completed, the loading view is hidden even if the list is still empty, so
    // an empty result shows an empty band instead of a loading view.
    if (item.callComplete) {
      vh.loading.setVisibility(View.GONE);
    }
    vh.showAllButton.setOnClickListener(new ExploreBandClickListener(this, item));
    // The button is visible only when the band allows show-all and has at least one wine; its
    // click listener is set either way.
    vh.showAllButton.setVisibility(item.showAll && !item.vintageBackendList.isEmpty() ? View.VISIBLE : View.GONE);
  }

  public static class ExploreBandViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView wineList;
    public final Button       showAllButton;
    public final View         loading;

    public ExploreBandViewHolder(View itemView) {
      super(itemView);
      wineList = itemView.findViewById(R.id.explore_band_recycler_view);
      loading = itemView.findViewById(R.id.wine_card_loading);
      showAllButton = itemView.findViewById(R.id.show_all);
    }
  }
}
