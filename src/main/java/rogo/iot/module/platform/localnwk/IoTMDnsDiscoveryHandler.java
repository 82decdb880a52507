/*
 * Declares mDNS browsing: add callbacks, discover a service type, and stop discovering.
 */
package rogo.iot.module.platform.localnwk;

import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

public interface IoTMDnsDiscoveryHandler {
    void addCallback(IoTMDnsDiscoveryCallback callback);

    void discoverService(String serviceType);

    void stopDiscovery();
}
