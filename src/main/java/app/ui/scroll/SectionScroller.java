package app.ui.scroll;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Shows, in a label over a list, the section of its top row while the list scrolls. */
public class SectionScroller extends RecyclerView.OnScrollListener {

    /** The sections of a list: the title of a row's section and whether a section starts at it. */
    public interface SectionCallback {
        int getSectionForPosition(int position);

        boolean isNewSection(int position);

        CharSequence getSectionText(int position);
    }

    public final TextView label;
    public final SectionCallback callback;

    public SectionScroller(TextView label, SectionCallback callback) {
        this.label = label;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        label.setText(callback.getSectionText(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()));
    }
}
