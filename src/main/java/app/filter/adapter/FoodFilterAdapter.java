/*
 * Binds food filter items into the shared filter row, adding the food name and count on top of the
 * base selection handling. On each bind it queries the food table by the item's foodId through the
 * greenDAO query builder. When a row is found, it shows the medium food drawable chosen by that
 * food's id; otherwise the icon is cleared so a recycled row does not keep an earlier icon.
 */
package app.filter.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.account.auth.SearchCategory;
import app.database.DatabaseHelper;
import app.core.model.FilterItem;
import app.recycler.composite.RenderContext;

import com.soltator.databasemanager.vivinomodels.Food;
import com.soltator.databasemanager.vivinomodels.FoodDao;
import com.soltator.views.ViewUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Lists the filter items of {@link SearchCategory#CATEGORYTYPE_FOOD}.
 */
public class FoodFilterAdapter extends FilterAdapter {

    public static final String TAG4 = FoodFilterAdapter.class.getSimpleName();

    public FoodFilterAdapter(RenderContext context, FilterSelectionListener listener, String filterKey) {
        super(context, listener, filterKey);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FoodViewHolder) holder).bind(items.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new FoodViewHolder(parent);
    }

    public class FoodViewHolder extends FilterItemViewHolder {
        public FoodViewHolder(ViewGroup parent) {
            super(parent, SearchCategory.CATEGORYTYPE_FOOD);
        }

        @Override
        public void bind(FilterItem item, int position) {
            super.bind(item, position);

            nameText.setText(item.foodName);
            countText.setText(String.valueOf(item.foodCount));

            // looks up the food by id, at most one row
            QueryBuilder<Food> queryBuilder = DatabaseHelper.getFoodDaoAlias().queryBuilder();
            WhereCondition idCondition = FoodDao.Properties.Id.eq(item.foodId);
            // where takes extra conditions as varargs; an empty array makes the id match the only
            // condition.
            WhereCondition[] moreConditions = new WhereCondition[0];
            queryBuilder.where(idCondition, moreConditions);
            queryBuilder.limit(1);
            // unique returns null when no row matches, which the branch below depends on, and the
            // limit above keeps the result to at most one row.
            Food itemFood = queryBuilder.unique();
            // This database lookup runs on every bind. When no food matches foodId, iconView is
            // cleared here.
            if (itemFood != null) {
                // The drawable is chosen from the stored food's id, which matches item.foodId
                // because of the query's condition.
                iconView.setImageResource(ViewUtils.getFoodDrawableMedium(itemFood.getId()));
            } else {
                iconView.setImageDrawable(null);
            }
        }
    }
}
