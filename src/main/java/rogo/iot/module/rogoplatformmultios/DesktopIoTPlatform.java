/*
 * Desktop variant of the common platform without BLE: the three BLE factories return null and
 * simulated key presses do nothing. The two constructors differ only in whether a log callback is
 * passed up.
 */
package rogo.iot.module.rogoplatformmultios;

import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;

public class DesktopIoTPlatform extends CommonIoTPlatform {


    public static String pathApp = null;

    /**
     * A null log callback makes factoryLogR fall back to CommonLogR.
     */
    public DesktopIoTPlatform(ConstructorPlatformCallback callback) {
        super(callback, null);
    }

    public DesktopIoTPlatform(ConstructorPlatformCallback callback, CommonLogStringCallback callbackLog) {
        super(callback, callbackLog);
    }

    @Override
    protected void simulatorPlatformKeyPress(int key) {
    }

    @Override
    protected IoTBleScanHandler factoryBleScanHandler(IoTContext context) {
        return null;
    }

    @Override
    protected IoTBleServerHandler factoryBleServerHandler(IoTContext context) {
        return null;
    }

    @Override
    protected IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext context) {
        return null;
    }
}
