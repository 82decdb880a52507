/*
 * Adapts desktop USB access to the platform's IoTUsbManager. Data transfer goes through a
 * SerialPortInOutHandler opened on the device's USB path. getCurrentUsbAttached only prints the
 * devices that javax.usb reports on the root hub. isPermissionGranted answers true for every
 * device.
 */
package soldavex;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;

import rogo.iot.module.platform.IoTDataInOutHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.entity.IoTUsbInfo;

public class CommonUsbManager extends IoTUsbManager {

    private IoTUsbAttachedListener listener;
    @Override
    public void setUsbAttachedListener(IoTUsbAttachedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isPermissionGranted(IoTUsbInfo usb, boolean requestPermisson) {
        return true;
    }

    @Override
    public void checkCurrentUsbAttached() {

    }

    @Override
    public ArrayList<IoTUsbInfo> getCurrentUsbAttached() {
        try {
            // Only devices attached to the root hub itself are listed, and each one is printed to
            // standard output. Any exception, such as no USB services being available, is
            // swallowed, and the method then returns null.
            UsbHub rootUsbHub = UsbHostManager.getUsbServices().getRootUsbHub();
            List<UsbDevice> connectedUsbDevices = rootUsbHub.getAttachedUsbDevices();
            for (UsbDevice usbDevice : connectedUsbDevices) {
                System.out.println(usbDevice);
            }
        }catch (Exception ex){
        }
        return null;
    }

    @Override
    public IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo usb, ConnectType connectType, int inEdpoint, int outEdpoint) {
        // connectType is not used; the device path and the two endpoint numbers go straight to the
        // serial handler.
        return new SerialPortInOutHandler(usb.getUsbPath(),inEdpoint,outEdpoint);
    }
}
