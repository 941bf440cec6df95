/*
 * Binds wine style filter items into the shared filter row. It sets the style name, the count and
 * a fixed wine style icon after the base class sets the check mark, the collection views and the
 * click handler.
 */
package app.filter.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.core.model.FilterItem;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/**
 * Lists the filter items of {@link SearchCategory#CATEGORYTYPE_WINES_STYLE}.
 */
public class WineStyleFilterAdapter extends FilterAdapter {
    public static final String TAG7 = WineStyleFilterAdapter.class.getSimpleName();

    public WineStyleFilterAdapter(RenderContext context, FilterSelectionListener listener, String filterKey) {
        super(context, listener, filterKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WineStyleViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WineStyleViewHolder(parent);
    }

    /**
     * Rows carry the wine style category, which the inherited click handler passes to the screen
     * along with the picked item.
     */
    public class WineStyleViewHolder extends FilterItemViewHolder {
        public WineStyleViewHolder(ViewGroup parent) {
            super(parent, SearchCategory.CATEGORYTYPE_WINES_STYLE);
        }

        @Override
        public void bind(FilterItem item, int position) {
            // Calling the base first puts the shared selection state and click handling in place
            // before the style fields are filled in.
            super.bind(item, position);

            nameText.setText(item.wineStyleName);
            countText.setText(String.valueOf(item.wineStyleCount));
            iconView.setImageResource(R.drawable.icon_winestyle);
        }
    }
}
