package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.support.CommonHelpers;

import soltator.web.app.R;

public class LoadingItemAdapter extends RenderAdapter {

    /**
     * Starts visible; clearing it makes getItemCount() report no rows.
     */
    public boolean visible = true;

    public LoadingItemAdapter(RenderContext adapter) {
        super(adapter);
    }

    // Binds the loading row; there is nothing to fill in.
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    // One loading row while visible.
    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    // Creates the loading row's view holder.
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new LoadingViewHolder(CommonHelpers.inflateView(parent, R.layout.binder_stardust_loading, parent, false));
    }

    /**
     * Holder for the binder_stardust_loading layout.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
        }
    }
}
