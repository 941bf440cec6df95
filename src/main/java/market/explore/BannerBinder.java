package market.explore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import soltator.web.app.R;

/** Holds the row of a band whose wines scroll sideways. */
public class BannerBinder {

    public static class UpsellItem extends RecyclerView.ViewHolder {
        public final RecyclerView recyclerView;

        public UpsellItem(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }
}
