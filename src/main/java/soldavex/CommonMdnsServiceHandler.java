/*
 * Announces one mDNS service over a Zeroconf instance restricted to IPv4, and cancels it on
 * request. The announced Service is kept in a field so that unregisterService can cancel it later.
 */
package soldavex;

import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.localnwk.zeroconf.Service;
import rogo.iot.module.platform.localnwk.zeroconf.Zeroconf;

public class CommonMdnsServiceHandler implements IoTMDnsServiceHandler {
    private final String TAG = "CommonMDnsServiceHandler";
    /**
     * IPv6 is switched off, so the announcement goes out on IPv4 only.
     */
    private Zeroconf zeroconf = new Zeroconf().setIPv4(true).setIPv6(false);
    Service service;

    @Override
    public void registerService(String serviceName, String type, int port) {
        System.out.println("registerService for MDNS:" + serviceName+":"+type+":port ="+port);
        try {
            // The name comes from the type argument and the type is built from serviceName, so
            // serviceName "http" gives "_http._tcp". If the build fails, the message is printed
            // and nothing is announced.
            service = new Service.Builder().setName(type).setType("_" + serviceName + "._tcp").setPort(port).build(zeroconf);
            service.announce();
        }catch (Exception ex){
            System.out.println(ex.getMessage());
        }
    }

    @Override
    public void unregisterService() {
        // After the cancel the field is cleared, so a repeated call does nothing.
        if (service != null) {
            service.cancel();
            service = null;
        }
    }
}
