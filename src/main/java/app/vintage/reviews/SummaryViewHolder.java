/*
 * Row inflated from the summary layout without attaching it to the parent; it keeps the layout's
 * inner RecyclerView in a field for callers.
 */
package app.vintage.reviews;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import soltator.web.app.R;

public class SummaryViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView recyclerView;


    public SummaryViewHolder(ViewGroup parent) {
        super(CommonHelpers.inflateView(parent, R.layout.summary_recycler_view, parent, false));
        recyclerView = itemView.findViewById(R.id.recycler_view);
    }
}
