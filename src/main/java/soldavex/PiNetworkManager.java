/*
 * Reports the host's network state to the platform. The constructor reads the hardware addresses
 * of wlan0 and eth0 once as hex strings, and the MAC getters return those cached values.
 * getOsNetworkInterfaces rescans the interfaces on each call. It maps wlan0, wlan1 and eth0 to
 * platform interface type and number, with the IPv4 address and a status. The Wi-Fi scan, connect
 * and soft-AP methods return false or have empty bodies.
 */
package soldavex;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.callback.RequestCallback;
import rogo.iot.module.platform.entity.IoTOsNwkInterface;
import rogo.iot.module.platform.entity.IoTWifiInfo;
import rogo.iot.module.utils.ByteUtil;

public class PiNetworkManager  implements IoTNetworkManager {
    private final String TAG = "PiNetworkManager";
    String wifiMac;
    String ethernetMac;
    public PiNetworkManager(){
        try {
            // Interfaces without a hardware address, such as loopback, return null from
            // getHardwareAddress and are skipped. Names are matched exactly and case-sensitively
            // here.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null){
                    if ("wlan0".equals(networkInterface.getName())){
                        wifiMac = ByteUtil.bytesToHex(mac);
                    }
                    else if ("eth0".equals(networkInterface.getName())){
                        ethernetMac = ByteUtil.bytesToHex(mac);
                    }
                }
            }
            // Each MAC falls back to the other: a host with only eth0 reports the eth0 address for
            // Wi-Fi too. If neither interface is found, both stay null.
            if (ethernetMac == null)
                ethernetMac = wifiMac;
            else if (wifiMac == null )
                wifiMac = ethernetMac;
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public String getMacWifi() {
        return wifiMac;
    }
    @Override
    public String getMacEthenet() {
        return ethernetMac;
    }
    public Collection<IoTOsNwkInterface> getOsNetworkInterfaces() {
        ArrayList<IoTOsNwkInterface> retVal = new ArrayList<>();
        try {
            for (NetworkInterface netInt : Collections.list(NetworkInterface.getNetworkInterfaces())) {

                System.out.println("Hello world! = "+ netInt.getName());
                // Type 2 marks a Wi-Fi interface and type 1 Ethernet; infNo is the interface
                // index, so wlan1 becomes type 2, number 1.
                int infType = 0, infNo = 0;
                if (netInt.getName().equalsIgnoreCase("wlan0")) {
                    infType = 2;infNo =0;
                } else if (netInt.getName().equalsIgnoreCase("wlan1")) {
                    infType = 2;infNo =1;
                } else if (netInt.getName().equalsIgnoreCase("eth0")) {
                    infType = 1;infNo =0;
                }else {
                    // Any other interface, for example lo or docker0, is left out of the result.
                    continue;
                }
                Enumeration<InetAddress> addresses = netInt.getInetAddresses();
                boolean hasIpV4 = false;
                IoTOsNwkInterface osNwkInterface = new IoTOsNwkInterface();
                osNwkInterface.setInfNo(infNo);
                osNwkInterface.setInfType(infType);
                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();
                    // IPv6 addresses are skipped. Every other address overwrites the IPv4 value,
                    // so with several IPv4 addresses the last one enumerated wins.
                    if (addr instanceof Inet6Address)
                        continue;
                    if (addr instanceof InetAddress) {
                        hasIpV4 = true;
                        osNwkInterface.setIpV4(addr.getAddress());
                    }
                }
                // Status 2 means at least one IPv4 address was found; 0 means none.
                osNwkInterface.setStatus(hasIpV4 ? 2:0 );
                retVal.add(osNwkInterface);
            }
        }catch (Exception ex){

        }
        // An exception part way through stops the scan, and the interfaces collected so far are
        // returned.
        return retVal;
    }

    @Override
    public boolean enableScanWifi(int infNo, int timeOut, RequestCallback<Collection<IoTWifiInfo>> wifiScanCallback) {
        return false;
    }
    @Override
    public boolean disableScanWifi(int infNo) {
        return false;
    }

    @Override
    public void connectWifi(int infNo, String ssid, String pass, RequestCallback<IoTOsNwkInterface> callback) {

    }

    @Override
    public void startSoftApWifi(int infNo, String ssid, String pass, int timeOut, int maxConnect, RequestCallback<IoTOsNwkInterface> requestCallback) {

    }

    @Override
    public void stopSoftApWifi(int infNo) {

    }

}
