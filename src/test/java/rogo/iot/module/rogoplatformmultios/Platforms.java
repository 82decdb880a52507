package rogo.iot.module.rogoplatformmultios;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Starts DesktopIoTPlatform on a folder as the example does and hands back what its callback got.
 */
class Platforms {

    static CommonIoTPlatform start(File folder, CommonLogStringCallback log) {
        DesktopIoTPlatform.pathApp = folder.getPath() + "/";
        List<CommonIoTPlatform> got = new ArrayList<>();
        new DesktopIoTPlatform(got::add, log);
        // The callback must have run before the constructor returns; the platform it got may be
        // null.
        assertEquals("callback calls", 1, got.size());
        return got.get(0);
    }
}
