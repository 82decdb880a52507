/*
 * An empty callback type, passed to discovery handlers through addCallback.
 */
package rogo.iot.module.platform.localnwk.callback;

public interface IoTMDnsDiscoveryCallback {
}
