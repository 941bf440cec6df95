/*
 * Maps entities to SQLite rows by reflection at two levels: static helpers build Property objects
 * and the CREATE and DROP statements straight from a DAO class's TABLENAME and nested Properties,
 * while each instance resolves, once, the entity Field for every property of its DaoConfig. That
 * fields array is the shared state; index i is cursor column offset + i when reading and parameter
 * i + 1 when binding, so ordinals, column order and field names must agree. Keys go through the
 * single pkField.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;

/**
 * The one DAO of every table: each subclass names its TABLENAME and its Properties (one per
 * column, in column order), and this class builds the table from them and maps each column to
 * the entity field of the property's name. Numbers, booleans and dates are INTEGER, decimals REAL,
 * texts, enums (by name), uris and currencies (by code) TEXT; any other type (lists, value
 * objects) is kept as JSON text.
 */
public abstract class BaseDao<T, K> extends AbstractDao<T, K> {

    /**
     * One Gson for all DAOs, used for every column whose type has no direct SQL mapping.
     */
    private static final Gson GSON = new Gson();

    private final Class<T> entityClass;
    /**
     * fields[i] belongs to config.properties[i].
     */
    private final Field[] fields;
    /**
     * Null when the table declares no primary key; keys then read as null and hasKey is false.
     */
    private final Field pkField;

    protected BaseDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.entityClass = entityClass;
        fields = new Field[config.properties.length];
        for (int i = 0; i < fields.length; i++) {
            // Resolved once here, searching superclasses too; a property with no matching field
            // fails construction with DaoException.
            fields[i] = field(entityClass, config.properties[i].name);
        }
        // Indexes fields by ordinal, so each property's ordinal must equal its position in
        // config.properties.
        pkField = config.pkProperty == null ? null : fields[config.pkProperty.ordinal];
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    /** A column named after its property: userVintageId -> USER_VINTAGE_ID. */
    protected static Property p(int ordinal, Class<?> type, String name) {
        // The regex puts an underscore between a lower-case letter or digit and a following
        // capital: adventureDetails gives ADVENTURE_DETAILS, local_id gives LOCAL_ID, id gives ID.
        return new Property(ordinal, type, name, false, name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase());
    }

    /** The primary key, of a row that comes with its key. */
    protected static Property pk(int ordinal, Class<?> type, String name) {
        // Same column name as p, only flagged as primary key; such a key gets no AUTOINCREMENT
        // because its name is not _id.
        return new Property(ordinal, type, name, true, p(ordinal, type, name).columnName);
    }

    /** The primary key id of a row made here, numbered by the database: the _id column. */
    protected static Property idPk(int ordinal) {
        // The property name id binds the entity's id field to the _id column, the one name
        // createTable gives AUTOINCREMENT.
        return new Property(ordinal, Long.class, "id", true, "_id");
    }

