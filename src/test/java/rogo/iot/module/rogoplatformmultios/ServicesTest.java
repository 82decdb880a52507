/*
 * Each test starts the platform on its own temporary folder through Platforms.start and checks one
 * service against the JDK. The logging test checks lines passed to the callback given to start.
 * The runnable test checks timing with latches, the network test checks ethernet details against
 * java.net.NetworkInterface for eth0, and the last test checks the file and root-folder factories.
 * The network test needs a host with an eth0 interface.
 */
package rogo.iot.module.rogoplatformmultios;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platform.entity.IoTOsNwkInterface;
import soldavex.PiNetworkManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static rogo.iot.module.rogoplatformmultios.Platforms.start;

/**
 * Jobs 6, 7, 10 and 13: logging, runnables, network info, files.
 */
public class ServicesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void logLinesReachTheCallback() {
        List<String> lines = new ArrayList<>();
        // The callback given to start ends up behind ILogR's static methods, so D reaches lines.
        start(folder.getRoot(), lines::add);
        ILogR.D("Tag", "hello", 5);
        // The last line is checked, since starting may already have logged other lines.
        assertEquals("D/Tag: hello 5", lines.get(lines.size() - 1));
    }

    @Test
    public void runnablesRunDelayAndCancel() throws Exception {
        IoTRunnableHandler handler = start(folder.getRoot(), null).facRunnableHandler();
        CountDownLatch posted = new CountDownLatch(1);
        handler.post(posted::countDown);
        // The latch lets the test wait up to 2 s for the posted task to run.
        assertTrue(posted.await(2, TimeUnit.SECONDS));

        CountDownLatch delayed = new CountDownLatch(1);
        long begin = System.nanoTime();
        handler.postDelayed(delayed::countDown, 300);
        assertTrue(delayed.await(2, TimeUnit.SECONDS));
        // The task must not run early: time measured from before postDelayed must reach the full
        // 300 ms.
        assertTrue(System.nanoTime() - begin >= TimeUnit.MILLISECONDS.toNanos(300));

        AtomicBoolean ran = new AtomicBoolean();
        Runnable cancelled = () -> ran.set(true);
        handler.postDelayed(cancelled, 300);
        // The same Runnable instance is passed to cancel; sleeping 600 ms, twice the delay, shows
        // it never ran.
        handler.removeCallbacks(cancelled);
        Thread.sleep(600);
        assertFalse(ran.get());
    }

    @Test
    public void networkInfoMatchesEth0() throws Exception {
        // The cast needs the desktop network manager to be PiNetworkManager, whose
        // getOsNetworkInterfaces is not on the interface.
        PiNetworkManager network = (PiNetworkManager) start(folder.getRoot(), null).facNetworkManager();
        // getByName returns null on a host without eth0, and the next line then fails.
        NetworkInterface eth0 = NetworkInterface.getByName("eth0");
        // Upper-case HexFormat gives two digits per byte with no separator, the same form
        // ByteUtil.bytesToHex produces.
        assertEquals(HexFormat.of().withUpperCase().formatHex(eth0.getHardwareAddress()), network.getMacEthenet());

        byte[] ipV4 = null;
        for (InetAddress address : Collections.list(eth0.getInetAddresses())) {
            // If eth0 has several IPv4 addresses, the last one listed is kept.
            if (address instanceof Inet4Address) ipV4 = address.getAddress();
        }
        IoTOsNwkInterface reported = network.getOsNetworkInterfaces().stream()
                .filter(inf -> inf.getInfType() == 1).findFirst().get();
        assertEquals(0, reported.getInfNo());
        assertEquals(2, reported.getStatus());
        assertArrayEquals(ipV4, reported.getIpV4());
    }

    @Test
    public void filesAndRootFolder() {
        CommonIoTPlatform platform = start(folder.getRoot(), null);
        assertEquals(new File("/some/file.txt"), platform.facFile("/some/file.txt"));
        // The root folder is the JVM temp folder, not the folder given to start.
        assertEquals(new File(System.getProperty("java.io.tmpdir")), platform.facRootDirApp());
        assertNotNull(platform.facContext());
    }
}
