/*
 * Adds one fixed heading row to the composite library list, inflated from the header layout.
 */
package wine.adventure.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.support.CommonHelpers;

import com.soltator.wine_adventure.R;

/** The library's heading. */
public class LibraryHeaderItem extends RenderAdapter<RecyclerView.ViewHolder> {
    public final Activity activity;

    public LibraryHeaderItem(RenderContext renderContext, Activity activity) {
        super(renderContext);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the library holds.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = CommonHelpers.inflateView(parent, R.layout.library_header_item, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
