package app.data.query.support;

import com.soltator.databasemanager.vivinomodels.Vintage;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/** Small pieces of local queries. */
public class QueryHelpers {

    /** The rows of the vintage: property equals its id. */
    public static WhereCondition vintageCondition(Vintage vintage, Property property) {
        return property.eq(vintage.getId());
    }

    /** The first row in the order of the properties (order " DESC" or " ASC"), or null. */
    public static Object findFirstOrdered(QueryBuilder<?> query, String order, Property[] properties, int limit) {
        if (" DESC".equals(order)) {
            query.orderDesc(properties);
        } else {
            query.orderAsc(properties);
        }
        java.util.List<?> rows = query.limit(limit).list();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
