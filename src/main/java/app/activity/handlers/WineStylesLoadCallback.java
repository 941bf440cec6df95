/*
 * Handles the list of wine-style ids returned for the all-styles screen. On a successful,
 * non-empty response it loads those styles from the local greenDAO table and shows them through a
 * new adapter.
 */
package app.activity.handlers;

import app.database.DatabaseHelper;
import app.activity.ui.WineStyleListAdapter;
import org.greenrobot.greendao.query.QueryBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;

import java.util.List;

public class WineStylesLoadCallback implements Callback<List<Integer>> {

    public final AllWinesStylesActivity activity;

    public WineStylesLoadCallback(AllWinesStylesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<List<Integer>> call, Throwable t) { }

    @Override
    public void onResponse(Call<List<Integer>> call, Response<List<Integer>> response) {
        // Handle result based on success or fail.
        if (response.isSuccessful()) {
            List<Integer> body = response.body();
            if (!body.isEmpty()) {
                // Child 2 is shown before the query runs, so it is displayed even when no stored
                // style matches the ids.
                activity.viewAnimator.setDisplayedChild(2);
                QueryBuilder styleQueryBuilder = DatabaseHelper.getWineStyleDao().queryBuilder();
                // Only rows whose Id is in the returned list are selected; an empty result leaves
                // the current adapter in place.
                styleQueryBuilder.where(WineStyleDao.Properties.Id.in(body));
                List wineStyles = styleQueryBuilder.list();
                if (wineStyles != null && wineStyles.size() > 0) {
                    activity.stylesAdapter = new WineStyleListAdapter(activity, wineStyles);
                    activity.showStyles();
                }
            }
        }
    }
}
