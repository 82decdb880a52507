/*
 * socat makes two linked pseudo-terminals, A and B, in the temporary folder. The handler opens A
 * while the test plays the device on B through plain file streams. Bytes written to B must reach
 * the data callback, and bytes the handler writes must be read from B in order. The statuses of
 * connect, disconnect and a connect to a missing path must come out true, true, false.
 */
package rogo.iot.module.rogoplatformmultios;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.entity.IoTUsbInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static rogo.iot.module.rogoplatformmultios.Platforms.start;

/**
 * Job 8: the serial link, against a socat pseudo-terminal pair standing in for the device.
 */
public class SerialLinkTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept in a field so stopSocat can end it even when an assertion fails.
     */
    private Process socat;

    @After
    public void stopSocat() {
        if (socat != null) socat.destroy();
    }

    private IoTDataInOutHandler handler(IoTUsbManager usbManager, String path) {
        IoTUsbInfo usb = new IoTUsbInfo();
        usb.setUsbPath(path);
        return usbManager.getUsbDataInOutHandler(usb, IoTUsbManager.ConnectType.SERIAL, 0, 0);
    }

    @Test(timeout = 20000)
    public void bytesTravelBothWaysAndAMissingPortFails() throws Exception {
        IoTUsbManager usbManager = start(folder.getRoot(), null).facUsbManager();
        File endA = new File(folder.getRoot(), "A");
        File endB = new File(folder.getRoot(), "B");
        // raw,echo=0 stops socat from translating or echoing bytes, so what one end writes arrives
        // unchanged at the other; inheritIO shows socat's errors in the test output.
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + endA, "pty,raw,echo=0,link=" + endB)
                .inheritIO().start();
        while (!endA.exists() || !endB.exists()) Thread.sleep(50);

        IoTDataInOutHandler link = handler(usbManager, endA.getPath());
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // writeBytes appends every chunk, since the four bytes may arrive over several onData
        // calls.
        link.setDataInOutCallback(received::writeBytes);
        List<Boolean> statuses = new ArrayList<>();
        // The status is collected rather than awaited; the final assertion expects true in first
        // place.
        link.connect(statuses::add);

        try (FileOutputStream toB = new FileOutputStream(endB); FileInputStream fromB = new FileInputStream(endB)) {
            toB.write("ping".getBytes());
            while (received.size() < 4) Thread.sleep(20);
            assertEquals("ping", received.toString());

            link.write("ab".getBytes());
            // The test expects this zero-delay write to arrive after "ab", giving "abcd" on B.
            link.write("cd".getBytes(), 0);
            byte[] sent = new byte[4];
            // read may return fewer bytes than asked, so the loop adds up the counts until all
            // four bytes are in sent.
            for (int got = 0; got < 4; ) got += fromB.read(sent, got, 4 - got);
            assertArrayEquals("abcd".getBytes(), sent);
        }
        link.disconnect(statuses::add);
        // A path with nothing behind it must make connect report false.
        handler(usbManager, new File(folder.getRoot(), "none").getPath()).connect(statuses::add);
        // The order is the connect of A, its disconnect, then the failed connect.
        assertEquals(Arrays.asList(true, true, false), statuses);
    }
}
