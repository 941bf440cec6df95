package app.core.explore.filters;

import app.account.auth.WineFilter;
import app.database.DatabaseHelper;

import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

/** The lists of a user's wines kept here, each with how many wines it holds. */
public class ExploreFilters {

    public static class Filter {
        public final WineFilter type;
        public final int count;

        public Filter(WineFilter type, int count) {
            this.type = type;
            this.count = count;
        }
    }

    public static List<Filter> forUser(long userId) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter(WineFilter.ALL_WINES, count(userId, null)));
        filters.add(new Filter(WineFilter.RATED_WINES, count(userId, UserVintageDao.Properties.Review_id)));
        filters.add(new Filter(WineFilter.WISHLISTED_WINES, count(userId, UserVintageDao.Properties.Wishlisted_at)));
        return filters;
    }

    /** The user's wines, those with the column set when one is given. */
    static int count(long userId, Property set) {
        return (int) (set == null ? DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.User_id.eq(userId))
                : DatabaseHelper.getUserVintageDao().queryBuilder().where(UserVintageDao.Properties.User_id.eq(userId), set.isNotNull())).count();
    }
}
