/*
 * Stores the latest callback passed to addCallback; discoverService and stopDiscovery have empty
 * bodies, so no lookup runs and no callback is invoked.
 */
package soldavex;

import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.callback.IoTMDnsDiscoveryCallback;

public class CommonMdnsDiscoveryHandler implements IoTMDnsDiscoveryHandler {

    private String serviceType;
    private IoTMDnsDiscoveryCallback callback;
    @Override
    public void addCallback(IoTMDnsDiscoveryCallback callback) {
        // A second call replaces the earlier callback rather than adding another one.
        this.callback = callback;
    }

    @Override
    public void discoverService(String serviceType) {

    }

    @Override
    public void stopDiscovery() {

    }
}
