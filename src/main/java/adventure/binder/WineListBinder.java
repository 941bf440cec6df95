/*
 * Adds to the chapter binder base the AdventureListener that wine-list binders hand to each
 * VintageCardAdapter they build, so the cards report through the same listener as their band.
 */
package adventure.binder;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import market.explore.AdventureListener;
import app.quadalio.helpers.AdventureSession;

import app.recycler.composite.RenderContext;

public abstract class WineListBinder<T extends RecyclerView.ViewHolder> extends BaseChapterBinder<T> {

  public final AdventureListener listener;

  public WineListBinder(RenderContext hostView, Context context, FragmentManager fragmentManager, AdventureSession helper,
      AdventureListener listener) {
    super(hostView, context, fragmentManager, helper);
    this.listener = listener;
  }
}
