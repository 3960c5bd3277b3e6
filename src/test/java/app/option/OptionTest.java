package app.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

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
        assertThrows(IllegalArgumentException.class, () -> Option.forKey(""));
    }
}
