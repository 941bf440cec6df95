/*
 * Common base for the chapter binders. It keeps the host render context, Android context, fragment
 * manager and session helper passed in at construction, plus the shared items list that subclasses
 * index by position in bindViewHolder. The visible flag hides every row at once, because
 * getItemCount then reports zero while the items stay in place.
 */
package adventure.binder;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChapterBinder<T extends RecyclerView.ViewHolder> extends RenderAdapter<T> {

  public final RenderContext   host;
  public final FragmentManager       fragmentManager;
  public final AdventureSession      helper;
  public final Context               context;
  /**
   * The 50 is only an initial capacity; the list starts empty.
   */
  public final List<ChapterContentItemBase> items       = new ArrayList<>(50);
  public boolean                 visible     = true;
  public List<Long>              pendingIds  = new ArrayList<>();
  public androidx.collection.LongSparseArray<ReviewBackend> reviewCache = new androidx.collection.LongSparseArray<>(10);

  public BaseChapterBinder(RenderContext hostView, Context context, FragmentManager fragmentManager, AdventureSession helper) {
    super(hostView);
    this.fragmentManager = fragmentManager;
    host = hostView;
    this.context = context;
    this.helper = helper;
  }

  /**
   * When visible is false the count is 0 even if items holds entries, so no holders get bound.
   */
  @Override public int getItemCount() {return visible ? items.size() : 0;}
}
