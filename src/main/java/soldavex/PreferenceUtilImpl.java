/*
 * Keeps preferences for one path as a single JSON object held in memory and mirrored into a
 * CommonPrefEntity stored through the DAO. Reads come only from the in-memory JSON. Every setter,
 * remove and clear changes the JSON and then writes the whole object back with insertOrReplace.
 * The typed getters return the stored value when the key exists and otherwise a fixed default: -1,
 * false or null, or the default given by the caller.
 */
package soldavex;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.rogoplatformmultios.dao.entity.CommonPrefEntity;

public class PreferenceUtilImpl implements IoTPreferenceUtil {
    JSONObject json;
    CommonPrefEntity entity;
    IDao dao;
    boolean dirty = false;

    public PreferenceUtilImpl(String prefPath,IDao dao){
        this.dao = dao;
        // The entity is looked up by its "pref" column, using the path as the value.
        entity = (CommonPrefEntity) dao.getItem(CommonPrefEntity.class,"pref",prefPath);
        // A missing row or empty JSON starts from an empty object. The new entity is not stored
        // until the first write calls save.
        if (entity == null || entity.getJson() == null){
            json = new JSONObject();
            entity = new CommonPrefEntity();
            entity.setPref(prefPath);
            entity.setJson(json.toString());
        }else {
            json = new JSONObject(entity.getJson());
        }
    }
    @Override
    public Map<String, ?> getAllItems() {
        return null;
    }

    @Override
    public Set<String> getAllKey() {
        return null;
    }

    @Override
    public void clearPref() {
        json.clear();
        // Clearing also saves, so the stored row holds "{}" afterwards.
        save();
    }

    @Override
    public void removePropertie(String key) {
        json.remove(key);
        save();
    }

    @Override
    public String getString(String key) {
        // has only checks that the key exists; org.json's getString throws JSONException if the
        // stored value is not a string.
        if (json.has(key))
            return json.getString(key);
        return null;
    }

    @Override
    public String getString(String key, String def) {
        if (json.has(key))
            return json.getString(key);
        return def;
    }

    @Override
    public void setString(String key, String value) {
        json.put(key,value);
        save();
    }

    @Override
    public int getInt(String key) {
        if (json.has(key))
            return json.getInt(key);
        // A missing key gives -1, which cannot be told apart from a stored -1; use the overload
        // with a default when -1 is a valid value.
        return -1;
    }

    @Override
    public int getInt(String key, int def) {
        if (json.has(key))
            return json.getInt(key);
        return def;
    }

    @Override
    public void setInt(String key, int value) {
        json.put(key,value);
        save();
    }

    @Override
    public long getLong(String key) {
        if (json.has(key))
            return json.getLong(key);
        return -1;
    }

    @Override
    public long getLong(String key, long def) {
        if (json.has(key))
            return json.getLong(key);
        return def;
    }

    @Override
    public void setLong(String key, long value) {
        json.put(key,value);
        save();
    }

    @Override
    public float getFloat(String key) {
        if (json.has(key))
            return json.getFloat(key);
        return -1;
    }

    @Override
    public float getFloat(String key, float def) {
        if (json.has(key))
            return json.getFloat(key);
        return def;
    }

    @Override
    public void setFloat(String key, float value) {
        json.put(key,value);
        save();
    }

    @Override
    public void setStringList(String key, Set<String> value) {

    }

    @Override
    public Set<String> getStringList(String key) {
        return null;
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false; a stored value that is not a boolean makes getBoolean
        // throw JSONException.
        if (json.has(key))
            return json.getBoolean(key);
        return false;
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        if (json.has(key))
            return json.getBoolean(key);
        return def;
    }

    @Override
    public void setBoolean(String key, boolean value) {
        json.put(key,value);
        save();
    }

    private void save(){
        entity.setJson(json.toString());
        // The whole JSON text is serialized on each save, so the cost grows with the number of
        // keys.
        dao.insertOrReplace(entity);
    }
}
