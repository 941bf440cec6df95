/*
 * Each scroll event reads the first visible row and switches the fragment's upselling action view
 * between shown and hidden. It acts only when the visibility has to change, so repeated scroll
 * events don't restart the fade-in.
 */
package app.quadalio.market;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.marketsection.UpsellingFragment;

/** Shows the floating checkout once the cart's own rows have scrolled away, and hides it when they are back. */
public class UpsellScrollListener extends RecyclerView.OnScrollListener {
    public final UpsellingFragment fragment;
    public final LinearLayoutManager layoutManager;

    public UpsellScrollListener(UpsellingFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Rows 0 to 2 count as the cart's own rows, so the cart is away from row 3 on; an empty
        // list reports -1, which counts as not away.
        boolean cartAway = layoutManager.findFirstVisibleItemPosition() > 2;
        View action = fragment.upsellingActionView;
        if (cartAway && action.getVisibility() != View.VISIBLE) {
            action.setVisibility(View.VISIBLE);
            action.animate().alpha(1).start();
        } else if (!cartAway && action.getVisibility() == View.VISIBLE) {
            action.setAlpha(0);
            action.setVisibility(View.GONE);
        }
    }
}
