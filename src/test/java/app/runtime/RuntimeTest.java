/*
 * Tests the data runtime's operation decoding, its file-backed stores and its object collection.
 * Before each test, Plugins is pointed at a fresh temporary folder, so every file a test writes or
 * reads lives under folder.getRoot() and does not exist at the start.
 */
package app.runtime;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuntimeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        Plugins.set(new Plugins(null, folder.getRoot()));
    }

    @Test
    public void fieldOperationIsDecodedByItsOp() throws Exception {
        FieldOperation increment = new FieldOperation() { };
        // Decoders are looked up by the __op value; this one checks the amount and returns the
        // shared instance.
        ParseDecoder.registerDecoder("Increment", (json, values) -> json.getInt("amount") == 2 ? increment : null);
        assertSame(increment, ParseDecoder.decode(new JSONObject("{\"__op\":\"Increment\",\"amount\":2}"), new ValueDecoder()));
        // An op with no registered decoder throws a RuntimeException whose message names the op,
        // even when the value decoder is null.
        RuntimeException e = assertThrows(RuntimeException.class, () -> ParseDecoder.decode(new JSONObject("{\"__op\":\"Nope\"}"), null));
        assertEquals("Unable to decode operation of type Nope", e.getMessage());
        assertEquals(Arrays.asList(1, "a"), ParseDecoder.toList(new JSONArray("[1,\"a\"]")));
    }

    @Test
    public void deviceTokenTimestampIsWrittenToItsFileAndReadBackOnce() throws Exception {
        // No file has been written yet, so the read gives 0.
        assertEquals(0L, new DeviceTokenReader(new DeviceTokenStore()).call());
        DeviceTokenStore written = new DeviceTokenStore();
        long before = System.currentTimeMillis();
        new DeviceTokenWriter(written).call();
        // The writer stores the current time both in the store and, as decimal text, in the file
        // checked below.
        assertTrue(written.lastModified >= before);
        File file = new File(folder.getRoot(), "GCMRegistrar/deviceTokenLastModified");
        assertEquals(String.valueOf(written.lastModified), new String(Files.readAllBytes(file.toPath()), UTF_8));

        DeviceTokenStore read = new DeviceTokenStore();
        assertEquals(written.lastModified, new DeviceTokenReader(read).call());
        Files.write(file.toPath(), "5".getBytes(UTF_8));
        // A store that has already read its value returns it again without rereading the file, so
        // the rewritten 5 is not seen; a fresh store does read it.
        assertEquals(written.lastModified, new DeviceTokenReader(read).call());
        assertEquals(5L, new DeviceTokenReader(new DeviceTokenStore()).call());
    }

    @Test
    public void currentConfigControllerIsMadeOnceOverTheCurrentConfigFile() {
        // Clearing the cached controller makes getCurrentConfig build a new one, which later calls
        // then return.
        CorePlugins.INSTANCE.configController.set(null);
        ConfigController controller = ParseConfig.getCurrentConfig();
        assertSame(controller, ParseConfig.getCurrentConfig());
        // The controller's store file is "currentConfig" under the temporary root.
        assertEquals(new File(folder.getRoot(), "currentConfig"), controller.store.file);
    }

    @Test
    public void onlyFetchedObjectsWithAnIdAreCollected() {
        Map<String, DataObject> found = new HashMap<>();
        SubscriptionCollector collector = new SubscriptionCollector(null, found);
        DataObject fetched = new DataObject(new DataObject.State("a1", true));
        assertTrue(collector.visit(fetched));
        // visit returns true for every value, so the walk never stops; the unfetched object, the
        // object with a null id and the non-object are all skipped, which leaves only a1 in the
        // map.
        assertTrue(collector.visit(new DataObject(new DataObject.State("b2", false))));
        assertTrue(collector.visit(new DataObject(new DataObject.State(null, true))));
        assertTrue(collector.visit("not an object"));
        assertEquals(Collections.singletonMap("a1", fetched), found);
    }
}
