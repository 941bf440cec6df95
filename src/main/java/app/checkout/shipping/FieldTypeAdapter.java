/*
 * Lists the choices for one address field in a picker. Each row is a map from a code to its
 * display text, and key names the field being picked. For "country" each row shows a flag for its
 * code. For "state" the code is shown beside the text, and for any other key the code view is
 * hidden. A tap goes to FieldKeyClickListener, which returns key and the row's code to the caller.
 */
package app.checkout.shipping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;

import com.soltator.views.R;
import com.soltator.views.ViewUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class FieldTypeAdapter extends RenderAdapter {

    public final RenderContext config;

    /**
     * Supplies flag drawables and receives the picked value as its result.
     */
    public final FragmentActivity activity;

    /**
     * Each map is read by iterating its keys. With more than one entry, each pass overwrites the
     * same views, so the last key iterated is what shows.
     */
    public List<Map<String, String>> data;

    /**
     * The field name. It decides flag and code visibility and is returned to the caller as
     * ARG_FIELD_KEY.
     */
    public final String key;

    public FieldTypeAdapter(@NotNull RenderContext config, FragmentActivity activity, String key, List<Map<String, String>> data) {
        super(config);
        this.config = config;
        this.activity = activity;
        this.key = key;
        this.data = data;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FieldViewHolder optionViewHolder = (FieldViewHolder) holder;
        Map<String, String> map = data.get(position);
        Set<String> keys = map.keySet();
        for (String code : keys) {
            // Flag visibility is set on every bind because holders are recycled between rows.
            if ("country".equals(key)) {
                optionViewHolder.imageView.setVisibility(View.VISIBLE);
                optionViewHolder.imageView.setImageDrawable(ViewUtils.getCountryFlagDrawable(activity, code));
            } else {
                optionViewHolder.imageView.setVisibility(View.GONE);
            }
            // The code text is set even when keyView was hidden in createViewHolder.
            optionViewHolder.keyView.setText(code);
            optionViewHolder.valueView.setText(map.get(code));
        }
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        FieldViewHolder fieldViewHolder = new FieldViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.field_type_list_item, parent, false));
        // Decided once per holder, since key is final for the adapter's life.
        if (!"state".equals(key)) {
            fieldViewHolder.keyView.setVisibility(View.GONE);
        }
        fieldViewHolder.itemView.setOnClickListener(new FieldKeyClickListener(this, fieldViewHolder));
        return fieldViewHolder;
    }

    public static class FieldViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public TextView keyView;

        public TextView valueView;

        public FieldViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            keyView = itemView.findViewById(R.id.key);
            valueView = itemView.findViewById(R.id.value);
        }
    }
}
