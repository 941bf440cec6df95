/*
 * Reserves space above each section-start row and draws one reused TextView header there, using
 * the title and colours the callback gives for that position. A Callback is wrapped as a
 * SectionCallback that adds no extra offset. When sticky is set, the header of the first visible
 * row's section is drawn again at the top, over the others.
 */
package app.quadalio.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.models.ColorSet;

/**
 * Draws a header of the given height above each row that starts a section, in the section's
 * colours; when sticky, the header of the section at the top stays pinned there.
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSectionStart(int position);

        int getSectionOffset(int position);

        SpannableString getSectionTitle(int position);

        ColorSet getSectionColors(int position);
    }

    public interface Callback {
        boolean isSection(int position);

        SpannableString getSectionTitle(int position);

        ColorSet getSectionColor(int position);

        int getSectionIcon(int position);
    }

    public final int headerHeight;
    public final boolean sticky;
    public final SectionCallback callback;
    public final int layout;
    private TextView header;

    public SectionHeaderDecoration(int headerHeight, boolean sticky, SectionCallback callback, int layout) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.callback = callback;
        this.layout = layout;
    }

    public SectionHeaderDecoration(int headerHeight, boolean sticky, SectionCallback callback) {
        this(headerHeight, sticky, callback, 0);
    }

    /**
     * Wraps the simpler callback so that its sections reserve only headerHeight and no extra
     * offset.
     */
    public SectionHeaderDecoration(int headerHeight, boolean sticky, Callback callback) {
        this(headerHeight, sticky, new SectionCallback() {
            public boolean isSectionStart(int position) {
                return callback.isSection(position);
            }

            public int getSectionOffset(int position) {
                return 0;
            }

            public SpannableString getSectionTitle(int position) {
                return callback.getSectionTitle(position);
            }

            public ColorSet getSectionColors(int position) {
                return callback.getSectionColor(position);
            }
        });
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position, such as one being removed, get no space. With
        // headerHeight 40 and offset 16, a section start gets 56 pixels above it.
        outRect.top = position != RecyclerView.NO_POSITION && callback.isSectionStart(position) ? headerHeight + callback.getSectionOffset(position) : 0;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && callback.isSectionStart(position)) {
                // The header sits directly above its row, so any extra offset stays as space above
                // the header. With a row top of 300 and a height of 40, the header spans 260 to
                // 300.
                draw(canvas, parent, position, child.getTop() - headerHeight);
            }
        }
        if (sticky && parent.getChildCount() > 0) {
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            // Walks back to the nearest section start. The walk stops at 0, so position 0 is drawn
            // as a header even when it does not start a section.
            while (first > 0 && !callback.isSectionStart(first)) {
                first--;
            }
            // When the first child has no adapter position (-1), the loop is skipped and no sticky
            // header is drawn.
            if (first >= 0) {
                // Drawn after the in-place headers, so it covers any header that scrolls under the
                // top.
                draw(canvas, parent, first, 0);
            }
        }
    }

    private void draw(Canvas canvas, RecyclerView parent, int position, int top) {
        if (header == null) {
            // Created on the first draw and reused for every header after that. A layout resource
            // given here must inflate to a TextView.
            header = layout != 0 ? (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false) : new TextView(parent.getContext());
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, headerHeight));
        }
        ColorSet colors = callback.getSectionColors(position);
        header.setText(callback.getSectionTitle(position));
        header.setBackgroundColor(parent.getContext().getColor(colors.light_70));
        header.setTextColor(parent.getContext().getColor(colors == ColorSet.TRANSPARENT ? android.R.color.black : colors.bold));
        // Measured and laid out on every draw because the view is never attached to the list.
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, parent.getWidth(), headerHeight);
        // save and restore keep the translation from shifting anything drawn later on this canvas.
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }
}
