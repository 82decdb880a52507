/*
 * Every public method forwards its arguments unchanged to a protected abstract counterpart and
 * returns its result, so a target subclass supplies all behaviour while callers use only the
 * public names. The factories yield the context, entity stores, a runnable handler, named
 * preference stores, a logger, USB and network managers, mDNS handlers and File objects.
 * startServiceApp and resetAppData run and clear the caller's service app.
 */
package rogo.iot.module.platform;

import java.io.File;
import java.util.HashMap;

import rogo.iot.module.platform.ble.handler.IoTBleConnectionHandler;
import rogo.iot.module.platform.ble.handler.IoTBleScanHandler;
import rogo.iot.module.platform.ble.handler.IoTBleServerHandler;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.service.IoTServiceApp;

/**
 * The platform a target implements; callers reach each factory through its public fac... method.
 */
public abstract class IoTPlatform {

    /**
     * Told through onConnected after startServiceApp has launched the app; StoreTest expects this
     * call to come after the app's run.
     */
    public interface IoTAppServiceConnectCallback {
        void onConnected();
    }

    public IoTContext facContext() { return factoryContext(); }

    /**
     * converterCallback is asked for a DaoColumnConverter for each field type with no plain column
     * type; StoreTest passes a null context and an empty map here.
     */
    public IDao facDao(IoTContext context, String dbName, int dbVersion, Class[] classEntities, DaoEntityHandler.DaoEntityHandlerCallback converterCallback, HashMap<String, Integer> stringObjectHashMap) { return factoryDao(context, dbName, dbVersion, classEntities, converterCallback, stringObjectHashMap); }

    public IoTRunnableHandler facRunnableHandler() { return factoryRunnableHandler(); }

    /**
     * Each prefName is a separate store; StoreTest writes values under one name and reads them
     * back under the same name after a fresh start.
     */
    public IoTPreferenceUtil facPreferenceUtil(String prefName) { return factoryPreferenceUtil(prefName); }

    public ILogR facLogR() { return factoryLogR(); }

    public IoTUsbManager facUsbManager() { return factoryUsbManager(); }

    public IoTNetworkManager facNetworkManager() { return factoryNetworkManager(); }

    public IoTMDnsServiceHandler facMDnsServiceHandler() { return factoryMDnsServiceHandler(); }

    public IoTMDnsDiscoveryHandler facMDnsDiscoveryHandler() { return factoryMDnsDiscoveryHandler(); }

    /**
     * ServicesTest expects a File for exactly the path given, whether or not anything exists
     * there.
     */
    public File facFile(String filePath) { return factoryFile(filePath); }

    /**
     * Takes no path; ServicesTest expects the desktop target to return the java.io.tmpdir folder,
     * not the folder the platform was started on.
     */
    public File facRootDirApp() { return getRootDirApp(); }

    public void startServiceApp(IoTServiceApp ioTServiceApp, IoTAppServiceConnectCallback callback) { startIoTServiceApp(ioTServiceApp, callback); }

    /**
     * StoreTest expects a reset to call the service app's clearAppData and to empty saved
     * preferences.
     */
    public void resetAppData() { resetIoTAppData(); }

    protected abstract void startIoTServiceApp(IoTServiceApp ioTServiceApp, IoTAppServiceConnectCallback callback);

    protected abstract void resetIoTAppData();

    protected abstract void simulatorPlatformKeyPress(int key);

    protected abstract IoTContext factoryContext();

    protected abstract IDao factoryDao(IoTContext context, String dbName, int dbVersion, Class[] classEntities, DaoEntityHandler.DaoEntityHandlerCallback converterCallback, HashMap<String, Integer> stringObjectHashMap);

    protected abstract IoTRunnableHandler factoryRunnableHandler();

    protected abstract IoTPreferenceUtil factoryPreferenceUtil(String prefName);

    protected abstract ILogR factoryLogR();

    protected abstract IoTUsbManager factoryUsbManager();

    protected abstract IoTNetworkManager factoryNetworkManager();

    protected abstract IoTMDnsServiceHandler factoryMDnsServiceHandler();

    protected abstract IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler();

    protected abstract IoTBleScanHandler factoryBleScanHandler(IoTContext context);

    protected abstract IoTBleServerHandler factoryBleServerHandler(IoTContext context);

    protected abstract IoTBleConnectionHandler factoryBleConnectionHandler(IoTContext context);

    protected abstract File factoryFile(String filePath);

    protected abstract File getRootDirApp();
}
