/*
 * Holds one fact's title and its values joined by comma and space, and shows it as a single row
 * only when at least one value was given.
 */
package app.vintage.binders.views.facts;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderAdapter;
import app.recycler.composite.RenderContext;
import app.support.CommonHelpers;

import java.util.List;

import soltator.web.app.R;

/** One wine fact: its title and its values, one row while visible. */
public class TextFactRenderer extends RenderAdapter<RecyclerView.ViewHolder> {
    public boolean visible;
    public String title;
    public String text;

    public TextFactRenderer(RenderContext renderContext) {
        super(renderContext);
    }

    /**
     * Only stores the fact; the list is not notified, so the caller must refresh it to show the
     * new row or count.
     */
    public void setFacts(FragmentActivity activity, int titleRes, List<String> facts) {
        title = activity.getString(titleRes);
        text = TextUtils.join(", ", facts);
        visible = !facts.isEmpty();
    }

    @Override
    public int getItemCount() {
        return visible ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // An empty anonymous subclass, since ViewHolder is abstract.
        return new RecyclerView.ViewHolder(CommonHelpers.inflateView(parent, R.layout.wine_fact_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position is ignored, as the renderer has at most one row.
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.fact_title)).setText(title);
        ((TextView) row.findViewById(R.id.fact_value)).setText(text);
    }
}
