/*
 * Checks VariantHolder, whose constructors each set it up for a different role: an object pool, a
 * writer of a code and entries as JSON, an event dispatcher, a varint reader over a
 * BufferedInputSource, and a hasher of word windows. Each test builds its own instances, so
 * nothing is shared between tests, and Robolectric supplies the Android JsonWriter and Base64
 * classes the tests use.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void poolHandsBackTheLastReleasedAndRefusesDuplicatesAndOverflow() {
        // A pool with zero capacity is refused when it is built.
        assertThrows(IllegalArgumentException.class, () -> new VariantHolder(0, 1));
        VariantHolder pool = new VariantHolder(2, 1);
        Object a = new Object();
        Object b = new Object();
        assertNull(pool.acquire());
        assertTrue(pool.release(a));
        assertTrue(pool.release(b));
        assertFalse(pool.release(new Object()));
        // The pool is full here, yet releasing a a second time throws instead of returning false,
        // so the duplicate check runs before the capacity check.
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        // Acquire returns the most recently released object first, then the earlier one, then null
        // once the pool is empty.
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void jsonWriterPutsTheCodeFirstThenTheEntries() throws Exception {
        Map<String, Object> entries = new LinkedHashMap<>();
        entries.put("name", "x");
        entries.put("n", 2);
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        // writeJson adds a "params" member to the object the caller has already opened, so
        // beginObject and endObject stay with the caller; inside it the code comes first under
        // "firstline", followed by the entries in the map's insertion order.
        new VariantHolder(7, entries).writeJson(writer);
        writer.endObject();
        writer.close();
        assertEquals("{\"params\":{\"firstline\":{\"code\":7},\"name\":\"x\",\"n\":2}}", out.toString());
    }

    @Test
    public void eventsGoToTheListenerOfTheirKind() {
        AdEvent ad = new AdEvent();
        StatusEvent status = new StatusEvent();
        List<Object> seen = new ArrayList<>();
        // The cast decides which listener type accept receives; each listener gets the held event
        // and code, and the list records them in that order.
        new VariantHolder(ad, 3).accept((AdEventListener) (event, code) -> seen.addAll(Arrays.asList(event, code)));
        new VariantHolder(status, 4).accept((StatusEventListener) (event, code) -> seen.addAll(Arrays.asList(event, code)));
        assertEquals(Arrays.asList(ad, 3, status, 4), seen);
    }

    @Test
    public void varintTakesItsLengthFromTheFirstByteAndKeepsWideValues() {
        VariantHolder reader = new VariantHolder(3);
        BufferedInputSource input = new BufferedInputSource(new byte[]{0x41, 0x02, 0x0F, -1, -1, -1, -1, 0});
        // The leading zero bits of the first byte give the number of extra bytes: 0x41 is
        // 01000001, with one zero, so the value has two bytes, and the bit after the marker (1)
        // followed by 0x02 gives 0x102.
        assertEquals(0x102L, reader.readVarint(input));
        // 0x0F has four leading zeros, so the value has five bytes: the marker leaves 111, four
        // 0xFF bytes follow, and the result 0x7FFFFFFFF is beyond the int range.
        assertEquals(0x7FFFFFFFFL, reader.readVarint(input));
        // A zero first byte has no marker and yields Long.MIN_VALUE; size ends at 7, which equals
        // the 2 + 5 bytes of the two well-formed values.
        assertEquals(Long.MIN_VALUE, reader.readVarint(input));
        assertEquals(7, reader.size);
    }

    @Test
    public void phraseHashCoversEachSixWordWindowOfTheLowerCasedLinesOnce() {
        VariantHolder hasher = new VariantHolder(10, 4);
        // Lines with no words give an empty string.
        assertEquals("", hasher.hashLines(lines("", "")));
        String seven = hasher.hashLines(lines("One two three four five six Seven"));
        assertEquals(seven, hasher.hashLines(lines("one two three four five six seven")));
        // Seven words make two six-word windows, and each adds 4 bytes, the second constructor
        // argument, to the decoded hash.
        assertEquals(2 * 4, Base64.decode(seven, Base64.DEFAULT).length);
        // the rolled hash of the second window is the hash of the same six words on their own line
        assertEquals(seven, hasher.hashLines(lines("one two three four five six seven", "two three four five six seven")));
        // With a first argument of 1, only one 4-byte hash is kept, even though the line has two
        // windows.
        assertEquals(4, Base64.decode(new VariantHolder(1, 4).hashLines(lines("a b c d e f g")), Base64.DEFAULT).length);
    }

    private static ArrayList<String> lines(String... lines) {
        return new ArrayList<>(Arrays.asList(lines));
    }
}
