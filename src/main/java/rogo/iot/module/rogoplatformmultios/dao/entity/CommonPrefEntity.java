/*
 * Row type for the preference table: each row pairs a preference name with a string kept in the
 * json column, and the DAO reads and writes it through the annotated fields.
 */
package rogo.iot.module.rogoplatformmultios.dao.entity;

import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoPrimary;

@DaoEntity(tableName = "CommonPrefEntity")
public class CommonPrefEntity {

    public CommonPrefEntity() {
    }

    public CommonPrefEntity(String pref, String json) {
        this.pref = pref;
        this.json = json;
    }

    /**
     * As the primary key, each preference name maps to at most one row.
     */
    @DaoPrimary
    @DaoField("pref")
    private String pref;
    @DaoField("json")
    private String json;

    public String getPref() {
        return pref;
    }

    public void setPref(String pref) {
        this.pref = pref;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
