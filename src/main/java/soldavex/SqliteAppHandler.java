/*
 * Turns ResultSets from SqliteAppConnection into entity objects by reflection. Each requested
 * field is mapped to a column through the DaoEntityHandler and read with the getter that matches
 * the column's DaoData type, undoing the encodings that the connection's insert writes. readItem
 * fills one object from the row the cursor already points at, without moving it. readList calls
 * next() for every row. Both close the statement that the connection left open. Each method comes
 * in an array and a collection version that do the same work, and the four cursor overrides only
 * cast the cursor and delegate.
 */
package soldavex;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteHandler;
import rogo.iot.module.utils.StringUtil;

public abstract class SqliteAppHandler extends IoTDaoSqliteHandler<ResultSet>{

    private final String TAG = "ZDaoSqliteAppHandler";
    public SqliteAppHandler(SqliteAppConnection connection) {
        super(connection, null);
    }
    private <E> void setField(ResultSet rs,Field field,E item,DaoEntityHandler handler) {
        // A field without a mapped column is skipped and keeps the value its new instance was
        // created with.
        String colum = handler.getColumn(field.getName());
        if (colum == null){
            ILogR.D(TAG,"getItemFromCursor2 column null",field.getName());
            return;
        }
        field.setAccessible(true);
        // The type is looked up by column name, the same key that insert uses when it binds
        // values.
        DaoData daoData = handler.getDataType(colum);
        try {
            switch (daoData) {
                case INT:
                    field.set(item, rs.getInt(colum));
                    break;
                case LONG:
                    field.set(item, rs.getLong(colum));
                    break;
                case BOOLEAN:
                    // Stored integers become booleans: only 1 is true, and 0 or any other value is
                    // false.
                    field.set(item, rs.getInt(colum) == 1);
                    break;
                case STRING:
                    // Mirrors insert: a registered converter turns the stored text back into the
                    // field's object.
                    DaoColumnConverter converter = handler.getConverter(colum);
                    if (converter != null)
                        field.set(item, converter.fromStringToOBj(rs.getString(colum)));
                    else
                        field.set(item, rs.getString(colum));
                    break;
                case INTARRAY:
                    // The array cases parse the Arrays.toString text that insert stored, such as
                    // "[1, 2]".
                    field.set(item, StringUtil.convertToIntArray(rs.getString(colum)));
                    break;
                case STRINGARRAY:
                    field.set(item, StringUtil.convertToStringArray(rs.getString(colum)));
                    break;
                case BYTEARRAY:
                    field.set(item, StringUtil.convertToByteArray(rs.getString(colum)));
                    break;
            }
        }catch (Exception ex){
            // A failing field is logged and left unset, and buildItem moves on to the next field,
            // so an item can come back partly filled.
            ILogR.D(TAG,"loadDataToItem:error",ex.getMessage());
        }
    }
    private <E> E buildItem(ResultSet rs,Class<E> clazz,Field[] array,DaoEntityHandler entityHandler){
        try {
            // newInstance needs an accessible no-argument constructor; on failure null is
            // returned, and readList drops that row.
            E item = clazz.newInstance();
            for (Field field : array) {
                setField(rs,field,item,entityHandler);
            }
            return item;
        }catch (Exception ex){
            ILogR.E(TAG,"getItemByCursorException",ex.getMessage());
        }
        return null;
    }
    private <E> E buildItem(ResultSet rs,Class<E> clazz,Collection<Field> col,DaoEntityHandler entityHandler){
        try {
            E item = clazz.newInstance();
            for (Field field : col) {
                setField(rs,field,item,entityHandler);
            }
            return item;
        }catch (Exception ex){
            ILogR.E(TAG,"getItemByCursorException",ex.getMessage());
        }
        return null;
    }
    protected <E> E readItem(ResultSet rs, Class<E> clazz, Field[] array, DaoEntityHandler entityHandler) {
        try{
            E item = buildItem(rs,clazz,array,entityHandler);
            // Closing the statement also closes rs under JDBC, so the cursor cannot be read again
            // after this call.
            rs.getStatement().close();
            return item;
        }catch (Exception ex){
            ILogR.E(TAG,"getItemByCursorException",ex.getMessage());
        }
        return null;
    }

    protected <E> E readItem(ResultSet rs, Class<E> clazz, Collection<Field> col, DaoEntityHandler entityHandler) {
        try{
            E item = buildItem(rs,clazz,col,entityHandler);
            rs.getStatement().close();
            return item;
        }catch (Exception ex){
            ILogR.E(TAG,"getItemByCursorException",ex.getMessage());
        }
        return null;
    }
    protected <E> Collection<E> readList(ResultSet rs, Class<E> clazz, Field[] array, DaoEntityHandler entityHandler) {
        // With a null handler an empty list is returned, and rs is neither read nor has its
        // statement closed.
        if (entityHandler != null) {
            Collection<E> list = new ArrayList<>();
            try {
                while (rs.next() ) {
                    E item = buildItem(rs,clazz,array,entityHandler);
                    if (item != null)
                        list.add(item);
                }
            } catch (Exception ex) {
                // Whatever items were collected before the error are still returned.
                ILogR.D(TAG,"getListItemFromCursor1:Exception",ex.getMessage());
            } finally {
                // The statement is closed even after an error, and the items collected up to that
                // point are kept.
                closeStatement(rs);
            }
            return list;
        }else
            return new ArrayList<E>();
    }

    protected <E> Collection<E> readList(ResultSet rs, Class<E> clazz, Collection<Field> col, DaoEntityHandler entityHandler) {
        if (entityHandler != null) {
            Collection<E> list = new ArrayList<>();
            try {
                while (rs.next() ) {
                    E item = buildItem(rs,clazz,col,entityHandler);
                    if (item != null)
                        list.add(item);
                }
            } catch (Exception ex) {
                // As in the array version, an error ends the loop but the list built so far is
                // still returned.
                ILogR.D(TAG,"getListItemFromCursor2:Exception",ex.getMessage());
            } finally {
                closeStatement(rs);
            }
            return list;
        }else
            return new ArrayList<E>();
    }

    private void closeStatement(ResultSet rs) {
        try {
            // A failure to close is only logged, so reading never fails at this step.
            rs.getStatement().close();
        } catch (Exception ex) {
            ILogR.D(TAG,"closeStatement:Exception",ex.getMessage());
        }
    }

    @Override
    protected Collection getListItemFromCursor(Object cursor, Class clazz, Collection<Field> listFieldNeedLoad, DaoEntityHandler entityHandler) {
        // A cursor that is not a ResultSet throws ClassCastException here, back to the caller.
        return readList((ResultSet)cursor,clazz,listFieldNeedLoad,entityHandler);
    }

    @Override
    protected Collection getListItemFromCursor(Object cursor, Class clazz, Field[] listFieldNeedLoad, DaoEntityHandler entityHandler) {
        return readList((ResultSet)cursor,clazz,listFieldNeedLoad,entityHandler);
    }

    @Override
    protected Object getItemFromCursor(Object cursor, Class clazz, Collection<Field> listFieldNeedLoad, DaoEntityHandler entityHandler) {
        return readItem((ResultSet)cursor,clazz,listFieldNeedLoad,entityHandler);
    }

    @Override
    protected Object getItemFromCursor(Object cursor, Class clazz, Field[] listFieldNeedLoad, DaoEntityHandler entityHandler) {
        return readItem((ResultSet)cursor,clazz,listFieldNeedLoad,entityHandler);
    }

}
