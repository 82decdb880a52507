/*
 * The constructor scans the class's declared fields once and fills two maps, column to field and
 * field name to column. Every later lookup takes a column name and goes through the first map.
 * getPreSqlInsert and getSqlCreateTable both walk that same map, so their column lists come out in
 * the same order. Converters are not cached here: each getConverter call asks the callback again.
 */
package rogo.iot.module.platform.dao;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads one entity class's annotations: its table, its columns in declaration order, and each
 * column's type, primary key and converter.
 */
public class DaoEntityHandler {

    /**
     * Supplies the converter for a field type that PLAIN_TYPES lacks; IoTDaoSqliteHandler passes
     * itself as this callback.
     */
    public interface DaoEntityHandlerCallback {
        DaoColumnConverter getConverter(Class entity);
    }

    /**
     * Field types stored natively. Any other type, boxed Integer or UUID included, is reported as
     * STRING and needs a converter.
     */
    private static final Map<Class, DaoData> PLAIN_TYPES = Map.of(
            int.class, DaoData.INT, long.class, DaoData.LONG, boolean.class, DaoData.BOOLEAN,
            String.class, DaoData.STRING, byte[].class, DaoData.BYTEARRAY, int[].class, DaoData.INTARRAY,
            String[].class, DaoData.STRINGARRAY);

    private final String tableName;
    private final DaoEntityHandlerCallback callback;
    /**
     * Column name to field in insertion order; this order sets the column order in both generated
     * SQL statements.
     */
    private final LinkedHashMap<String, Field> mapFields = new LinkedHashMap<>();
    /**
     * Field name to column name, the reverse lookup used by getColumn.
     */
    private final HashMap<String, String> columnsByField = new HashMap<>();

    public DaoEntityHandler(Class entity, DaoEntityHandlerCallback callback) {
        // getAnnotation returns null for a class without @DaoEntity, so this line then throws
        // NullPointerException.
        this.tableName = ((DaoEntity) entity.getAnnotation(DaoEntity.class)).tableName();
        this.callback = callback;
        // Only fields declared on the class itself are seen, not inherited ones; fields without
        // @DaoField are skipped.
        for (Field field : entity.getDeclaredFields()) {
            DaoField daoField = field.getAnnotation(DaoField.class);
            if (daoField != null) {
                // If two fields name the same column, the later field replaces the earlier one in
                // mapFields but keeps the earlier position.
                mapFields.put(daoField.value(), field);
                columnsByField.put(field.getName(), daoField.value());
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Returns the live map, not a copy; IoTDaoSqliteHandler passes its values as the fields to
     * load.
     */
    public Map<String, Field> getMapFields() {
        return mapFields;
    }

    public String getColumn(String fieldName) {
        return columnsByField.get(fieldName);
    }

    /**
     * Example: a UUID field is not in PLAIN_TYPES, so it reports STRING. A column that is not
     * mapped throws NullPointerException, because mapFields.get returns null.
     */
    public DaoData getDataType(String column) {
        return PLAIN_TYPES.getOrDefault(mapFields.get(column).getType(), DaoData.STRING);
    }

    /**
     * A column that is not mapped throws NullPointerException, as in getDataType.
     */
    public boolean isPrimaryKey(String column) {
        return mapFields.get(column).isAnnotationPresent(DaoPrimary.class);
    }

    /**
     * Null means the column is stored natively. Otherwise the callback is asked on every call and
     * may itself return null, as StoreTest's callback does for any type but UUID.
     */
    public DaoColumnConverter getConverter(String column) {
        Class type = mapFields.get(column).getType();
        if (PLAIN_TYPES.containsKey(type)) return null;
        return callback.getConverter(type);
    }

    public String getPreSqlInsert() {
        // Example: columns id and count give "INSERT OR REPLACE INTO Thing (id, count) VALUES (?,
        // ?)". In SQLite, OR REPLACE makes a second row with the same primary key overwrite the
        // first.
        String columns = String.join(", ", mapFields.keySet());
        String marks = String.join(", ", Collections.nCopies(mapFields.size(), "?"));
        return "INSERT OR REPLACE INTO " + tableName + " (" + columns + ") VALUES (" + marks + ")";
    }

    public String getSqlCreateTable() {
        // IF NOT EXISTS lets connectDb run this on every connect without failing, but a table that
        // already exists keeps its old columns.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName + " (");
        String separator = "";
        for (String column : mapFields.keySet()) {
            DaoData type = getDataType(column);
            // Booleans share INTEGER with int and long; every other kind, arrays and converted
            // types included, becomes TEXT.
            boolean number = type == DaoData.INT || type == DaoData.LONG || type == DaoData.BOOLEAN;
            // The separator starts empty, so there is no leading comma. Example: "CREATE TABLE IF
            // NOT EXISTS Thing (id TEXT PRIMARY KEY, count INTEGER, ...)", in map order.
            sql.append(separator).append(column).append(number ? " INTEGER" : " TEXT");
            if (isPrimaryKey(column)) sql.append(" PRIMARY KEY");
            separator = ", ";
        }
        return sql.append(")").toString();
    }
}
