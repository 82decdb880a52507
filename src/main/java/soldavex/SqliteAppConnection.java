/*
 * Opens a JDBC connection to an SQLite file and serves the DAO layer's SQL calls: plain
 * statements, SELECTs that are built or raw and return a live ResultSet, and reflective inserts of
 * entity fields. connectDb must run first, because it resolves url. It closes the connection in
 * its finally block, so the exec, query, insert and table-check methods test isClosed and reopen
 * from url. Query methods leave their statement open so the ResultSet stays readable;
 * SqliteAppHandler closes it after reading. Most errors are logged and returned as null, false or
 * 0 instead of being thrown.
 */
package soldavex;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.callback.SuccessStatus;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoData;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.sqlite.IoTDaoSqliteConnection;
import rogo.iot.module.rogoplatformmultios.DesktopIoTPlatform;

public class SqliteAppConnection implements IoTDaoSqliteConnection<ResultSet> {
    private final String TAG = "ZDaoSqliteAppConnection";
    /**
     * Replaced by a fresh connection whenever a method finds it closed; it is never opened before
     * connectDb has set url.
     */
    private Connection connection;
    private String dbName;
    /**
     * Built once in connectDb and reused by every reconnect.
     */
    private String url;
    private int version;

    public SqliteAppConnection(String dbName,int version){
        this.dbName = dbName;
        this.version = version;
    }

    @Override
    public String databaseName() {
        return dbName;
    }

    @Override
    public void connectDb(SuccessStatus connectStatus) {
        try
        {

            ILogR.D(TAG,"Connection to SQLite : "+ dbName +".db");
            // pathApp comes from DesktopIoTPlatform.pathApp when set, otherwise from the compose
            // resources folder property, which gets a trailing separator; a missing property or a
            // build/compose/tmp path falls back to an empty prefix, which opens the file relative to
            // the working directory.
            String pathApp="";
            if (DesktopIoTPlatform.pathApp != null)
                pathApp = DesktopIoTPlatform.pathApp;
            else{
                pathApp = System.getProperty("compose.application.resources.dir");
                if (pathApp == null || pathApp.contains("build/compose/tmp")){
                    pathApp = "";
                }else if (!pathApp.endsWith(File.separator)){
                    pathApp += File.separator;
                }
            }
            // Example: pathApp null, a property value of "/opt/app/res" and dbName "iot" give
            // "jdbc:sqlite:/opt/app/res/iot.db" on a system whose separator is "/".
            url ="jdbc:sqlite:"+pathApp+ dbName +".db";
            connection = DriverManager.getConnection(url);
            // The table count is only logged; opening the file, which creates it if absent, is
            // what makes the connection succeed.
            ILogR.D(TAG,"Connection to SQLite has been established "+connection.createStatement().executeQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table'").getInt(1));
            // The callback gets true on success; an SQLException is logged and reported as false.
            connectStatus.onStatus(true);
        }
        catch (SQLException e)
        {
            System.out.println(e.getMessage());
            ILogR.D(TAG,"connect db error 1",e.getMessage());
            connectStatus.onStatus(false);
        }
        finally
        {
            try
            {
                // The connection is closed even on success; later calls reopen it from url.
                if (connection != null)
                    connection.close();
            }
            // connection close failed.
            catch (SQLException ex)
            {
                ILogR.D(TAG,"connect db error 2",ex.getMessage());
            }
        }
    }

    @Override
    public void execSQL(String sql) {
        ILogR.D(TAG,"execSQL",sql);
        try {
            // A null connection, from connectDb never having succeeded, throws here and is caught
            // below.
            if (connection.isClosed())
                connection = DriverManager.getConnection(url);
            // try-with-resources closes the statement, because execute returns nothing the caller
            // needs to keep.
            try (Statement statement = connection.createStatement()) {
                statement.execute(sql);
            }
        }catch (Exception ex){
            // SQL errors are logged with the statement text and are not passed on, so callers
            // cannot tell that a statement failed.
            ILogR.E(TAG,"execSQL",sql,ex.getMessage());
        }
    }

    public ResultSet queryCursor(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        ILogR.D(TAG,"query",table);
        try {
            if (connection.isClosed())
                connection = DriverManager.getConnection(url);
            // Example: table "device", columns {"id","name"}, selection "id=?" and orderBy "name"
            // give "SELECT id, name FROM device WHERE id=? ORDER BY name"; null columns give "*".
            String sql = "SELECT " + (columns == null ? "*" : String.join(", ", columns)) + " FROM " + table
                    + (selection == null ? "" : " WHERE " + selection)
                    + (groupBy == null ? "" : " GROUP BY " + groupBy)
                    + (having == null ? "" : " HAVING " + having)
                    + (orderBy == null ? "" : " ORDER BY " + orderBy);
            PreparedStatement statement = connection.prepareStatement(sql);
            // Each selectionArgs value binds, as a string, to the matching ? in selection,
            // counting from 1; the other clauses are pasted in unbound.
            for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++)
                statement.setString(i + 1, selectionArgs[i]);
            // The statement stays open for the caller, as in rawQueryCursor.
            return statement.executeQuery();
        }catch (Exception ex){
            ILogR.E(TAG,"query",table,ex.getMessage());
        }
        return null;
    }
    public ResultSet rawQueryCursor(String sql) {
        ILogR.D(TAG,"rawQuery",sql);
        try {
            if (connection.isClosed())
                connection = DriverManager.getConnection(url);
            // The statement is left open because closing it would also close the returned
            // ResultSet.
            Statement statement = connection.createStatement();
            return statement.executeQuery(sql);
        }catch (Exception ex){
            ILogR.E(TAG,"rawQuery",sql,ex.getMessage());
        }
        return null;
    }

