/*
 * Shows one wine list from the local database in a RecyclerView. load builds the SQL from the list
 * type, an optional category filter and the sort's ORDER BY. It reads every row once to attach the
 * row's feed activity and review, then gives both the open cursor and those items to a new
 * WineListAdapter. The adapter takes names and clicks from the cursor and likes and comments from
 * the items, so cursor row i and item i must stay aligned. onStart reloads with the last sort,
 * category and key, and each new load and onDestroyView close the cursor in use.
 */
package com.soltator.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.account.auth.SortOrder;
import app.account.auth.WineFilter;
import app.checkout.util.CheckoutUtils;
import app.database.DatabaseHelper;
import app.quadalio.UserVintageQueries;
import app.quadalio.WineListSearchHelper;
import app.ui.CommentFeedClickListener;
import app.ui.LikeActionCallback;
import app.ui.VintageListAdapter;
import app.ui.listeners.WineListSectionIndexer;
import app.ui.scroll.SectionScroller;

import com.soltator.CoreApplication;
import com.soltator.activities.CellarListActivity;
import com.soltator.databasemanager.vivinomodels.Activity;
import com.soltator.databasemanager.vivinomodels.ActivityDao;
import com.soltator.databasemanager.vivinomodels.UserVintageUnified.CustomColumns;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/**
 * The rows of a wine list (the list type is the argument "list_type"), read from the local
 * database in the chosen sort and filter, with a header where a section starts and the top row's
 * section over the list.
 */
public class BaseWineListFragment extends Fragment {
    public static final String TAG = BaseWineListFragment.class.getSimpleName();

    /** ORDER BY of each sort order, by its ordinal; the columns are those of the wine list query. */
    private static final String[] ORDERS = {
            "UV.CREATED_AT DESC", "PRICE_AMOUNT_UNI IS NULL, PRICE_AMOUNT_UNI", "PRICE_AMOUNT_UNI DESC",
            "VINTAGE_STATISTICS_AVG_RATING DESC", "REVIEW_RATING DESC", "SECTION, WINERY_NAME_UNI, WINE_NAME_UNI",
            "DRINKING_WINDOW_END_YEAR IS NULL, DRINKING_WINDOW_END_YEAR", "VINTAGE_YEAR_UNI DESC"};

    /**
     * Owns the open cursor; it is replaced on each load, after the old cursor has been closed.
     */
    public WineListAdapter cursorAdapter;
    /**
     * These three fields remember the last load, so a restart shows the same sort and filter.
     */
    public SortOrder sort = SortOrder.LATEST_WINES;
    /**
     * A null category means no extra filter, and key is then ignored.
     */
    public SearchCategory category;
    public String key;
    public RecyclerView list;
    public TextView sectionLabel;

    /**
     * The WineFilter goes in as a Serializable and is read back on every load.
     */
    public static BaseWineListFragment newInstance(WineFilter listType) {
        BaseWineListFragment fragment = new BaseWineListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("list_type", listType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wine_list, container, false);
        list = view.findViewById(R.id.wine_list);
        sectionLabel = view.findViewById(R.id.wine_list_section);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The label above the list follows scrolling through a section indexer on this fragment.
        list.addOnScrollListener(new SectionScroller(sectionLabel, new WineListSectionIndexer(this)));
        return view;
    }

    /** Reads the rows at each start, so a wine rated, priced or commented on while the list was below another screen shows as it is now. */
    @Override
    public void onStart() {
        super.onStart();
        // On the first start this is LATEST_WINES, a null category and a null key, which loads the
        // whole list.
        load(sort, category, key);
    }