    protected static void createTable(Database db, boolean ifNotExists, Class<?> daoClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(tableName(daoClass)).append("\" (");
        for (Property property : properties(daoClass)) {
            Class<?> type = property.type;
            // String and enum types are TEXT; float and double are tested before the general
            // Number check, which would otherwise make them INTEGER; lists and value objects fall
            // through to TEXT.
            String sqlType = type == String.class || type.isEnum() ? "TEXT"
                    : type == Float.class || type == Double.class || type == float.class || type == double.class ? "REAL"
                    : type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class ? "INTEGER"
                    : "TEXT";
            // Properties are sorted by ordinal and only ordinal 0 skips the leading comma, so
            // ordinals must start at 0 for valid SQL.
            sql.append(property.ordinal == 0 ? "" : ",").append('"').append(property.columnName).append("\" ").append(sqlType)
                    .append(property.primaryKey ? " PRIMARY KEY" : "").append("_id".equals(property.columnName) ? " AUTOINCREMENT" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    protected static void dropTable(Database db, boolean ifExists, Class<?> daoClass) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName(daoClass) + "\"");
    }

    private static String tableName(Class<?> daoClass) {
        try {
            // TABLENAME must be a public static field of the DAO class; otherwise DaoException.
            return (String) daoClass.getField("TABLENAME").get(null);
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    private static Property[] properties(Class<?> daoClass) {
        try {
            Field[] declared = Class.forName(daoClass.getName() + "$Properties").getFields();
            Property[] properties = new Property[declared.length];
            for (int i = 0; i < declared.length; i++) {
                properties[i] = (Property) declared[i].get(null);
            }
            // getFields gives no guaranteed order, so the columns are sorted by ordinal before
            // use.
            Arrays.sort(properties, Comparator.comparingInt(p -> p.ordinal));
            return properties;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new DaoException("No field " + name + " in " + type.getName());
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        try {
            // Needs a no-argument constructor on the entity; reflection failures become
            // DaoException.
            T entity = entityClass.getDeclaredConstructor().newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        try {
            for (int i = 0; i < fields.length; i++) {
                Object value = read(cursor, offset + i, fields[i]);
                // A NULL column leaves a primitive field at its default, since setting null on it
                // would throw; wrapper and object fields get null.
                if (value != null || !fields[i].getType().isPrimitive()) {
                    fields[i].set(entity, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int index, Field field) {
        if (cursor.isNull(index)) {
            return null;
        }
        Class<?> type = field.getType();
        if (type == Long.class || type == long.class) return cursor.getLong(index);
        if (type == Integer.class || type == int.class) return cursor.getInt(index);
        // Booleans are stored as 1 or 0, so any nonzero value reads as true.
        if (type == Boolean.class || type == boolean.class) return cursor.getShort(index) != 0;
        if (type == Float.class || type == float.class) return cursor.getFloat(index);
        if (type == Double.class || type == double.class) return cursor.getDouble(index);
        if (type == String.class) return cursor.getString(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == Uri.class) return Uri.parse(cursor.getString(index));
        if (type == Currency.class) return Currency.getInstance(cursor.getString(index));
        // Enums match by constant name; a stored name with no constant throws
        // IllegalArgumentException.
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, cursor.getString(index));
        // The field's generic type lets a List<Chapter> come back as Chapter objects, not maps.
        return GSON.fromJson(cursor.getString(index), field.getGenericType());
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, T entity) {
        // Null values are skipped after clearing, so their parameters stay unbound and SQLite
        // stores NULL.
        stmt.clearBindings();
        try {
            for (int i = 0; i < fields.length; i++) {
                Object value = fields[i].get(entity);
                int index = i + 1;
                if (value == null) {
                    continue;
                }
                // Float and Double are tested before Number so they bind as doubles; other numbers
                // bind as long, e.g. Integer 7 as 7, a Boolean as 1 or 0, a Date as its
                // milliseconds, a Currency as its code.
                if (value instanceof Float || value instanceof Double) stmt.bindDouble(index, ((Number) value).doubleValue());
                else if (value instanceof Number) stmt.bindLong(index, ((Number) value).longValue());
                else if (value instanceof Boolean) stmt.bindLong(index, (Boolean) value ? 1 : 0);
                else if (value instanceof String) stmt.bindString(index, (String) value);
                else if (value instanceof Date) stmt.bindLong(index, ((Date) value).getTime());
                else if (value instanceof Enum) stmt.bindString(index, ((Enum<?>) value).name());
                else if (value instanceof Uri) stmt.bindString(index, value.toString());
                else if (value instanceof Currency) stmt.bindString(index, ((Currency) value).getCurrencyCode());
                else stmt.bindString(index, GSON.toJson(value));
            }
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K readKey(Cursor cursor, int offset) {
        // Read at the key's own column, offset plus its ordinal, with the same conversions as any
        // column.
        return pkField == null ? null : (K) read(cursor, offset + config.pkProperty.ordinal, pkField);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K getKey(T entity) {
        try {
            return entity == null || pkField == null ? null : (K) pkField.get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K updateKeyAfterInsert(T entity, long rowId) {
        // Only a Long key takes the SQLite row id, also written into the entity; for an INTEGER
        // PRIMARY KEY column that row id is the key itself. Other keys stay as the entity holds
        // them.
        if (pkField != null && (pkField.getType() == Long.class || pkField.getType() == long.class)) {
            try {
                pkField.set(entity, rowId);
            } catch (IllegalAccessException e) {
                throw new DaoException(e);
            }
            return (K) Long.valueOf(rowId);
        }
        return getKey(entity);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void attachEntity(T entity) {
        // Gives each DaoEntity the session this DAO belongs to, in its daoSession field.
        if (entity instanceof DaoEntity) {
            ((DaoEntity) entity).daoSession = (DaoSession) getSession();
        }
    }
}
