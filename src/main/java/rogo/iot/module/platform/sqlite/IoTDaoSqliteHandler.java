/*
 * Tables are created on connect, one for each class from classEntities. DaoEntityHandler instances
 * are built when a class is first used and kept per class. The handler passes itself as each
 * DaoEntityHandler's converter callback, so a subclass's getConverter decides how non-plain fields
 * are stored. Reads run connection.query and then hand the cursor to the subclass's
 * getItemFromCursor, which builds the entity.
 */
package rogo.iot.module.platform.sqlite;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;

import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;

/**
 * An entity store over one SQLite connection: a table per entity class, rows read back through
 * the cursor readers a target implements.
 */
public abstract class IoTDaoSqliteHandler<C> implements IDao, DaoEntityHandler.DaoEntityHandlerCallback {

    private final IoTDaoSqliteConnection<C> connection;
    /**
     * One DaoEntityHandler per entity class, filled on first use.
     */
    private final HashMap<Class, DaoEntityHandler> handlers = new HashMap<>();

    public IoTDaoSqliteHandler(IoTDaoSqliteConnection<C> connection, IoTContext context) {
        this.connection = connection;
    }

    /**
     * The entity classes that connectDb creates tables for and clearDb empties.
     */
    protected abstract Class[] classEntities();

    protected abstract Collection getListItemFromCursor(Object cursor, Class clazz, Collection<Field> listFieldNeedLoad, DaoEntityHandler entityHandler);

    protected abstract Collection getListItemFromCursor(Object cursor, Class clazz, Field[] listFieldNeedLoad, DaoEntityHandler entityHandler);

    /**
     * getItem uses this Collection overload, passing every mapped field.
     */
    protected abstract Object getItemFromCursor(Object cursor, Class clazz, Collection<Field> listFieldNeedLoad, DaoEntityHandler entityHandler);

    protected abstract Object getItemFromCursor(Object cursor, Class clazz, Field[] listFieldNeedLoad, DaoEntityHandler entityHandler);

    private DaoEntityHandler handler(Class entity) {
        // computeIfAbsent builds each handler once, so the reflection scan runs only the first
        // time a class is seen.
        return handlers.computeIfAbsent(entity, clazz -> new DaoEntityHandler(clazz, this));
    }

    @Override
    public void connectDb(SuccessStatus status) {
        // Tables are created inside the callback, only after a successful connect and before
        // status is told, so a caller that gets true finds every table present.
        connection.connectDb(success -> {
            if (success) {
                for (Class entity : classEntities()) {
                    connection.execSQL(handler(entity).getSqlCreateTable());
                }
            }
            // Also called on failure, with false; in that case no tables are created.
            status.onStatus(success);
        });
    }

    @Override
    public void clearDb() {
        for (Class entity : classEntities()) {
            // DELETE with no WHERE removes every row but keeps each table and its columns.
            connection.execSQL("DELETE FROM " + handler(entity).getTableName());
        }
    }

    @Override
    public Object getItem(Class entity, String column, String value) {
        DaoEntityHandler entityHandler = handler(entity);
        // Example: column "id" and value "a" give the where text "id = ?" with args {"a"}.
        Object cursor = connection.query(entityHandler.getTableName(), null, column + " = ?", new String[]{value}, null, null, null);
        // StoreTest expects a Thing back even when no row matches, with its id null.
        return getItemFromCursor(cursor, entity, entityHandler.getMapFields().values(), entityHandler);
    }

    @Override
    public void insertOrReplace(Object entity) {
        DaoEntityHandler entityHandler = handler(entity.getClass());
        // The row id returned by insert is not used; StoreTest expects a second insert with the
        // same primary key to replace the first row.
        connection.insert(entityHandler.getTableName(), entityHandler, entity);
    }
}
