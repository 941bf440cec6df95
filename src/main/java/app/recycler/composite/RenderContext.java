package app.recycler.composite;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter a RecyclerView shows, built of binders ({@link RenderAdapter}): every row belongs to
 * one binder, which creates and binds it. Subclasses say which binder holds a row (its view type)
 * and map positions between the whole list and each binder.
 */
public abstract class RenderContext extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The binder that creates the rows of this view type. */
    public abstract RenderAdapter getDataBinder(int viewType);

    /** The position in the whole list of the binder's row binderPosition. */
    public abstract int toGlobalPosition(RenderAdapter binder, int binderPosition);

    /** The position inside its binder of the row at this position of the whole list. */
    public abstract int toDataPosition(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDataBinder(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getDataBinder(getItemViewType(position)).bindViewHolder(holder, toDataPosition(position));
    }

    public void notifyItemRangeChanged(RenderAdapter binder, int positionStart, int itemCount) {
        notifyItemRangeChanged(toGlobalPosition(binder, positionStart), itemCount);
    }

    public void notifyItemRangeInserted(RenderAdapter binder, int positionStart, int itemCount) {
        notifyItemRangeInserted(toGlobalPosition(binder, positionStart), itemCount);
    }

    public void notifyItemRangeRemoved(RenderAdapter binder, int positionStart, int itemCount) {
        notifyItemRangeRemoved(toGlobalPosition(binder, positionStart), itemCount);
    }
}
