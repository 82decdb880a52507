/*
 * Declares the network operations a platform supplies. These are reading the wifi and ethernet MAC
 * addresses, starting and stopping a wifi scan on an interface number, joining a wifi network, and
 * running or stopping a soft access point. Scan and connect results come back through
 * RequestCallback.
 */
package rogo.iot.module.platform;

import java.util.Collection;

import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.entity.IoTOsNwkInterface;
import rogo.iot.module.platform.entity.IoTWifiInfo;

public interface IoTNetworkManager {
    String getMacWifi();

    String getMacEthenet();

    boolean enableScanWifi(int infNo, int timeOut, RequestCallback<Collection<IoTWifiInfo>> wifiScanCallback);

    boolean disableScanWifi(int infNo);

    void connectWifi(int infNo, String ssid, String pass, RequestCallback<IoTOsNwkInterface> callback);

    void startSoftApWifi(int infNo, String ssid, String pass, int timeOut, int maxConnect, RequestCallback<IoTOsNwkInterface> requestCallback);

    void stopSoftApWifi(int infNo);
}
