/*
 * Binds a list of highlight items into rows, one HighlightViewHolder per row, built with the given
 * activity. The inherited item count caps the rows at three unless expanded is set, while
 * getTotalCount reports the full list size.
 */
package app.vintage.reviews;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.composite.RenderContext;
import app.quadalio.highlights.HighlightViewHolder;
import app.quadalio.util.HighlightBinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class HighlightsAdapter extends BaseSectionAdapter {

    public final FragmentActivity activity;
    /**
     * Held by reference and read at bind and count time, so it must be non-null before the adapter
     * is first counted.
     */
    public List<HighlightBinder.HighlightItem> highlights;

    public HighlightsAdapter(RenderContext renderContext, FragmentActivity activity, List<HighlightBinder.HighlightItem> highlights) {
        super(renderContext);
        this.activity = activity;
        this.highlights = highlights;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HighlightViewHolder(activity, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HighlightViewHolder highlightHolder = (HighlightViewHolder) holder;
        HighlightBinder.HighlightItem highlight = highlights.get(position);
        // A null entry is reported to Crashlytics as a non-fatal exception, and the holder keeps
        // whatever it showed before.
        if (highlight == null) {
            FirebaseCrashlytics.getInstance().setCustomKey("data is null", Boolean.toString(true));
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("HighlightsItemViewHolder"));
        } else {
            // The first item has no divider above it
            highlightHolder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            HighlightBinder.bind(highlightHolder.context, highlight, highlightHolder.image,
                    highlightHolder.title, highlightHolder.description);
        }
    }

    @Override
    public int getTotalCount() {
        // Example: five highlights give 5 here but only three rows until expanded is set.
        return highlights.size();
    }
}
