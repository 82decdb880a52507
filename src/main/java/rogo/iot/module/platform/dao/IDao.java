/*
 * Declares an entity store: connect, empty all tables, fetch one entity by a column value, and
 * insert or replace one.
 */
package rogo.iot.module.platform.dao;

import rogo.iot.module.platform.callback.SuccessStatus;

public interface IDao {
    void connectDb(SuccessStatus status);

    void clearDb();

    Object getItem(Class entity, String column, String value);

    void insertOrReplace(Object entity);
}
