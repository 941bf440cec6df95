/*
 * Renders a wine band made of a heading, a nested list of vintage cards and a loading view, inside
 * a container whose top margin depends on whether wines are present. bindViewHolder first resets
 * the adapter, the card group's visibility and the margin to their defaults, then overrides them
 * for an empty or null list. The card adapter gets the listener inherited from WineListBinder.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.market.adapter.VintageCardAdapter;
import market.explore.AdventureListener;
import app.quadalio.helpers.AdventureSession;

import app.recycler.composite.RenderContext;

import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.WineBand;

public class WineBandBinder extends WineListBinder {

  public WineBandBinder(RenderContext hostView, Context context, FragmentManager fragmentManager, AdventureSession helper, AdventureListener listener) {
    super(hostView, context, fragmentManager, helper, listener);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.wine_band_binder_item, parent, false);
    return new WineBandViewHolder(view);
  }

  @Override public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    WineBandViewHolder vh = (WineBandViewHolder) holder;
    WineBand item = (WineBand) items.get(position);
    // Every state is reset first because holders are recycled; otherwise a holder last bound to an
    // empty band would keep its hidden cards and zero margin.
    vh.recycler.setAdapter(null);
    vh.items.setVisibility(View.VISIBLE);
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vh.container.getLayoutParams();
    // The default top margin is 16dp converted to pixels for the context's density, for example 32
    // px at density 2.
    lp.setMargins(0, (int) ViewUtils.dipToPixelNew(context, 16), 0, 0);

    // A null list counts as empty: the loading view shows, the card group hides, and the margin
    // drops to zero so the band takes no extra space.
    if (item.vintageBackendList == null || item.vintageBackendList.isEmpty()) {
      vh.loading.setVisibility(View.VISIBLE);
      vh.items.setVisibility(View.GONE);
      lp.setMargins(0, 0, 0, 0);
    }else {
      vh.loading.setVisibility(View.GONE);
      VintageCardAdapter adapter = new VintageCardAdapter((FragmentActivity) context, fragmentManager, item.vintageBackendList, false, helper, listener);
      vh.recycler.setAdapter(adapter);
    }
    vh.heading.setText(item.headline);
    // Once the call completes, the loading view is hidden even when there are no wines, so an
    // empty finished band shows only its heading.
    if (item.callComplete) {
      vh.loading.setVisibility(View.GONE);
    }
    // The margins were changed on the existing params object; setLayoutParams applies them and
    // requests a new layout.
    vh.container.setLayoutParams(lp);
  }

  public static class WineBandViewHolder extends RecyclerView.ViewHolder {
    public final TextView heading;
    public ConstraintLayout container;
    public final RecyclerView recycler;
    public final View      loading;
    /**
     * A Group switches the visibility of every view it references in a single call.
     */
    public Group items;

    public WineBandViewHolder(View itemView) {
      super(itemView);
      heading = itemView.findViewById(R.id.heading);
      recycler = itemView.findViewById(R.id.wine_band_recycler_view);
      loading = itemView.findViewById(R.id.wine_card_loading);
      container = itemView.findViewById(R.id.band_container);
      items = itemView.findViewById(R.id.card_items);
    }
  }
}
