/*
 * Declares advertising an mDNS service on a port, and withdrawing it.
 */
package rogo.iot.module.platform.localnwk;

public interface IoTMDnsServiceHandler {
    void registerService(String serviceName, String type, int port);

    void unregisterService();
}
