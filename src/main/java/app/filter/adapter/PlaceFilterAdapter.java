/*
 * Binds place filter items into the shared filter row, adding the place name and count and
 * choosing an icon from the item's place type. The base holder's bind runs first and sets the
 * check mark, the collection views and the click handler that reports the place category.
 */
package app.filter.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.core.model.FilterItem;
import app.recycler.composite.RenderContext;

import soltator.web.app.R;

/**
 * Lists the filter items of {@link SearchCategory#CATEGORYTYPE_PLACE}.
 */
public class PlaceFilterAdapter extends FilterAdapter {
    public static final String TAG6 = PlaceFilterAdapter.class.getSimpleName();

    public PlaceFilterAdapter(RenderContext context, FilterSelectionListener listener, String filterKey) {
        super(context, listener, filterKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PlaceViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PlaceViewHolder(parent);
    }

    public class PlaceViewHolder extends FilterItemViewHolder {
        public PlaceViewHolder(ViewGroup parent) {
            super(parent, SearchCategory.CATEGORYTYPE_PLACE);
        }

        @Override
        public void bind(FilterItem item, int position) {
            super.bind(item, position);

            nameText.setText(item.placeName);
            countText.setText(String.valueOf(item.placeCount));

            final String type = item.placeType;
            final ImageView icon = this.iconView;
            // Only the exact lowercase string "online" gets the web store icon. Any other type,
            // including null, gets the place icon, because equals is called on the constant.
            if ("online".equals(type))
                icon.setImageResource(R.drawable.icon_webstore);
            else
                icon.setImageResource(R.drawable.icon_place);
        }
    }
}
