/*
 * Column kinds for entity fields; DaoEntityHandler stores INT, LONG and BOOLEAN as INTEGER, and
 * the rest as TEXT.
 */
package rogo.iot.module.platform.dao;

public enum DaoData {
    INT, LONG, STRING, BOOLEAN, BYTEARRAY, INTARRAY, STRINGARRAY
}
