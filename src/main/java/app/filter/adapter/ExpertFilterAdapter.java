/*
 * Lists expert-review filter items in rows inflated from filter_expert_item, which carry the
 * expert's initials and use their own holder instead of FilterAdapter's shared one. Each bind
 * fills the name, count and initials, and sets the check mark from the adapter's shared
 * selectedPosition. It also attaches an ExpertItemClickListener that toggles that selection and
 * reports it to the filter screen under the expert-reviews category. The collection count views
 * are shown only when the filter key equals the my_cellar string.
 */
package app.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.FilterItem;
import app.recycler.composite.RenderContext;

import com.soltator.CoreApplication;
import com.soltator.views.WhitneyCheckedTextView;
import com.soltator.views.WhitneyTextView;

import soltator.web.app.R;

public class ExpertFilterAdapter extends FilterAdapter {

    public static final String TAG3 = ExpertFilterAdapter.class.getSimpleName();

    public ExpertFilterAdapter(RenderContext context, FilterSelectionListener listener, String filterKey) {
        super(context, listener, filterKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpertViewHolder expertViewHolder = (ExpertViewHolder) holder;
        FilterItem item = items.get(position);
        expertViewHolder.bind(item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ExpertViewHolder(parent);
    }

    public class ExpertViewHolder extends RecyclerView.ViewHolder {
        public final WhitneyTextView countText = (WhitneyTextView) itemView.findViewById(R.id.no_of_items_TextView);
        public final WhitneyCheckedTextView checkBox = (WhitneyCheckedTextView) itemView.findViewById(R.id.checked_mark);
        public final WhitneyTextView nameText = (WhitneyTextView) itemView.findViewById(R.id.item_name_TextView);
        public final WhitneyTextView expertText = (WhitneyTextView) itemView.findViewById(R.id.expert_intial_text);
        public final WhitneyTextView collectionCountText = (WhitneyTextView) itemView.findViewById(R.id.my_collection_count_TextView);
        public final ImageView collectionIcon = (ImageView) itemView.findViewById(R.id.my_collection_ImageView);

        /**
         * Back reference that ExpertItemClickListener uses to read and update selectedPosition and
         * to reach the listener.
         */
        protected final ExpertFilterAdapter adapter = ExpertFilterAdapter.this;
        /**
         * Application context, used in this holder only to resolve the my_cellar string for the
         * key comparison.
         */
        public Context context = CoreApplication.instance.getApplicationContext();

        public ExpertViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_expert_item, parent, false));
        }

        public void bind(FilterItem item, int position) {
            nameText.setText(item.expertName);

            // Only the row whose position equals selectedPosition is checked, and a null selection
            // leaves every row unchecked. Because the check state is recomputed on every bind,
            // notifying a position is enough to redraw its mark.
            checkBox.setChecked(selectedPosition != null && selectedPosition.equals(position));

            countText.setText(String.valueOf(item.expertCount));

            // The comparison ignores case. This branch only switches the collection views on;
            // nothing in this bind hides them.
            if (filterKey.equalsIgnoreCase(context.getString(R.string.my_cellar))) {
                collectionCountText.setText(String.valueOf(item.myCollectionCount));
                collectionIcon.setVisibility(View.VISIBLE);
                collectionCountText.setVisibility(View.VISIBLE);
            }

            expertText.setText(item.expertInitials);

            // A new listener is attached on every bind, so the item and position it captures match
            // the row's current content.
            itemView.setOnClickListener(new ExpertItemClickListener(ExpertViewHolder.this, item, position));
        }
    }
}
