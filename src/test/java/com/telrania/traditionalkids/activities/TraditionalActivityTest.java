/*
 * Robolectric tests of TraditionalActivity, an editor whose main layer in mainStickerLayout is the
 * cut-out photo and whose added stickers go into stickerLayout; currentSticker and isStickerMode
 * say which layer the tools act on. Each test launches it with a 120 by 160 PNG passed as
 * IMAGE_PATH. The tests then drive the suits and styles tabs, whose pages and images arrive
 * asynchronously, so they poll with waitFor. They also cover the sticker tools, which start other
 * activities for results; changing the photo through permission, picker, free crop and erase/crop;
 * saving; and the back and hide buttons. Static activity fields and the Picasso singleton outlive
 * a test, so setUp resets them before each one.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.EditorTestSupport.assertSaved;
import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.Picasso;
import com.telrania.traditionalkids.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class TraditionalActivityTest {
    /**
     * Holds the PNGs each test writes; JUnit deletes the folder after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit starts this ExternalResource before each test and stops it after; the suit and style
     * pages these tests wait for load while it runs.
     */
    @Rule
    public final org.junit.rules.ExternalResource server = contentServer();

    @Before
    public void setUp() throws Exception {
        // Both fields are static, and changePhotoGoesThroughFreeCropAndEraseAndReplacesTheLayer
        // leaves isRunning true, so they are reset before every test.
        CategoriesActivity.selectedCategory = 0;
        TraditionalActivity.isRunning = false;
        // Picasso keeps one instance for the process; each test's application needs its own.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        // The field is private, so it is made accessible before it is set to null;
        // Picasso.setSingletonInstance refuses to run while a singleton already exists.
        singleton.setAccessible(true);
        singleton.set(null, null);
        // No memory cache, so a target load always waits for the looper (and a held target).
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).memoryCache(com.squareup.picasso.Cache.NONE).build());
    }

    private String png(String name, int w, int h, int argb) throws Exception {
        return TestImages.png(tmp.getRoot(), name, w, h, argb);
    }

    /**
     * Writes a 120 by 160 PNG in a half-transparent colour and starts the activity with its path;
     * setup() takes the activity through create, start and resume.
     */
    private TraditionalActivity launch() throws Exception {
        Intent intent = new Intent(app(), TraditionalActivity.class)
                .putExtra(IMAGE_PATH, png("person.png", 120, 160, 0x80FF0000));
        return Robolectric.buildActivity(TraditionalActivity.class, intent).setup().get();
    }

    /**
     * Expects the view to hold a BitmapDrawable; any other drawable throws ClassCastException
     * here.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void cutOutIsTheMainLayerAndModeChangerToggles() throws Exception {
        TraditionalActivity a = launch();
        ImageView main = (ImageView) a.mainStickerLayout.getChildAt(0);
        assertSame(main, a.currentSticker);
        assertEquals(120, bitmapOf(main).getWidth());
        assertEquals(a.screenWidth, a.saveLayout.getLayoutParams().width);
        // The save area keeps a 612 to 850 aspect at full screen width: for a 360-pixel screen the
        // height is 360 / 612 * 850 = 500, and the int cast drops any fraction.
        assertEquals((int) (a.screenWidth / 612f * 850f), a.saveLayout.getLayoutParams().height);

        // With no sticker added yet, the mode changer only shows a toast. Once showBitmap has
        // added one, each click flips isStickerMode between 0 and 1, and currentSticker moves
        // between the main layer and that same sticker view.
        a.modeChanger.performClick();
        assertEquals("Sticker hasn't been added", ShadowToast.getTextOfLatestToast());
        a.showBitmap(BitmapFactory.decodeFile(png("s.png", 40, 40, 0x8000FF00)), 0);
        ImageView sticker = a.currentSticker;
        assertEquals(1, a.isStickerMode);
        a.modeChanger.performClick();
        assertEquals(0, a.isStickerMode);
        assertSame(main, a.currentSticker);
        a.modeChanger.performClick();
        assertEquals(1, a.isStickerMode);
        assertSame(sticker, a.currentSticker);
    }

    @Test
    public void suitsTabPutsLocalAndLoadedSuitsOn() throws Exception {
        TraditionalActivity a = launch();
        // The traditional tab shows the local suits list; row 1 is a built-in suit image, and row
        // 0 opens the downloadable suits.
        a.findViewById(R.id.ll_traditional).performClick();
        assertEquals(View.VISIBLE, a.localSuitsList.getVisibility());
        row(a.localSuitsList, 1).performClick();
        assertEquals(R.drawable.image_suit_01, shadowOf(a.suitsImage.getDrawable()).getCreatedFromResId());

        // "more": suit categories of the boy list, then the first style's pages (two of them)
        row(a.localSuitsList, 0).performClick();
        assertEquals(View.VISIBLE, a.suitsLayout.getVisibility());
        // Each poll scrolls to the last row so that the list asks for the following page; the two
        // pages of the first style make six rows together.
        waitFor(() -> {
            if (a.suitAdapter != null) a.suitsList.scrollToPosition(a.rowItems.size() - 1);
            return a.rowItems.size() == 6;
        });
        assertNull(a.suitItems.get(1).cursor); // the second page is the last
        assertEquals(2, a.categoryAdapter.getItemCount());
        assertEquals(1526, a.styleId);

        Drawable before = a.suitsImage.getDrawable();
        a.suitsList.scrollToPosition(0);
        row(a.suitsList, 0).findViewById(R.id.image_suits).performClick();
        System.gc(); // Picasso holds the target weakly
        // The suit image reaches suitsImage through Picasso, and the layout turns GONE only after
        // that, so the test waits for it and then checks that the drawable was replaced by the
        // 64-pixel-wide image.
        waitFor(() -> a.suitsLayout.getVisibility() == View.GONE);
        assertNotSame(before, a.suitsImage.getDrawable());
        assertEquals(64, bitmapOf(a.suitsImage).getWidth());

        // another style category replaces the grid with its own suits, also while a page of the
        // first style is still on its way
        a.suitsLayout.setVisibility(View.VISIBLE);
        // The view is looked up before the page load starts, so the click goes to the second style
        // category.
        View kurta = row(a.suitCategoryList, 1).findViewById(R.id.text_name);
        // Counts the server replies the activity has handled, so the test can wait for both the
        // page load it starts itself and the one the click starts.
        var replies = repliesHandled();
        // Starts a next-page load for the first style, using row 0's cursor, just before switching
        // to the second category. The check then shows that only the second category's 2 rows and
        // style id remain, so the late page of the first style added nothing.
        TraditionalActivity.loadSuits(a, ((models.Frame) a.rowItems.get(0)).cursor);
        kurta.performClick();
        waitFor(() -> replies.get() == 2);
        assertEquals(2, a.rowItems.size());
        assertEquals(1527, a.styleId);
    }

    @Test
    public void stylesTabAddsAStickerLayer() throws Exception {
        TraditionalActivity a = launch();
        // The styles tab shows five categories, and the first has 19 subcategories. Choosing one
        // hides the styles layout at once. The picked image arrives later through Picasso as one
        // new view in stickerLayout, which becomes the current sticker with sticker mode on.
        a.findViewById(R.id.ll_styles).performClick();
        assertEquals(View.VISIBLE, a.stylesCategoryList.getVisibility());
        assertEquals(5, a.backgroundCategoryAdapter.getItemCount());
        row(a.stylesCategoryList, 0).performClick();
        assertEquals(View.VISIBLE, a.stylesLayout.getVisibility());
        assertEquals(19, a.subCategoryAdapter.getItemCount());

        row(a.stylesSubCategoryList, 0).findViewById(R.id.image_bg_sub_category).performClick();
        System.gc(); // Picasso holds the target weakly
        assertEquals(View.GONE, a.stylesLayout.getVisibility());
        waitFor(() -> a.stickerLayout.getChildCount() == 1);
        assertSame(a.stickerLayout.getChildAt(0), a.currentSticker);
        assertEquals(1, a.isStickerMode);
    }

    @Test
    public void stickerToolsWorkOnTheCurrentSticker() throws Exception {
        TraditionalActivity a = launch();
        a.showBitmap(BitmapFactory.decodeFile(png("s.png", 40, 40, 0x8000FF00)), 0);
        ImageView sticker = a.currentSticker;
        ShadowActivity shadow = shadowOf(a);

        // Erase starts NewEraseCropActivity with request code 4 and hands over the current
        // sticker's own bitmap object through the static sharedBitmap. An OK result with
        // IMAGE_PATH replaces that sticker's bitmap, so its width becomes the returned file's 30.
        a.eraseButton.performClick();
        ShadowActivity.IntentForResult erase = shadow.getNextStartedActivityForResult();
        assertEquals(NewEraseCropActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals(4, erase.requestCode);
        assertSame(bitmapOf(sticker), NewEraseCropActivity.sharedBitmap);
        shadow.receiveResult(erase.intent, Activity.RESULT_OK, new Intent().putExtra(IMAGE_PATH, png("e.png", 30, 30, 0x400000FF)));
        assertEquals(30, bitmapOf(sticker).getWidth());

        // Paint works the same way with request code 3 and StickerPaintActivity; the returned
        // 20-pixel file replaces the sticker's bitmap.
        a.paintButton.performClick();
        ShadowActivity.IntentForResult paint = shadow.getNextStartedActivityForResult();
        assertEquals(StickerPaintActivity.class.getName(), paint.intent.getComponent().getClassName());
        assertEquals(3, paint.requestCode);
        shadow.receiveResult(paint.intent, Activity.RESULT_OK, new Intent().putExtra(IMAGE_PATH, png("p.png", 20, 20, 0x40FF00FF)));
        assertEquals(20, bitmapOf(sticker).getWidth());

        a.flipButton.performClick();
        // The flip is not applied at once, so the main looper's clock is advanced 500 ms before
        // rotationY is expected at 180.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(180f, sticker.getRotationY(), 0.01f);

        ((SeekBar) a.findViewById(R.id.sb_alpha)).setProgress(100);
        assertEquals(100, sticker.getImageAlpha());

        // Deleting a sticker removes it and makes the main layer current again; deleting while the
        // main layer is current only shows a toast and keeps it.
        a.deleteButton.performClick();
        assertEquals(0, a.stickerLayout.getChildCount());
        assertSame(a.mainStickerLayout.getChildAt(0), a.currentSticker);
        a.deleteButton.performClick();
        assertEquals("Main image can't be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.mainStickerLayout.getChildCount());
    }

    @Test
    public void changePhotoGoesThroughFreeCropAndEraseAndReplacesTheLayer() throws Exception {
        TraditionalActivity a = launch();
        // Changing the photo sets the static isRunning and first asks for permissions with request
        // code 1. The test grants them and delivers the result itself; 0 is
        // PackageManager.PERMISSION_GRANTED.
        a.findViewById(R.id.image_women).performClick();
        assertTrue(TraditionalActivity.isRunning);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0});

        // the picker answers with one photo, which goes to free crop
        String picked = png("picked.png", 50, 50, 0xFF00FFFF);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(picked));
        Intent next = next(a);
        assertEquals(picked, next.getStringExtra(IMAGE_PATH));
        // The free crop screen is built from the intent the editor started. The touch path runs
        // one pixel inside the view's corners, so the crop keeps almost the whole photo, and Crop
        // finishes the screen only after the test has waited for it.
        FreeCropActivity crop = Robolectric.buildActivity(FreeCropActivity.class, next).setup().get();
        int w = crop.cropView.getWidth(), h = crop.cropView.getHeight();
        touch(crop.cropView, MotionEvent.ACTION_DOWN, 1, 1);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, w - 1, 1);
        touch(crop.cropView, MotionEvent.ACTION_MOVE, w - 1, h - 1);
        touch(crop.cropView, MotionEvent.ACTION_UP, 1, h - 1);
        crop.findViewById(R.id.ll_crop).performClick();
        waitFor(crop::isFinishing);

        // erase/crop's done sends NOTIFY to this running screen: the photo replaces the main layer
        EraseCropActivity erase = Robolectric.buildActivity(EraseCropActivity.class, next(crop)).setup().get();
        erase.findViewById(R.id.erase_tool_done).performClick();
        ImageView main = (ImageView) a.mainStickerLayout.getChildAt(0);
        waitFor(() -> bitmapOf(main).getPixel(bitmapOf(main).getWidth() / 2, bitmapOf(main).getHeight() / 2) == 0xFF00FFFF);
    }

    @Test
    public void doneSavesAndBroadcastsThePath() throws Exception {
        TraditionalActivity a = launch();
        // assertSaved clicks Done through the runnable and checks the save; the test name says the
        // path is also broadcast.
        assertSaved(a, () -> a.findViewById(R.id.done).performClick());
    }

    @Test
    public void backHideAndHelpButtons() throws Exception {
        TraditionalActivity a = launch();
        a.findViewById(R.id.image_sticker_help).performClick();
        assertEquals(View.VISIBLE, a.helpButton.getVisibility());
        a.helpButton.performClick();
        assertEquals(View.GONE, a.helpButton.getVisibility());
        a.stylesLayout.setVisibility(View.VISIBLE);
        a.findViewById(R.id.image_styles_hide).performClick();
        assertEquals(View.GONE, a.stylesLayout.getVisibility());
        a.findViewById(R.id.image_sb_back).performClick();
        assertEquals(View.GONE, a.alphaLayout.getVisibility());

        a.suitsLayout.setVisibility(View.VISIBLE);
        // With the suits layout open, back only closes it; backAsksBeforeExit then checks the back
        // press that would leave the screen.
        a.onBackPressed();
        assertEquals(View.GONE, a.suitsLayout.getVisibility());
        backAsksBeforeExit(a);
    }
}
