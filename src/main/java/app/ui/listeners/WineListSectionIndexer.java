/*
 * Supplies section headers for the wine list scroller from the cursor's SECTION column. Both
 * lookups move the shared cursor to the requested row and then restore its old position, so the
 * adapter's own reads are not disturbed. Titles are compared and shown only after
 * formatSectionTitle has capitalized their first letter.
 */
package app.ui.listeners;

import android.database.Cursor;
import android.text.TextUtils;

import app.ui.scroll.SectionScroller;

import com.soltator.databasemanager.vivinomodels.UserVintageUnified;
import com.soltator.fragments.BaseWineListFragment;

/**
 * Section titles for the wine list, read from the cursor's SECTION column.
 */
public class WineListSectionIndexer implements SectionScroller.SectionCallback {

    public final BaseWineListFragment fragment;

    public WineListSectionIndexer(final BaseWineListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSectionForPosition(final int i) {
        return 0;
    }

    @Override
    public boolean isNewSection(final int n) {
        final boolean newSection = false;
        // -1 means there is no row, so it never starts a section.
        if (n == -1) {
            return false;
        }
        final Cursor cursor = this.fragment.cursorAdapter.cursor;
        final int position = cursor.getPosition();
        cursor.moveToPosition(n);
        final UserVintageUnified.CustomColumns columns = UserVintageUnified.CustomColumns.SECTION;
        final String formatSectionTitle = this.formatSectionTitle(cursor.getString(cursor.getColumnIndex(columns.name())));
        String s;
        // The first row has no previous row, so its own title stands in for one; the n == 0 check
        // below marks it as new anyway.
        if (!cursor.isFirst()) {
            cursor.moveToPrevious();
            s = cursor.getString(cursor.getColumnIndex(columns.name()));
            cursor.moveToPosition(position);
        }
        else {
            s = formatSectionTitle;
            cursor.moveToPosition(position);
        }
        // A row starts a section when it is row 0 or when its formatted title differs from the
        // previous row's. Because both titles are formatted, "red" and "Red" count as one section,
        // and rows "red", "red", "white" start sections at positions 0 and 2.
        boolean isNew = newSection;
        if (n == 0) {
            isNew = true;
        }
        else if (formatSectionTitle == null) {
            isNew = true;
        }
        else if (!formatSectionTitle.equals(this.formatSectionTitle(s))) {
            isNew = true;
        }
        return isNew;
    }

    @Override
    public CharSequence getSectionText(final int n) {
        String formatSectionTitle;
        // -1 has no row, so it gets an empty title.
        if (n == -1) {
            formatSectionTitle = "";
        }
        else {
            final Cursor cursor = this.fragment.cursorAdapter.cursor;
            final int position = cursor.getPosition();
            cursor.moveToPosition(n);
            final String string = cursor.getString(cursor.getColumnIndex(com.soltator.databasemanager.vivinomodels.UserVintageUnified.CustomColumns.SECTION.name()));
            cursor.moveToPosition(position);
            formatSectionTitle = this.formatSectionTitle(string);
        }
        return formatSectionTitle;
    }

    /**
     * Upper-cases only the first character and keeps the rest: null or empty gives "", "rosé"
     * becomes "Rosé" and "a" becomes "A".
     */
    public final String formatSectionTitle(final String s) {
        String string;
        if (TextUtils.isEmpty(s)) {
            string = "";
        }
        else {
            final StringBuilder sb = new StringBuilder();
            sb.append(s.substring(0, 1).toUpperCase());
            String substring;
            if (s.length() > 1) {
                substring = s.substring(1);
            }
            else {
                substring = "";
            }
            sb.append(substring);
            string = sb.toString();
        }
        return string;
    }
}
