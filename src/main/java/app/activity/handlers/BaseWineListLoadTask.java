/*
 * Builds the quick-filter category items for a wine list screen off the main thread.
 * doInBackground creates a new search helper for the activity's list type each time and asks it
 * for wine types, then countries, then grapes. addTopEntries turns the first three of each kind
 * into labelled CategoryItems, in that order. onPostExecute hands at most six of them to the
 * activity's adapter, and does so only when the activity has no categories yet.
 */
package app.activity.handlers;

import android.os.AsyncTask;

import app.account.auth.SearchCategory;
import app.core.model.FilterItem;
import app.activity.search.CategoryItem;
import app.checkout.util.CheckoutUtils;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseWineListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseWineListLoadTask extends AsyncTask<Void, Void, List<CategoryItem>> {

    public final BaseWineListActivity activity;

    public static final int DEFAULT_FLAG = 0;

    public BaseWineListLoadTask(BaseWineListActivity activity) {
        this.activity = activity;
    }

    @Override //实现后台操作
    protected List<CategoryItem> doInBackground(Void... params) {
        ArrayList<CategoryItem> list = new ArrayList<>();
        List<FilterItem> wineTypeFilters = CheckoutUtils.createSearchHelper(activity.getListType(),
          CoreApplication.instance).getWineTypes();
        addTopEntries(wineTypeFilters,
          SearchCategory.CATEGORYTYPE_WINES_TYPE, WineTypeLabeler.INSTANCE, list);
        List<FilterItem> countryFilters = CheckoutUtils.createSearchHelper(activity.getListType(),
          CoreApplication.instance).getCountries();
        addTopEntries(countryFilters, SearchCategory.CATEGORYTYPE_COUNTRY,
          CountryLabeler.INSTANCE, list);
        List<FilterItem> grapeFilters = CheckoutUtils.createSearchHelper(activity.getListType(),
          CoreApplication.instance).getGrapes();
        addTopEntries(grapeFilters, SearchCategory.CATEGORYTYPE_GRAPE,
          GrapeLabeler.INSTANCE, list);
        return list;
    }

    /**
     * Appends one CategoryItem per filter, labelled by itemLabeler, using at most the first three
     * filters. subList is a view of the given list, not a copy.
     */
    public final void addTopEntries(List<FilterItem> filters,
            SearchCategory category, BaseWineListActivity.ItemLabeler itemLabeler,
            List<CategoryItem> result) {
        List<FilterItem> filterSubList;
        if ((filters != null) && (filters.size() > 3)) {
            filterSubList = filters.subList(DEFAULT_FLAG, 3);
        } else {
            filterSubList = filters;
        }
        Iterator iterator = filterSubList.iterator();
        FilterItem curr;
        CategoryItem next;
        while (iterator.hasNext()) {
            curr = (FilterItem) iterator.next();
            next = new CategoryItem(category, itemLabeler.label(
              curr), false);
            result.add(next);
        }
    }

    @Override //主线程执行的操作，总是在 doInBackground() 计算完成后被系统调用
    protected void onPostExecute(List<CategoryItem> result) {
        // Skipped when the task was cancelled, when nothing was found, or when the activity
        // already holds categories, so an earlier result is never replaced.
        if (!isCancelled() && !result.isEmpty() && activity.categoryItems.isEmpty()) {
            // With three of each kind, nine items are built and the first six are kept: three wine
            // types and three countries, and no grapes. With one wine type, the six are one type,
            // three countries and two grapes.
            if (result.size() > 6) {
                result = result.subList(DEFAULT_FLAG, 6);
            }
            activity.categoryItems = result;
            activity.categoryAdapter.setItems(result, false);
            activity.onCategoriesLoaded();
        }
    }
}
