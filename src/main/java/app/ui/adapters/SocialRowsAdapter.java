/*
 * A generic adapter over items of type T, each shown in an item_social_row with an image, a title
 * and a text. The Binder given at construction sets all content and is called once per bind. The
 * items list starts empty and is filled by the owner; the adapter never notifies changes itself.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** Rows of a picture, a title and a text (stories, comments, notifications), bound by the screen. */
public class SocialRowsAdapter<T> extends RecyclerView.Adapter<SocialRowsAdapter.Row> {

    /**
     * Called for reused rows too, so any view it leaves unset keeps the previous item's content.
     */
    public interface Binder<T> {
        void bind(Row row, T item);
    }

    public final List<T> items = new ArrayList<>();
    public final Binder<T> binder;

    public SocialRowsAdapter(Binder<T> binder) {
        this.binder = binder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        binder.bind(row, items.get(position));
    }

    /**
     * Holds the three views found once, when the row is created.
     */
    public static class Row extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView text;

        public Row(View view) {
            super(view);
            image = view.findViewById(R.id.row_image);
            title = view.findViewById(R.id.row_title);
            text = view.findViewById(R.id.row_text);
        }
    }
}
