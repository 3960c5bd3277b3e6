/*
 * Exercises FinalView, which takes the static finalBitmap and saves a watermarked copy as PNG to
 * the gallery through the content resolver. It then offers share, social, more-apps and gallery
 * actions. Robolectric's content resolver is given output streams for the first two inserted image
 * uris, so the saved bytes can be read back from one buffer. open() waits for savedImagePath,
 * which is set only once the asynchronous save has finished.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import com.telrania.traditionalkids.R;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FinalViewTest {
    @Rule
    public final org.junit.rules.ExternalResource server = contentServer();
    private final Bitmap original = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
    private final java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();

    @Before
    public void setUp() {
        // The activity reads its input from this static, so each test sets it before building the
        // activity.
        FinalView.finalBitmap = original;
        // Ids 1 and 2 both write into saved, so a second save, such as the one after the
        // permission result, also has a stream.
        for (int id = 1; id < 3; id++) {
            shadowOf(app().getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), saved);
        }
    }

    private static List<ShadowContentResolver.InsertStatement> inserts() {
        return shadowOf(app().getContentResolver()).getInsertStatements();
    }

    private FinalView open() throws Exception {
        var a = Robolectric.buildActivity(FinalView.class).setup().get();
        // The gallery save finishes after setup returns, so the path is polled for.
        waitFor(() -> a.savedImagePath != null);
        return a;
    }

    @Test
    public void watermarksSavesOncePngToGalleryAndShares() throws Exception {
        var a = open();
        // FinalView replaces finalBitmap with a new bitmap of the same 90-pixel width.
        assertNotSame(original, FinalView.finalBitmap);
        assertEquals(90, FinalView.finalBitmap.getWidth());
        // A single insert means the image was saved once.
        assertEquals(1, inserts().size());
        var values = inserts().get(0).getContentValues();
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/Traditional Kids", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        byte[] png = saved.toByteArray();
        // Bytes 1–3 of the PNG signature spell "PNG", proving the stream holds PNG data.
        assertTrue(png.length > 8 && png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
        a.findViewById(R.id.image_share).performClick();
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // Share wraps the send intent in a chooser; the inner intent carries the saved uri as its
        // stream.
        assertEquals(Uri.parse(a.savedImagePath), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedGallerySaveClosesTheProgressDialog() throws Exception {
        // Re-registers id 1 with a stream whose every write throws, so the first gallery save
        // fails.
        shadowOf(app().getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new java.io.OutputStream() {
            @Override
            public void write(int b) throws java.io.IOException {
                throw new java.io.IOException("disk full");
            }
        });
        var a = Robolectric.buildActivity(FinalView.class).setup().get();
        waitFor(() -> a.mediaSaveTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
        // A failed save leaves savedImagePath null and must still dismiss the progress dialog.
        assertNull(a.savedImagePath);
        assertFalse(a.mediaSaveTask.progressDialog.isShowing());
    }

    @Test
    public void pauseStopsTheTwoSecondTaskAndResumeStartsItAgain() {
        var controller = Robolectric.buildActivity(FinalView.class).setup();
        java.util.Timer first = controller.get().timer;
        // Pause stops the timer and resume creates a new one.
        controller.pause().resume();
        assertNotSame(first, controller.get().timer);
        // java.util.Timer throws IllegalStateException when scheduling on a cancelled timer, so
        // this proves pause cancelled the first one.
        assertThrows(IllegalStateException.class, () -> first.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void offlineAndMissingImageShowToastsAndClose() {
        // Both failure cases at once, no bitmap and no network: both toasts appear, the missing
        // image's "Error" last, and the activity closes.
        FinalView.finalBitmap = null;
        offline();
        var a = Robolectric.buildActivity(FinalView.class).setup().get();
        assertTrue(ShadowToast.showedToast("Please Enable Internet"));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void facebookStopsOnNotSignedInAndInstagramNeedsTheApp() throws Exception {
        var a = open();
        // The Facebook card stays hidden here, where no one is signed in.
        assertEquals(View.GONE, a.cvFb.getVisibility());
        a.imageInstagram.performClick();
        // Instagram is not installed, so its button only shows a toast.
        assertEquals(a.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(a.getPackageManager()).installPackage(fb);
        // The package is installed and its image/jpeg SEND intent made resolvable, so the Facebook
        // button starts an intent addressed to that package.
        resolvable(new Intent(Intent.ACTION_SEND).setType("image/jpeg").setPackage("com.facebook.katana"), "com.facebook.katana");
        a.imageFb.performClick();
        assertEquals("com.facebook.katana", next(a).getPackage());
    }

    @Test
    public void moreAppsGridAndDeveloperPage() throws Exception {
        var a = open();
        waitFor(() -> a.rvMoreApps.getAdapter() != null);
        // The grid lists three apps from the content server; tapping the third opens that app's
        // store details page.
        assertEquals(3, a.rvMoreApps.getAdapter().getItemCount());
        clickRow(a.rvMoreApps, 2);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.collage", next(a).getDataString());
        a.imageMore.performClick();
        assertTrue(next(a).getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        // Offline, the developer-page button only shows a toast.
        offline();
        a.imageMore.performClick();
        assertEquals(a.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adHiddenGalleryClosesAndPermissionResultSavesAgain() throws Exception {
        var a = open();
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_container_final).getVisibility());
        // Clearing the path lets the wait below see the save repeated by the permission result,
        // which makes a second insert.
        a.savedImagePath = null;
        a.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        waitFor(() -> a.savedImagePath != null);
        assertEquals(2, inserts().size());
        a.findViewById(R.id.ll_gallery).performClick();
        // The gallery button closes the screen.
        assertTrue(a.isFinishing());
    }
}
