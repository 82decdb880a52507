/*
 * Declares the SQLite operations that IoTDaoSqliteHandler builds on: connecting with a status,
 * running raw statements, inserting an entity through its DaoEntityHandler, and querying. Query
 * results come back as Object and go to the handler's cursor readers.
 */
package rogo.iot.module.platform.sqlite;

import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;

/**
 * One SQLite database; C is the cursor type that its queries return.
 */
public interface IoTDaoSqliteConnection<C> {
    String databaseName();

    void connectDb(SuccessStatus connectStatus);

    void execSQL(String sql);

    long insert(String table, DaoEntityHandler entityHandler, Object entity);

    int update(String table, String selections, Object entity, DaoData multiEntity, String selectionVals, String[] extKey, DaoEntityHandler handler);

    /**
     * StoreTest expects true for a table created by another connection to the same database name.
     */
    boolean isTableExist(String table);

    int delete(String table, String whereClause, String[] whereArgs);

    Object rawQuery(String query);

    Object query(String table, String[] colums, String where, String[] args, String groupBy, String have, String orderBy);
}