    /** Shows the list's wines that have the key as the category's value (all when category is null), in the sort order. */
    public void load(SortOrder sort, SearchCategory category, String key) {
        this.sort = sort;
        this.category = category;
        this.key = key;
        // The list type's condition may be empty. In that case the category test stands alone, for
        // example "COL = ?"; otherwise it is joined as "X AND COL = ?".
        String filter = WineListSearchHelper.listCondition((WineFilter) requireArguments().getSerializable("list_type"));
        String[] args = null;
        if (category != null) {
            filter += (filter.isEmpty() ? "" : " AND ") + WineListSearchHelper.filterColumn(category) + " = ?";
            // The key is bound to the ? placeholder, not pasted into the SQL; args stays null when
            // there is no category.
            args = new String[]{key};
        }
        // ORDERS is indexed by the SortOrder ordinal, so its entries must follow the enum's
        // declaration order; ordinal 0 sorts by UV.CREATED_AT DESC. In the ascending price order,
        // "PRICE_AMOUNT_UNI IS NULL" comes first, so unpriced wines sort last.
        Cursor cursor = DatabaseHelper.rawQuery(UserVintageQueries.buildUserVintageQuery(sort, "", filter, CoreApplication.getUserId(), true)
                + " ORDER BY " + ORDERS[sort.ordinal()], args);
        List<UserVintageUnifiedBackend> rows = new ArrayList<>();
        // This reads each row once, which leaves the cursor past the end; later reads reposition
        // it with moveToPosition. rows.get(i) comes from cursor row i.
        while (cursor.moveToNext()) {
            rows.add(row(cursor));
        }
        // On the first load there is no adapter and nothing to close.
        if (cursorAdapter != null) {
            cursorAdapter.cursor.close();
        }
        // A fresh adapter takes ownership of the new cursor.
        cursorAdapter = new WineListAdapter(cursor, rows);
        list.setAdapter(cursorAdapter);
    }

    /** A row's feed activity, with its likes and comments, and its review. */
    private static UserVintageUnifiedBackend row(Cursor cursor) {
        UserVintageUnifiedBackend row = new UserVintageUnifiedBackend();
        // The feed activity is matched by Object_id against the row's _REVIEW_ID. limit(1) keeps
        // unique() from failing on several matches, and it returns null when none exist.
        Activity activity = DatabaseHelper.getActivityDao().queryBuilder()
                .where(ActivityDao.Properties.Object_id.eq(cursor.getLong(cursor.getColumnIndexOrThrow(CustomColumns._REVIEW_ID.name())))).limit(1).unique();
        // Without an activity, statistics and userContext stay null, and binding then hides the
        // like and comment views.
        if (activity != null) {
            row.activityId = activity.getId();
            row.statistics = activity.getActivityStatistics();
            row.userContext = activity.getUserContext();
        }
        int review = cursor.getColumnIndexOrThrow(CustomColumns.LOCAL_REVIEW_ID.name());
        // A null LOCAL_REVIEW_ID leaves review null.
        if (!cursor.isNull(review)) {
            row.review = DatabaseHelper.getReviewDao().load(cursor.getLong(review));
        }
        return row;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This closes the current cursor. The next onStart load runs a new query and replaces the
        // adapter.
        cursorAdapter.cursor.close();
    }

    /** The rows; cursor is the query's result, the items their activities. */
    public class WineListAdapter extends VintageListAdapter {
        /**
         * Shared by clicks and binding, which move it to the needed position each time.
         */
        public final Cursor cursor;
        /**
         * Supplies both the header text and the new-section test for each row.
         */
        public final WineListSectionIndexer indexer = new WineListSectionIndexer(BaseWineListFragment.this);

        public WineListAdapter(Cursor cursor, List<UserVintageUnifiedBackend> rows) {
            super(requireContext(), rows, null, BaseWineListFragment.this);
            this.cursor = cursor;
        }

        @Override
        public String getListName() {
            // The list's name is the hosting activity's title.
            return String.valueOf(requireActivity().getTitle());
        }

        /** The row's wine, read by its local id. */
        @Override
        public void onVintageClicked(int position) {
            // An adapter position equals a cursor row, so _id here is that row's user vintage key.
            cursor.moveToPosition(position);
            open(DatabaseHelper.getUserVintageDao().load(cursor.getLong(cursor.getColumnIndexOrThrow(CustomColumns._id.name()))));
        }

