/*
 * Shows taste-profile rows, each with a name and a rating count, and colours the count by row kind
 * and, for preference rows, by likeMode. The host sets activity, userId and items. A row is
 * clickable only when it is a preference row and userId matches the signed-in user.
 */
package app.quadalio.data.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.data.TasteProfile;
import app.quadalio.taste.search.PreferenceExplainerConfig;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.marketsection.activities.TasteProfileSearchUserWinePreferenceActivity;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * The rows of one taste-profile list. A liked or disliked row of the signed-in user's own list
 * opens that preference, to change or remove it (request 10, which the preference screen reloads on).
 */
public class TasteProfileAdapter extends RecyclerView.Adapter<TasteProfileAdapter.ViewHolder> {
    public boolean likeMode;
    public FragmentActivity activity;
    public long userId;
    public ObjectTypeId objectType;
    public List<TasteProfile.Item> items = new ArrayList<>();

    public TasteProfile.Item getItem(int position) {
        // Returns null instead of throwing when the position is outside the list, for example -1.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<TasteProfile.Item> getEntries() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the entity ids, so the id follows the entity rather than its position.
        return items.get(position).entity.id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_taste_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TasteProfile.Item item = items.get(position);
        holder.name.setText(item.entity.name);
        // The count serves as both the plural quantity and the formatted number, so a count of 1
        // picks the singular form.
        holder.count.setText(holder.itemView.getResources().getQuantityString(R.plurals.dot_x_ratings, item.count, item.count));
        // Rated rows use one colour whatever likeMode is. Preference rows use one colour when
        // likeMode is set and another when it is not.
        holder.count.setTextColor(holder.itemView.getContext().getColor(item.viewType == TasteProfile.VIEW_TYPE_RATED ? R.color.smoke
                : likeMode ? R.color.cash_bold : R.color.cork_bold));
        boolean editable = item.viewType == TasteProfile.VIEW_TYPE_PREFERENCE && userId == CoreApplication.getUserId();
        // Rows that cannot be edited get a null listener, so a recycled view does not keep an
        // earlier row's click.
        holder.itemView.setOnClickListener(editable ? v -> {
            Intent intent = new Intent(activity, TasteProfileSearchUserWinePreferenceActivity.class);
            // The object type's enum name must also name a PreferenceExplainerConfig constant, or
            // valueOf throws IllegalArgumentException when the row is clicked.
            intent.putExtra("taste profile search type", PreferenceExplainerConfig.valueOf(item.objectType.name()));
            intent.putExtra("taste profile search type id", item.entity.id);
            intent.putExtra("type_of", TypeOf.DECLARED);
            activity.startActivityForResult(intent, 10);
        } : null);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
        }
    }
}
