/*
 * Tests CategoriesActivity, the hub that shows the chosen photo above a 3x3 grid of tools. open
 * writes a 200x100 photo, launches with its path and waits for the preview and the grid. tap
 * clicks a cell and returns what next(a) gives back, so each test can check which screen a cell
 * opens. Other tests cover the NOTIFY_DONE reload, the permission flow on save and the manifest
 * declaration that flow needs.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.telrania.traditionalkids.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private CategoriesActivity open(String... granted) throws Exception {
        grant(granted);
        var photo = TestImages.png(app().getCacheDir(), "photo.png", 200, 100, 0xFF336699);
        var a = Robolectric.buildActivity(CategoriesActivity.class,
                new Intent(app(), CategoriesActivity.class).putExtra(IMAGE_PATH, photo)).setup().get();
        waitFor(() -> a.previewImage.getDrawable() != null && a.categoriesView.getAdapter() != null);
        return a;
    }

    private static Bitmap shown(CategoriesActivity a) {
        return ((BitmapDrawable) a.previewImage.getDrawable()).getBitmap();
    }

    private static Intent tap(CategoriesActivity a, int cell) {
        a.categoriesView.findViewHolderForAdapterPosition(cell).itemView.performClick();
        return next(a);
    }

    @Test
    public void showsPhotoAndGridAndBackAsksBeforeExit() throws Exception {
        var a = open();
        assertNotNull(shown(a));
        assertEquals(9, a.categoriesView.getAdapter().getItemCount());
        var cell = a.categoriesView.findViewHolderForAdapterPosition(0).itemView;
        // Cells take a third of the screen width and a third of the grid's measured height, making
        // a 3x3 layout for the 9 cells.
        assertEquals(a.screenWidth / 3, cell.getLayoutParams().width);
        assertEquals(a.categoriesView.getMeasuredHeight() / 3, cell.getLayoutParams().height);
        a.findViewById(R.id.ll_back).performClick();
        // The back button asks first: declining keeps the screen, and a back press followed by
        // accepting finishes it.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void cellsOpenTheirToolsWithThePhoto() throws Exception {
        var a = open();
        var girl = tap(a, 1);
        assertEquals(FreeCropActivity.class.getName(), target(girl));
        assertEquals(a.imagePath, girl.getStringExtra(IMAGE_PATH));
        // Cell 1 opens FreeCropActivity with the same path and sets the static selectedCategory,
        // leaving isEraseMode off; cell 3 turns erase mode on.
        assertEquals(1, CategoriesActivity.selectedCategory);
        assertFalse(EraseCropActivity.isEraseMode);
        tap(a, 3);
        assertTrue(EraseCropActivity.isEraseMode);
        assertEquals(BeautyActivity.class.getName(), target(tap(a, 2)));
        assertEquals(BlurActivity.class.getName(), target(tap(a, 5)));
        assertEquals(FiltersActivity.class.getName(), target(tap(a, 6)));
        assertEquals(EffectsActivity.class.getName(), target(tap(a, 7)));
        assertEquals(FramesActivity.class.getName(), target(tap(a, 4)));
        // Cell 8 starts a chooser rather than one of the app's screens.
        assertEquals(Intent.ACTION_CHOOSER, tap(a, 8).getAction());
        offline();
        // Offline, the frames cell shows a toast instead of opening.
        tap(a, 4);
        assertEquals("Please enable internet for frames", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneBroadcastReloadsPreview() throws Exception {
        var a = open();
        var before = shown(a);
        var edited = TestImages.png(app().getCacheDir(), "edited.png", 100, 100, 0xFFAA0000);
        // A done broadcast with a new path replaces imagePath and reloads the preview as a new
        // bitmap.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent("android.intent.action.NOTIFY_DONE").putExtra(IMAGE_PATH, edited));
        idle();
        assertEquals(edited, a.imagePath);
        assertNotSame(before, shown(a));
    }

    @Test
    public void saveOpensResultScreenOncePermitted() throws Exception {
        var a = open();
        // Cleared so the later check proves this save produced the bitmap.
        FinalView.finalBitmap = null;
        a.findViewById(R.id.ll_save).performClick();
        var request = shadowOf(a).getLastRequestedPermission();
        // The first save only asks for permission, with request code 10.
        assertEquals(10, request.requestCode);
        next(a);
        grant(request.requestedPermissions);
        // A result of 0, PackageManager.PERMISSION_GRANTED, lets the save go on and open
        // FinalView; the second save, with the permission held, opens it directly.
        a.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{0});
        opened(a, FinalView.class);
        assertNotNull(FinalView.finalBitmap);
        a.findViewById(R.id.ll_save).performClick();
        opened(a, FinalView.class);
    }

    /** Below API 33 Save asks for WRITE_EXTERNAL_STORAGE, which is only granted where the manifest declares it. */
    @Test
    public void storageWriteIsDeclaredForEveryApiThatSaveAsksItOn() throws Exception {
        // Reads the manifest by a path relative to the working directory, so the test must run
        // from the module root. If the permission isn't declared, max stays 0 and the check fails;
        // 32 is the last API level below 33.
        var uses = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.File("src/main/AndroidManifest.xml")).getElementsByTagName("uses-permission");
        int max = 0;
        for (int i = 0; i < uses.getLength(); i++) {
            var e = (org.w3c.dom.Element) uses.item(i);
            if (e.getAttribute("android:name").equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                max = Integer.parseInt(e.getAttribute("android:maxSdkVersion"));
        }
        assertEquals(32, max);
    }

}
