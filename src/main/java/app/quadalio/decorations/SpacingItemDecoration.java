package app.quadalio.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Keeps the given spacing (dp, 8 by default) between the items of a list or grid. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int halfSpacing;

    public SpacingItemDecoration(Context context) {
        this(context, 8);
    }

    public SpacingItemDecoration(Context context, int spacingDp) {
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
