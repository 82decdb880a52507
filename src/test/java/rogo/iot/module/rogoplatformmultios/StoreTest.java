/*
 * Every test starts the desktop platform on a temporary folder through Platforms.start.
 * Persistence is checked by starting again on the same folder: the new platform must read back
 * what the last one wrote. Thing has one field per DaoData kind plus a UUID stored through
 * UUID_TEXT. things() opens the same "things" store on each call, so a second call sees the first
 * one's rows and tables.
 */
package rogo.iot.module.rogoplatformmultios;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rogo.iot.module.platform.IoTPreferenceUtil;
import rogo.iot.module.platform.dao.DaoColumnConverter;
import rogo.iot.module.platform.dao.DaoEntity;
import rogo.iot.module.platform.dao.DaoField;
import rogo.iot.module.platform.dao.DaoPrimary;
import rogo.iot.module.platform.dao.IDao;
import rogo.iot.module.platform.service.IoTServiceApp;
import soldavex.SqliteAppConnection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rogo.iot.module.rogoplatformmultios.Platforms.start;

/**
 * Jobs 1 to 5: start, preferences, entity store, service app and reset.
 */
public class StoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startHandsBackThePlatformOrNullForAMissingFolder() {
        // The folder exists, so the callback gets a platform.
        assertNotNull(start(folder.getRoot(), null));
        // A folder that does not exist makes the callback get null, the same case Example reports
        // as a store that did not open.
        assertNull(start(new File(folder.getRoot(), "missing"), null));
    }

    @Test
    public void preferencesSurviveANewStart() {
        IoTPreferenceUtil pref = start(folder.getRoot(), null).facPreferenceUtil("settings");
        pref.setString("name", "hub");
        pref.setInt("count", 7);
        // 1L << 40 is beyond int range, so this checks that a long keeps all its bits.
        pref.setLong("big", 1L << 40);
        pref.setFloat("ratio", 1.5f);
        pref.setBoolean("on", true);
        pref.setString("gone", "x");
        // The removal must persist too: the fresh start below must find "gone" absent.
        pref.removePropertie("gone");

        IoTPreferenceUtil again = start(folder.getRoot(), null).facPreferenceUtil("settings");
        assertEquals("hub", again.getString("name"));
        assertEquals(7, again.getInt("count"));
        assertEquals(1L << 40, again.getLong("big"));
        // 1.5 is exact in binary floating point, so a tolerance of zero is fair.
        assertEquals(1.5f, again.getFloat("ratio"), 0f);
        assertEquals(true, again.getBoolean("on"));
        assertNull(again.getString("gone"));
        // With no default, a missing int reads -1 and a missing boolean reads false.
        assertEquals(-1, again.getInt("none"));
        assertFalse(again.getBoolean("none"));
        assertEquals(3, again.getInt("none", 3));
        assertEquals("def", again.getString("none", "def"));

        again.clearPref();
        // After clearPref, even a fresh start finds nothing, so the clear reaches the stored data
        // too.
        assertNull(start(folder.getRoot(), null).facPreferenceUtil("settings").getString("name"));
    }

    /**
     * One field per DaoData kind, with id the primary key and uuid needing a converter.
     */
    @DaoEntity(tableName = "Thing")
    public static class Thing {
        @DaoPrimary
        @DaoField("id")
        String id;
        @DaoField("count")
        int count;
        @DaoField("stamp")
        long stamp;
        @DaoField("enabled")
        boolean enabled;
        @DaoField("raw")
        byte[] raw;
        @DaoField("nums")
        int[] nums;
        @DaoField("names")
        String[] names;
        /**
         * UUID is not a plain type, so DaoEntityHandler reports STRING and asks the callback for a
         * converter.
         */
        @DaoField("uuid")
        UUID uuid;
    }

    /**
     * Stores a UUID as its standard text and parses it back; obj.toString() throws
     * NullPointerException for a null UUID.
     */
    static final DaoColumnConverter UUID_TEXT = new DaoColumnConverter() {
        @Override
        public String fromObjToString(Object obj) {
            return obj.toString();
        }

        @Override
        public Object fromStringToOBj(String str) {
            return UUID.fromString(str);
        }
    };

    /** Starts the platform on the folder and hands back its "things" store of Thing entities. */
    private IDao things() {
        // The lambda gives UUID_TEXT for UUID and null for every other type; a null context and an
        // empty map are passed as they are.
        return start(folder.getRoot(), null).facDao(null, "things", 1, new Class[]{Thing.class},
                entity -> entity == UUID.class ? UUID_TEXT : null, new HashMap<>());
    }

    @Test
    public void entitiesComeBackEqualAndTheSameKeyReplaces() {
        IDao dao = things();
        List<Boolean> connected = new ArrayList<>();
        dao.connectDb(connected::add);
        // The list is checked right after the call, so connectDb must report true before it
        // returns.
        assertEquals(Arrays.asList(true), connected);

        Thing thing = new Thing();
        thing.id = "a";
        thing.count = 1;
        thing.stamp = 1L << 35;
        thing.enabled = true;
        // -1 checks signed bytes, the empty int array the empty case, and "y z" a space inside an
        // item.
        thing.raw = new byte[]{-1, 0, 7};
        thing.nums = new int[]{};
        thing.names = new String[]{"x", "y z"};
        thing.uuid = UUID.randomUUID();
        dao.insertOrReplace(thing);
        thing.count = 2;
        // Same id "a", so this replaces the row; the read below must see count 2.
        dao.insertOrReplace(thing);

        // getItem matches on the id column, the primary key.
        Thing back = (Thing) dao.getItem(Thing.class, "id", "a");
        assertEquals(2, back.count);
        assertEquals(thing.stamp, back.stamp);
        assertEquals(true, back.enabled);
        assertArrayEquals(thing.raw, back.raw);
        assertArrayEquals(thing.nums, back.nums);
        assertArrayEquals(thing.names, back.names);
        assertEquals(thing.uuid, back.uuid);
    }

    @Test
    public void theConnectionKeepsWorkingAfterConnectAndAFailedInsert() {
        IDao dao = things();
        dao.connectDb(ok -> { });
        // A separate connection opened on the database named "things" sees the table the dao
        // created.
        SqliteAppConnection connection = new SqliteAppConnection("things", 1);
        connection.connectDb(ok -> { });
        assertTrue(connection.isTableExist("Thing"));
        assertFalse(connection.isTableExist("None"));

        Thing thing = new Thing();
        thing.id = "a";
        thing.uuid = UUID.randomUUID();
        dao.insertOrReplace(thing);
        thing.uuid = null;
        // With uuid null this insert fails; the store must still accept clearDb and a new connect
        // afterwards.
        dao.insertOrReplace(thing);
        dao.clearDb();
        IDao again = things();
        again.connectDb(ok -> { });
        // After clearDb no row has id "a", yet getItem still returns a Thing, with id null.
        assertNull(((Thing) again.getItem(Thing.class, "id", "a")).id);
    }

    @Test
    public void serviceAppRunsFirstAndResetEmptiesTheStore() {
        CommonIoTPlatform platform = start(folder.getRoot(), null);
        List<String> calls = new ArrayList<>();
        // Records the call order: run first, then onConnected, then clearAppData during the reset.
        platform.startServiceApp(new IoTServiceApp() {
            @Override
            public void run() {
                calls.add("run");
            }

            @Override
            public void clearAppData() {
                calls.add("clearAppData");
            }
        }, () -> calls.add("onConnected"));
        // Written after startServiceApp so the reset has a preference to clear.
        platform.facPreferenceUtil("settings").setString("name", "hub");
        platform.resetAppData();

        assertEquals(Arrays.asList("run", "onConnected", "clearAppData"), calls);
        // A fresh start must find the preference gone, so the reset clears stored data as well.
        assertNull(start(folder.getRoot(), null).facPreferenceUtil("settings").getString("name"));
    }
}
