/*
 * An empty marker type that the platform factories accept as an opaque context.
 */
package rogo.iot.module.platform;

public interface IoTContext {
}
