/*
 * Base of the explorer list's sections: each counts its rows and binds one row by its position
 * within the section, and a change redraws the whole panel.
 */
package app.quadalio.explorer.sections;

import android.widget.TextView;

import app.quadalio.explorer.adapter.SortFilterPanel;

/** Rows of the explorer's list. */
public abstract class Section {
    public final SortFilterPanel panel;

    protected Section(SortFilterPanel panel) {
        this.panel = panel;
    }

    public abstract int getCount();

    public abstract void bind(TextView row, int position);

    public void notifyChanged() {
        panel.notifyDataSetChanged();
    }
}
