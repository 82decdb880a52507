/*
 * Declares a typed key-value preference store with string, int, long, float, boolean and
 * string-set values. The scalar getters each have an overload taking a default, and the store can
 * also list, remove and clear entries.
 */
package rogo.iot.module.platform;

import java.util.Map;
import java.util.Set;

public interface IoTPreferenceUtil {
    Map<String, ?> getAllItems();

    Set<String> getAllKey();

    void clearPref();

    void removePropertie(String str);

    String getString(String key);

    String getString(String key, String def);

    void setString(String key, String value);

    /**
     * StoreTest expects -1 for a missing key when no default is given.
     */
    int getInt(String key);

    int getInt(String key, int def);

    void setInt(String key, int value);

    long getLong(String key);

    long getLong(String key, long def);

    void setLong(String key, long value);

    float getFloat(String key);

    float getFloat(String key, float def);

    void setFloat(String key, float value);

    void setStringList(String key, Set<String> value);

    Set<String> getStringList(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean def);

    void setBoolean(String key, boolean value);
}
