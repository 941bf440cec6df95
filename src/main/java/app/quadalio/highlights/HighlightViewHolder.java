/*
 * Holds the views of one highlight row. They are inflated from highlight_item and looked up once,
 * so binding code can set the image, title, description and divider directly.
 */
package app.quadalio.highlights;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.support.CommonHelpers;

import soltator.web.app.R;

/** A row of the vintage's highlights. */
public class HighlightViewHolder extends RecyclerView.ViewHolder {
    public final FragmentActivity context;
    public final ImageView image;
    public final TextView title;
    public final TextView description;
    public final View divider;

    public HighlightViewHolder(FragmentActivity context, ViewGroup parent) {
        // The parent is not the root here (false), because RecyclerView attaches each row itself.
        super(CommonHelpers.inflateView(parent, R.layout.highlight_item, parent, false));
        this.context = context;
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        divider = itemView.findViewById(R.id.divider);
    }
}
