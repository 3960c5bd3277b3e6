package loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.loaders.SuitLoadTask;
import contentserver.ContentServer;
import models.Frame;
import models.NumberedCategory;
import widgets.ActionPanel;

@RunWith(RobolectricTestRunner.class)
public class SuitsLoaderTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 500 && list.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(!list.isEmpty());
    }

    @Test
    public void pagesFollowTheCursorToTheLastPage() throws Exception {
        List<List<Frame>> pages = new ArrayList<>();
        new SuitsLoader(1526, null, pages::add);
        waitFor(pages);
        List<Frame> first = pages.remove(0);
        assertEquals(4, first.size());
        assertTrue(first.get(0).imageUrl.endsWith("/images/trad_suit_1.png"));
        assertEquals(server.baseUrl() + "/1526/2", first.get(3).cursor);

        new SuitsLoader(1526, first.get(3).cursor, pages::add);
        waitFor(pages);
        assertEquals(2, pages.get(0).size());
        assertNull(pages.get(0).get(1).cursor);
    }

    @Test
    public void suitCategoriesOfTheGirlList() throws Exception {
        List<NumberedCategory> got = new ArrayList<>();
        new SuitLoadTask(new ActionPanel.Listener() {
            @Override
            public void onNumberedCategoriesLoaded(ArrayList<NumberedCategory> categories) {
                got.addAll(categories);
            }
        }, 1554);
        waitFor(got);
        assertEquals(2, got.size());
        assertEquals("Lehenga", got.get(0).name);
        assertEquals(1555, got.get(0).id);
    }
}
