package com.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The base of the entities: the DAO that loads or inserts an entity attaches its session, which
 * the relation getters and update(), delete() and refresh() use.
 */
public abstract class DaoEntity implements java.io.Serializable {

    transient DaoSession daoSession;

    @SuppressWarnings("unchecked")
    private AbstractDao<Object, ?> dao() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // A model of the server's answers extends its entity: the entity's DAO serves it.
        Class<?> entity = getClass();
        while (entity.getSuperclass() != DaoEntity.class) {
            entity = entity.getSuperclass();
        }
        return (AbstractDao<Object, ?>) daoSession.getDao(entity);
    }

    public void update() {
        dao().update(this);
    }

    public void delete() {
        dao().delete(this);
    }

    public void refresh() {
        dao().refresh(this);
    }

    /** The row of the given entity type under the key, or null without a key. */
    protected <E> E one(Class<E> type, Object key) {
        if (key != null && daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        return key == null ? null : daoSession.load(type, key);
    }

    /** The grapes that a join table links to the key through its grape and owner columns. */
    protected List<Grape> grapes(Class<?> joinEntity, Property grapeId, Property owner, Object key) {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        QueryBuilder<Grape> query = daoSession.getGrapeDao().queryBuilder();
        query.join(joinEntity, grapeId).where(owner.eq(key));
        return query.list();
    }
}
