package com.soltator.activities;

import androidx.recyclerview.widget.RecyclerView;

/** For tests: the view of a list's row, the list laid out tall enough to show it. */
public final class Rows {
    public static android.view.View row(RecyclerView list, int position) {
        list.measure(1000, 100000);
        list.layout(0, 0, 1000, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
