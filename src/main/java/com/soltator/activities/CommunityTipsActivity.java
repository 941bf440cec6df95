/*
 * Runs one local database query on the main thread during onCreate and turns each matching review
 * into one line of text in a plain list. The adapter is filled before the screen first draws. When
 * the query finds nothing, a single placeholder line stands in for the list.
 */
package com.soltator.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.Vintage;

import soltator.web.app.R;

/** Tips from the community: the notes other users wrote in the reviews stored on the device, newest first. */
public class CommunityTipsActivity extends BaseActivity {
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);
        setTitle(R.string.engagement_title_2);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        // Reviews written by the current user are left out, and so are notes that are null or
        // empty; the query returns at most 50 rows.
        for (Review review : DatabaseHelper.getReviewDao().queryBuilder()
                .where(ReviewDao.Properties.UserId.notEq(CoreApplication.getUserId()), ReviewDao.Properties.Note.isNotNull(), ReviewDao.Properties.Note.notEq(""))
                .orderDesc(ReviewDao.Properties.Created_at).limit(50).list()) {
            Vintage vintage = review.getReview_vintage();
            // A review without a vintage still gets a line, with an empty string where the wine's
            // name would be.
            adapter.add(getString(R.string.community_tip, vintage == null ? "" : vintage.name, review.note));
        }
        if (adapter.isEmpty()) {
            adapter.add(getString(R.string.community_tips_none));
        }
    }
}
