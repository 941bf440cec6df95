package app.data.query.support;

import app.support.CommonHelpers;

import com.soltator.databasemanager.vivinomodels.Vintage;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/** Small pieces of local queries. */
public class QueryHelpers {

    /** The rows of the vintage: property equals its id. */
    public static WhereCondition vintageCondition(Vintage vintage, Property property) {
        return CommonHelpers.getVintageEntity(vintage, property);
    }

    /** The first row in the order of the properties (order " DESC" or " ASC"), or null. */
    public static Object findFirstOrdered(QueryBuilder<?> query, String order, Property[] properties, int limit) {
        return CommonHelpers.callWithParams(query, order, properties, limit);
    }
}
