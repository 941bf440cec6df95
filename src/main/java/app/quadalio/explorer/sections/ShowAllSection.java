/*
 * Section of a single row. A tap loads every saved search from the database, newest first, into
 * the recent searches, then takes this section out of the panel and redraws. The panel's recent
 * search section must be set before the tap.
 */
package app.quadalio.explorer.sections;

import android.widget.TextView;

import app.database.DatabaseHelper;
import app.quadalio.explorer.adapter.SortFilterPanel;

import com.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;

import soltator.web.app.R;

/** A row that lists all saved searches in place of the last two. */
public class ShowAllSection extends Section {

    public ShowAllSection(SortFilterPanel panel) {
        super(panel);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void bind(TextView row, int position) {
        row.setText(R.string.show_all_searches);
        row.setOnClickListener(v -> {
            panel.recentSearchSection.searches.clear();
            panel.recentSearchSection.searches.addAll(DatabaseHelper.getWineExplorerSearchDao().queryBuilder()
                    .orderDesc(WineExplorerSearchDao.Properties.Created_at).list());
            // Removing the section from the map drops its row from the next count.
            panel.sections.remove(SortFilterPanel.SectionType.SHOW_ALL);
            panel.showAllSection = null;
            notifyChanged();
        });
    }
}
