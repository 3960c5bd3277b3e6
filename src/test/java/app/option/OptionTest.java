/*
 * Checks that an Option's identity depends only on its key, and that Options looks up, merges and
 * digests its values.
 */
package app.option;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionTest {

    @Test
    public void optionsAreEqualByKeyAloneAndNeedAKey() {
        assertEquals(Option.forKey("quality"), Option.forKeyWithValue("quality", 90));
        assertEquals(Option.forKey("quality").hashCode(), Option.forKeyWithValue("quality", 90).hashCode());
        assertNotEquals(Option.forKey("quality"), Option.forKey("format"));
        // An empty key is rejected when the Option is created.
        assertThrows(IllegalArgumentException.class, () -> Option.forKey(""));
    }

    @Test
    public void optionsGiveStoredValuesOrDefaultsAndDigestEachEntry() throws Exception {
        Option<Integer> quality = Option.forKeyWithValue("quality", 90);
        Option<String> format = new Option<>("format", "png", (keyBytes, value, digest) -> {
            digest.update(keyBytes);
            digest.update(value.getBytes(UTF_8));
        });
        Options options = new Options();
        assertEquals(Integer.valueOf(90), options.get(quality));
        // A key that is present with a null value returns null rather than the default, so
        // presence, not nullness, decides when the default applies.
        options.values.put(quality, null);
        assertNull(options.get(quality));
        Options other = new Options();
        other.values.put(format, "jpg");
        // putAll copies the other object's entries into this one.
        options.putAll(other);
        assertEquals("jpg", options.get(format));

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        // The digest covers only the bytes of "format" and then "jpg": the updater receives the
        // key's UTF-8 bytes, and the quality entry adds nothing.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("formatjpg".getBytes(UTF_8)), digest.digest());
    }
}