        @Override
        public VintageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WineRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wine_list, parent, false));
        }

        @Override
        public void onBindViewHolder(VintageViewHolder holder, int position) {
            WineRowHolder row = (WineRowHolder) holder;
            // The item at this position comes from the same cursor row that is read below.
            UserVintageUnifiedBackend item = (UserVintageUnifiedBackend) quadalio.get(position);
            CharSequence section = indexer.getSectionText(position);
            // The header appears only on a row that starts a section and has non-empty section
            // text. The text is set either way, so recycled rows never show a stale one.
            row.section.setVisibility(indexer.isNewSection(position) && section.length() > 0 ? View.VISIBLE : View.GONE);
            row.section.setText(section);
            // Rows can bind in any order, so the cursor is moved to this row before any column is
            // read.
            cursor.moveToPosition(position);
            // WINE_NAME_UNI is null for a label scan with no wine. Then MATCH_STATUS "NotWine"
            // picks not_a_wine, and any other status, null included, picks label_scan_matching.
            String name = cursor.getString(cursor.getColumnIndexOrThrow(CustomColumns.WINE_NAME_UNI.name()));
            // a scanned label that no wine matches (yet) tells how its scan stands
            row.name.setText(name != null ? name : getString("NotWine".equals(cursor.getString(cursor.getColumnIndexOrThrow(
                    CustomColumns.MATCH_STATUS.name()))) ? R.string.not_a_wine : R.string.label_scan_matching));
            // The position is read at click time, because the bound position can shift after
            // binding.
            row.itemView.setOnClickListener(v -> onVintageClicked(row.getAdapterPosition()));
            row.winery.setText(cursor.getString(cursor.getColumnIndexOrThrow(CustomColumns.WINERY_NAME_UNI.name())));
            // LOCAL_ID is read by its literal column name; it is the id the cellar's remove
            // confirmation receives.
            long localId = cursor.getLong(cursor.getColumnIndexOrThrow("LOCAL_ID"));
            // Long-press removal is set up only inside CellarListActivity.
            if (requireActivity() instanceof CellarListActivity) {
                row.itemView.setOnLongClickListener(v -> ((CellarListActivity) requireActivity()).confirmRemove(localId));
            }
            // The like and comment views are shown or hidden together, depending on whether the
            // row has activity statistics.
            int social = item.statistics == null ? View.GONE : View.VISIBLE;
            row.likes.setVisibility(social);
            row.comments.setVisibility(social);
            if (item.statistics != null) {
                Long likeId = item.userContext == null ? null : item.userContext.getLike_id();
                // The like is shown checked for a positive like id or -1. Null, 0 and other
                // negative ids show unchecked; for example -1 is checked and -5 is not.
                row.likes.setChecked(likeId != null && (likeId > 0 || likeId == -1));
                row.likes.setText(String.valueOf(item.statistics.getLikes_count()));
                row.comments.setText(String.valueOf(item.statistics.getComments_count()));
                // A like first goes through requireLogin, which receives a LikeActionCallback for
                // this adapter and item.
                row.likes.setOnClickListener(v -> CheckoutUtils.requireLogin(v.getContext(), new LikeActionCallback(this, item)));
                row.comments.setOnClickListener(new CommentFeedClickListener(this, item));
            }
        }
    }

    /**
     * Looks up the section, winery, like and comment views once per inflated row, on top of the
     * base holder's views.
     */
    public static class WineRowHolder extends VintageListAdapter.VintageViewHolder {
        public final TextView section;
        public final TextView winery;
        public final CheckedTextView likes;
        public final TextView comments;

        public WineRowHolder(View itemView) {
            super(itemView);
            section = itemView.findViewById(R.id.wine_list_row_section);
            winery = itemView.findViewById(R.id.wine_list_row_winery);
            likes = itemView.findViewById(R.id.wine_list_row_likes);
            comments = itemView.findViewById(R.id.wine_list_row_comments);
        }
    }
}
