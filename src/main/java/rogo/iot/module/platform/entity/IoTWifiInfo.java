/*
 * An empty entity type, the element type of wifi scan results.
 */
package rogo.iot.module.platform.entity;

public class IoTWifiInfo {
}
