/*
 * Lists where a user stands in each of their wine styles. It reads the user's USER_WINE_STYLE rows
 * from the local database, most ratings first, and looks up each style's name. It adds one line
 * for a country ranking and one for a friends ranking, but only when that ranking exists. When no
 * line was added, a single "none" line is shown instead.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import soltator.web.app.R;

/**
 * A user's (extra userId) rank per wine style among the tasters of the country and among friends,
 * as the review upload stores it (USER_WINE_STYLE with its RANKING rows), most rated style first.
 */
public class RankActivity extends BaseActivity {
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);
        setTitle(R.string.rank_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // A missing userId extra defaults to 0, so the query then matches only rows stored with
        // user id 0.
        for (UserWineStyle userStyle : DatabaseHelper.getUserWineStyleDao().queryBuilder()
                .where(UserWineStyleDao.Properties.User_id.eq(getIntent().getLongExtra("userId", 0L)))
                .orderDesc(UserWineStyleDao.Properties.Ratings_count).list()) {
            WineStyle style = DatabaseHelper.getWineStyleDao().load(userStyle.getStyle_id());
            // A style missing from the local table gives an empty name instead of skipping the
            // row, so its rank lines still appear.
            String name = style == null ? "" : style.name;
            Ranking country = userStyle.getCountryRanking();
            Ranking friends = userStyle.getFriendsRanking();
            if (country != null) {
                adapter.add(getString(R.string.rank_in_country, name, country.rank, country.total));
            }
            if (friends != null) {
                adapter.add(getString(R.string.rank_among_friends, name, friends.rank, friends.total));
            }
        }
        // Checked after the loop, so the placeholder appears when there were no rows or when every
        // row had both rankings null.
        if (adapter.isEmpty()) {
            adapter.add(getString(R.string.rank_none));
        }
    }
}
