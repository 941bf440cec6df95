/*
 * Binds country filter items into rows of the shared filter_item layout. It adds the name, count
 * and flag on top of the selection and collection handling that FilterAdapter's row holder
 * provides. The adapter takes each row's item from the inherited items list by position and hands
 * it, with that position, to the holder.
 */
package app.filter.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.core.model.FilterItem;
import app.recycler.composite.RenderContext;

import com.soltator.views.ViewUtils;

/**
 * Lists the filter items of {@link SearchCategory#CATEGORYTYPE_COUNTRY}.
 */
public class CountryFilterAdapter extends FilterAdapter {

    public static final String TAG2 = CountryFilterAdapter.class.getSimpleName();

    public CountryFilterAdapter(RenderContext context, FilterSelectionListener listener, String filterKey) {
        super(context, listener, filterKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CountryViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CountryViewHolder(parent);
    }

    /**
     * Row holder tagged with the country category, which the inherited click handler passes to the
     * filter screen when the row is selected.
     */
    public class CountryViewHolder extends FilterItemViewHolder {

        public CountryViewHolder(ViewGroup parent) {
            super(parent, SearchCategory.CATEGORYTYPE_COUNTRY);
        }

        @Override
        public void bind(FilterItem item, int position) {
            // The base bind runs first so the check mark and click handler are set before the
            // country name, count and flag are filled in.
            super.bind(item, position);

            nameText.setText(item.countryName);
            countText.setText(String.valueOf(item.countryCount));
            iconView.setImageDrawable(ViewUtils.getCountryFlagDrawable(context, item.countryCode));
        }
    }
}
