/*
 * Binds grape filter items into the shared filter row, adding the grape name and count and the
 * same fixed grape icon for every row. The base class sets the check mark, collection views and
 * click handling first.
 */
package app.filter.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.core.model.FilterItem;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/**
 * Lists the filter items of {@link SearchCategory#CATEGORYTYPE_GRAPE}.
 */
public class GrapeFilterAdapter extends FilterAdapter {

    public static final String TAG5 = GrapeFilterAdapter.class.getSimpleName();

    public GrapeFilterAdapter(RenderContext context, FilterSelectionListener listener, String filterKey) {
        super(context, listener, filterKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GrapeViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GrapeViewHolder(parent);
    }

    /**
     * Tags rows with the grape category, which the inherited click handler reports when a row is
     * selected.
     */
    public class GrapeViewHolder extends FilterItemViewHolder {
        public GrapeViewHolder(ViewGroup parent) {
            super(parent, SearchCategory.CATEGORYTYPE_GRAPE);
        }

        @Override
        public void bind(FilterItem item, int position) {
            super.bind(item, position);

            nameText.setText(item.grapeName);
            countText.setText(String.valueOf(item.grapeCount));
            // The icon does not depend on the item, so grape rows differ only in their text.
            iconView.setImageResource(R.drawable.icon_grape);
        }
    }
}