    @Override
    public long insert(String table, DaoEntityHandler entityHandler, Object entity) {
        ILogR.D(TAG,"insert",table);
        try {
            if (connection.isClosed())
                connection = DriverManager.getConnection(url);
            // Auto-commit is off for the insert and turned back on after its commit or rollback.
            connection.setAutoCommit(false);
            PreparedStatement statement = connection.prepareStatement(entityHandler.getPreSqlInsert());
            // JDBC parameters are numbered from 1.
            int idx = 1;
            // Placeholders are filled in the iteration order of getMapFields, so that order must
            // match the column order of the SQL from getPreSqlInsert.
            for (Map.Entry<String, Field> entry : entityHandler.getMapFields().entrySet()) {
                Field field = entry.getValue();
                String columName = entry.getKey();
                DaoData daoData = entityHandler.getDataType(columName);
                field.setAccessible(true);
                Object value = field.get(entity);
                switch (daoData) {
                    case INT:
                    case LONG:
                        // INT and LONG share a case. The cast unboxes the field value, so a null
                        // value or a differently boxed number throws and leads to the rollback
                        // below.
                        if (daoData == DaoData.LONG)
                            statement.setLong(idx,(long) value);
                        else
                            statement.setInt(idx,(int) value);
                        break;
                    case STRING:
                        // Primary-key strings are bound as they are; other string columns go
                        // through the column's converter when one is registered.
                        if (entityHandler.isPrimaryKey(columName))
                            statement.setString(idx,(String) value);
                        else{
                            DaoColumnConverter converter = entityHandler.getConverter(columName);
                            if (converter != null)
                                statement.setString(idx,converter.fromObjToString(value));
                            else
                                statement.setString(idx,(String) value);
                        }
                        break;
                    case BOOLEAN:
                        // Booleans are stored as 1 or 0; SqliteAppHandler reads only 1 back as
                        // true.
                        statement.setInt(idx,(boolean) value ? 1 : 0);
                        break;
                    case BYTEARRAY:
                        // Arrays are stored as their Arrays.toString text, so byte[]{1,2} becomes
                        // "[1, 2]"; SqliteAppHandler parses it back with StringUtil.
                        statement.setString(idx,Arrays.toString((byte[]) value));
                        break;
                    case INTARRAY:
                        statement.setString(idx,Arrays.toString((int[]) value));
                        break;
                    case STRINGARRAY:
                        statement.setString(idx,Arrays.toString((String[]) value));
                        break;

                }
                idx++;
            }
            statement.executeUpdate();
            statement.close();
            // If an exception is thrown before this commit, the insert is rolled back and the
            // failure logged; 0 is returned in every case.
            connection.commit();
            connection.setAutoCommit(true);
            return 0;
        }catch (Exception ex){
            ILogR.D(TAG,"insert error",ex.getMessage());
            try {
                // Restoring auto-commit here keeps later exec and query calls from running inside
                // an open transaction.
                connection.rollback();
                connection.setAutoCommit(true);
            }catch (Exception e){
                ILogR.D(TAG,"insert rollback error",e.getMessage());
            }
        }
        return 0;
    }

    @Override
    public int update(String table, String selections, Object entity, DaoData multiEntity, String selectionVals, String[] extKey, DaoEntityHandler handler) {
        return 0;
    }

    @Override
    public boolean isTableExist(String table) {
        try {
            if (connection.isClosed())
                connection = DriverManager.getConnection(url);
            // The table name is bound as a parameter rather than pasted into the SQL.
            try (PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name=?")) {
                statement.setString(1, table);
                ResultSet rs = statement.executeQuery();
                // The count is read from the first column; any value above zero means a table with
                // that name exists.
                return rs.getInt(1) > 0;
            }
        }catch (SQLException sqlEx){
            ILogR.E(TAG,"isTableExist error",sqlEx.getMessage());
        }
        return false;
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        ILogR.D(TAG,"delete",table);

        return 0;
    }

    @Override
    public Object rawQuery(String query) {
        // Returns the ResultSet as Object for the generic interface; SqliteAppHandler casts it
        // back.
        return rawQueryCursor(query);
    }

    @Override
    public Object query(String table, String[] colums, String where, String[] args, String groupBy, String have, String orderBy) {
        return queryCursor(table, colums, where, args, groupBy, have, orderBy);
    }
}
