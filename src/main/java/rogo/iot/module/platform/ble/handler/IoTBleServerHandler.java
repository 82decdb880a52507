/*
 * An empty interface, the type returned by factoryBleServerHandler in IoTPlatform.
 */
package rogo.iot.module.platform.ble.handler;

public interface IoTBleServerHandler {
}
