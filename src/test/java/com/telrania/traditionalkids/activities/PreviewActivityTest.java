/*
 * Robolectric tests of the photo source screen. open() grants the given permissions and registers
 * a camera activity for the image-capture action before building the screen, so the camera button
 * has something to launch. The tests follow the camera path through the runtime permission request
 * and a captured file, the gallery path through the image picker's config and its unsupported,
 * unreadable and good results, and start-up with its animations, media permission request and exit
 * dialog. Each good image opens the categories screen with its path, and this screen finishes.
 */
package com.telrania.traditionalkids.activities;

import static com.telrania.traditionalkids.activities.HomeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import com.esafirm.imagepicker.features.*;
import com.telrania.traditionalkids.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import picker.PickerConfig;
import testutil.TestImages;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String MEDIA = "android.permission.READ_MEDIA_IMAGES";

    private PreviewActivity open(String... granted) {
        grant(granted);
        resolvable(new Intent("android.media.action.IMAGE_CAPTURE"), "com.example.camera");
        return Robolectric.buildActivity(PreviewActivity.class).setup().get();
    }

    @Test
    public void cameraAsksPermissionThenPhotoOpensCategories() throws Exception {
        var a = open(MEDIA);
        a.findViewById(R.id.image_camera).performClick();
        var request = shadowOf(a).getLastRequestedPermission();
        assertEquals(CAMERA, request.requestedPermissions[0]);
        grant(CAMERA);
        // The permission result is delivered by hand with result 0, the granted code, after the
        // camera permission is also granted in the shadow, so a later permission check passes too.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        var capture = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        // The capture intent carries an output extra, and the photo's path is kept in imagePath: a
        // .jpg whose name starts with IMG_, in a Pictures folder.
        assertNotNull(capture.intent.getParcelableExtra("output"));
        File photo = new File(a.imagePath);
        assertTrue(photo.getName().startsWith("IMG_") && photo.getName().endsWith(".jpg"));
        assertEquals("Pictures", photo.getParentFile().getName());
        // The test writes an image at that path before returning RESULT_OK with no data, so the
        // screen has to read the file itself.
        TestImages.png(photo.getParentFile(), photo.getName(), 40, 30, 0xFF112233);
        shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
        var categories = opened(a, CategoriesActivity.class);
        assertEquals(photo.getAbsolutePath(), categories.getStringExtra(IMAGE_PATH));
        assertTrue(a.isFinishing());
    }

    @Test
    public void galleryPickOpensCategories() throws Exception {
        var a = open(MEDIA);
        a.findViewById(R.id.image_gallery).performClick();
        var pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), target(pick.intent));
        var config = (PickerConfig) pick.intent.getSerializableExtra(ImagePickerActivity.EXTRA_CONFIG);
        assertEquals(ImagePickerMode.SINGLE, config.mode);
        assertEquals(ReturnMode.ALL, config.returnMode);
        assertTrue(config.folderMode && config.showCamera);
        // A file named .gif is refused even though its content is PNG data.
        var gif = TestImages.png(a.getCacheDir(), "anim.gif", 10, 10, 0xFF00FF00);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked(gif));
        assertEquals("Unsupported image", ShadowToast.getTextOfLatestToast());
        // A one-byte .jpg is refused once Robolectric's BitmapFactory stops accepting invalid
        // data; neither refusal finishes the screen.
        var broken = java.nio.file.Files.write(new File(a.getCacheDir(), "broken.jpg").toPath(), new byte[]{1});
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked(broken.toString()));
        assertEquals("Unsupported image", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        var photo = TestImages.png(a.getCacheDir(), "photo.png", 50, 40, 0xFF445566);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, picked(photo));
        // After the good pick, pickedImages holds one image.
        assertEquals(1, a.pickedImages.size());
        var categories = opened(a, CategoriesActivity.class);
        assertEquals(photo, categories.getStringExtra(IMAGE_PATH));
        assertTrue(a.isFinishing());
    }

    @Test
    public void opensAnimatedAsksMediaPermissionAndBackAsksBeforeExit() {
        var a = open();
        assertNotNull(a.findViewById(R.id.image_camera).getAnimation());
        assertNotNull(a.findViewById(R.id.image_gallery).getAnimation());
        // With no permissions granted, start-up requests the media permission.
        assertEquals(MEDIA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        backAsksBeforeExit(a);
    }
}
