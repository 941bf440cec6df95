/*
 * Lists the given wine styles in a RecyclerView, one text row each, and opens the style detail
 * screen with the style's id when a row is tapped. The list is kept by reference, not copied, so
 * changes to it show only after the adapter is notified.
 */
package app.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.marketsection.activities.StylePageDetailActivity;

import java.util.List;

import soltator.web.app.R;

/** Wine styles by name; a tap opens the style's page. */
public class WineStyleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<WineStyle> wineStyles;

    public WineStyleListAdapter(Activity activity, List<WineStyle> wineStyles) {
        this.activity = activity;
        this.wineStyles = wineStyles;
    }

    @Override
    public int getItemCount() {
        return wineStyles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because ViewHolder is abstract. The row layout's root
        // has to be a TextView, since binding casts it to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wine_style, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WineStyle style = wineStyles.get(position);
        ((TextView) holder.itemView).setText(style.getName());
        // The listener is reset on every bind, so a recycled row opens the style it now shows. The
        // id is sent as a long extra under object_id.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, StylePageDetailActivity.class).putExtra("object_id", (long) style.getId())));
    }
}
