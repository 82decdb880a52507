/*
 * Identifies a USB device by a path; SerialLinkTest sets a pseudo-terminal path.
 */
package rogo.iot.module.platform.entity;

public class IoTUsbInfo {
    private String usbPath;

    public String getUsbPath() {
        return usbPath;
    }

    public void setUsbPath(String usbPath) {
        this.usbPath = usbPath;
    }
}
