/*
 * Declares USB access: listing attached devices, checking or requesting permission, and opening an
 * IoTDataInOutHandler for one device. SERIAL is the only connect type; SerialLinkTest opens a
 * pseudo-terminal path with both endpoints 0.
 */
package rogo.iot.module.platform;

import java.util.ArrayList;

import rogo.iot.module.platform.entity.IoTUsbInfo;

public abstract class IoTUsbManager {

    public interface IoTUsbAttachedListener {
    }

    public enum ConnectType {
        SERIAL
    }

    public abstract void setUsbAttachedListener(IoTUsbAttachedListener listener);

    public abstract boolean isPermissionGranted(IoTUsbInfo usb, boolean requestPermisson);

    public abstract void checkCurrentUsbAttached();

    public abstract ArrayList<IoTUsbInfo> getCurrentUsbAttached();

    public abstract IoTDataInOutHandler getUsbDataInOutHandler(IoTUsbInfo usb, ConnectType connectType, int inEdpoint, int outEdpoint);
}
