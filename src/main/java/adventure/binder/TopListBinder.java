/*
 * Renders a top-list band as a nested list of vintages with a loading view over it. Each bind
 * builds a new TopListAdapter from the band's vintage list and offer flag plus the context,
 * fragment manager, helper and listener held by WineListBinder. The loading view shows while the
 * list is null or empty and hides once vintages arrive or the band's callComplete flag is set.
 */
package adventure.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;

import com.soltator.models.TopListBand;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.wine_adventure.R;

import java.util.List;

import market.explore.AdventureListener;
import market.toplist.TopListAdapter;

public class TopListBinder extends WineListBinder {

  public TopListBinder(app.recycler.composite.RenderContext renderContext, Context context, FragmentManager fragmentManager, AdventureSession adventureSession, AdventureListener adventureListener) {
    super(renderContext, context, fragmentManager, adventureSession, adventureListener);
  }

  public static class TopListViewHolder extends RecyclerView.ViewHolder {
    public final View loadingView;
    /**
     * The nested list whose adapter is replaced on every bind.
     */
    public final RecyclerView recyclerView;

    public TopListViewHolder(View view) {
      super(view);
      recyclerView = (RecyclerView) view.findViewById(R.id.top_list_recycler_view);
      loadingView = view.findViewById(R.id.wine_card_loading);
    }
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    TopListViewHolder topListViewHolder = (TopListViewHolder) viewHolder;
    TopListBand topVintageSelection = (TopListBand) items.get(position);
    // The old adapter is dropped first, so a recycled holder never shows a previous band's
    // quadalio while this band has none.
    topListViewHolder.recyclerView.setAdapter(null);
    List<VintageBackend> topLists = topVintageSelection.vintageBackendList;
    // A null list and an empty list are both treated as not yet loaded.
    if (topLists != null && !topLists.isEmpty()) {
      topListViewHolder.loadingView.setVisibility(View.GONE);
      // The binder's context must be a FragmentActivity, or this cast throws ClassCastException.
      TopListAdapter topListsAdapter = new TopListAdapter((FragmentActivity) context, fragmentManager, topVintageSelection.vintageBackendList, topVintageSelection.isOffer, helper, listener);
      topListViewHolder.recyclerView.setAdapter(topListsAdapter);
    } else {
      topListViewHolder.loadingView.setVisibility(View.VISIBLE);
    }

    // This check runs after the branch above and wins over it: with no vintages and callComplete
    // false the loading view stays visible, with no vintages and callComplete true it hides and
    // the list stays without an adapter, and with vintages it is already hidden.
    if(topVintageSelection.callComplete){
      topListViewHolder.loadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View v = inflater.inflate(R.layout.top_list_band_binder_item, parent, false);
    return new TopListViewHolder(v);
  }
}
