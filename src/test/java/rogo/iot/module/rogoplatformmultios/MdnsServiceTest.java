package rogo.iot.module.rogoplatformmultios;

import java.net.InetAddress;
import java.util.Arrays;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static rogo.iot.module.rogoplatformmultios.Platforms.start;

/**
 * Job 11: a registered service is found by an mDNS browser, all on loopback.
 */
public class MdnsServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Lists _hub._tcp.local. services, waiting up to 1000 ms, and picks the one named kitchen;
     * null if none is found.
     */
    private static ServiceInfo kitchen(JmDNS browser) {
        return Arrays.stream(browser.list("_hub._tcp.local.", 1000))
                .filter(info -> info.getName().equals("kitchen")).findFirst().orElse(null);
    }

    @Test(timeout = 30000)
    public void registeredServiceIsFoundUntilUnregistered() throws Exception {
        System.setProperty("net.mdns.interface", "127.0.0.1");
        IoTMDnsServiceHandler mdns = start(folder.getRoot(), null).facMDnsServiceHandler();
        try (JmDNS browser = JmDNS.create(InetAddress.getByName("127.0.0.1"))) {
            // The first argument becomes the service type and the second the instance name: "hub"
            // and "kitchen" are found as kitchen under _hub._tcp.local..
            mdns.registerService("hub", "kitchen", 8123);
            ServiceInfo found = null;
            while (found == null || found.getPort() == 0) found = kitchen(browser);
            assertEquals(8123, found.getPort());

            mdns.unregisterService();
            while (kitchen(browser) != null) Thread.sleep(200);
            // Unregistering with nothing registered must not throw.
            mdns.unregisterService();
            assertNull(kitchen(browser));
        }
    }
}
