/*
 * Holds the views of the footer row shown under winery search results: a message and an action
 * button.
 */
package winery.search.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.usercorrections.R;

/** The footer below winery results: "not found" and a button to add the winery. */
public class WineryNotFoundViewHolder extends RecyclerView.ViewHolder {
    public final TextView messageView;
    public final Button actionButton;

    public WineryNotFoundViewHolder(ViewGroup parent) {
        // Inflated with the parent's context and not attached, because RecyclerView adds item
        // views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.winery_not_found_item, parent, false));
        messageView = itemView.findViewById(R.id.winery_not_found_message);
        actionButton = itemView.findViewById(R.id.winery_not_found_action);
    }
}
