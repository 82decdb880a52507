/*
 * Supplies the shared implementations of the IoTPlatform factory methods, with preferences stored
 * through a SQLite-backed DAO. The constructor builds the static prefDao and connects it
 * asynchronously. When the connection succeeds, it installs the logger returned by facLogR and
 * passes this platform to the callback; when it fails, the callback receives null. Preference
 * utilities reuse that same prefDao, and resetIoTAppData clears both the DAO and the running
 * service app.
 */
package rogo.iot.module.rogoplatformmultios;

import java.io.File;
import java.util.HashMap;

import soldavex.CommonIoTContext;
import soldavex.CommonLogR;
import soldavex.PreferenceUtilImpl;
import soldavex.SqliteAppConnection;
import soldavex.SqliteAppHandler;
import soldavex.CommonMdnsDiscoveryHandler;
import soldavex.CommonMdnsServiceHandler;
import soldavex.PiNetworkManager;
import soldavex.CommonRunnableHandler;
import soldavex.CommonUsbManager;

import rogo.iot.module.platform.ILogR;
import rogo.iot.module.platform.IoTContext;
import rogo.iot.module.platform.IoTNetworkManager;
import rogo.iot.module.platform.IoTPlatform;
import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.IoTRunnableHandler;
import rogo.iot.module.platform.IoTUsbManager;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoEntityHandler;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.localnwk.IoTMDnsDiscoveryHandler;
import rogo.iot.module.platform.localnwk.IoTMDnsServiceHandler;
import rogo.iot.module.platform.service.IoTServiceApp;
import rogo.iot.module.rogoplatformmultios.dao.entity.CommonPrefEntity;

public abstract class CommonIoTPlatform extends IoTPlatform {

    private final String TAG = "CommonIoTPlatform";

    IoTServiceApp ioTServiceApp;
    CommonLogStringCallback logCallback;

    public interface ConstructorPlatformCallback {
        void onSuccess(CommonIoTPlatform mainIoTPlatform);
    }

    /**
     * Static, so constructing a second platform replaces the DAO that every instance and every
     * preference utility sees.
     */
    public static IDao prefDao;

    public CommonIoTPlatform(ConstructorPlatformCallback callback, CommonLogStringCallback callbackLog) {

        logCallback = callbackLog;

        // A virtual call from the constructor, so a subclass override runs before that subclass's
        // own field initializers. With a null converter callback, getConverter returns null for
        // every entity.
        prefDao = factoryDao(null, "prefdaoplatform", 1, new Class[]{CommonPrefEntity.class}, null, new HashMap<>());
        ILogR.D(TAG, "connectDb");
        // The callback fires only from this completion handler, so a caller learns of success or
        // failure only once the connection attempt reports.
        prefDao.connectDb((success) -> {
            ILogR.D(TAG, "connectDb:" + success);
            if (success) {
                ILogR.setInstance(facLogR());
                callback.onSuccess(CommonIoTPlatform.this);
            } else {
                callback.onSuccess(null);
            }
        });
    }

    /**
     * Runs the service app on the calling thread, so onConnected is reached only after run
     * returns.
     */
    protected void startIoTServiceApp(IoTServiceApp ioTServiceApp, IoTAppServiceConnectCallback callback) {
        this.ioTServiceApp = ioTServiceApp;
        this.ioTServiceApp.run();
        callback.onConnected();
    }

    /**
     * The null checks let a reset happen before the constructor has set prefDao or before any
     * service app has been started.
     */
    protected void resetIoTAppData() {
        if (prefDao != null) prefDao.clearDb();
        if (ioTServiceApp != null) ioTServiceApp.clearAppData();
    }

    protected IoTContext factoryContext() {
        return new CommonIoTContext();
    }

    protected IDao factoryDao(IoTContext context, String dbName, int dbVersion, Class[] classEntities, DaoEntityHandler.DaoEntityHandlerCallback converterCallback, HashMap<String, Integer> stringObjectHashMap) {

        // The anonymous handler captures classEntities and converterCallback, so later calls to it
        // see the arrays and callback given here.
        return new SqliteAppHandler(new SqliteAppConnection(dbName, dbVersion)) {
            @Override
            protected Class[] classEntities() {
                return classEntities;
            }

            @Override
            public DaoColumnConverter getConverter(Class entity) {
                if (converterCallback == null) return null;
                return converterCallback.getConverter(entity);
            }
        };
    }

    protected IoTRunnableHandler factoryRunnableHandler() {
        return new CommonRunnableHandler();
    }

    protected IoTPreferenceUtil factoryPreferenceUtil(String prefName) {
        // Every preference utility shares the one prefDao and is told apart only by prefName.
        return new PreferenceUtilImpl(prefName, prefDao);
    }

    protected ILogR factoryLogR() {
        // Without a log callback the default logger CommonLogR is used.
        if (logCallback != null)
            return new CommonLogString(logCallback);
        return new CommonLogR();
    }

    protected IoTUsbManager factoryUsbManager() {
        return new CommonUsbManager();
    }

    protected IoTNetworkManager factoryNetworkManager() {
        return new PiNetworkManager();
    }

    protected IoTMDnsServiceHandler factoryMDnsServiceHandler() {
        return new CommonMdnsServiceHandler();
    }

    protected IoTMDnsDiscoveryHandler factoryMDnsDiscoveryHandler() {
        return new CommonMdnsDiscoveryHandler();
    }

    protected File factoryFile(String filePath) {
        return new File(filePath);
    }

    protected File getRootDirApp() {
        // Uses the JVM temp directory as the app root, so anything placed there goes wherever
        // java.io.tmpdir points.
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
