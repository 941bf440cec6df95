package app.quadalio.util;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.quadalio.helpers.AdventureSession;

/** Keeps a list's first row clear of what is drawn over its top. */
public class TopPaddingHelper {
    public void apply(AdventureSession session, FragmentActivity activity, RecyclerView recyclerView, View root, float topPadding) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), (int) topPadding, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }
}
