/*
 * A single callback object implements several listener interfaces; the constructor picks the
 * target type and stores a matching kind number. onSaved and onResponse choose their branch by
 * kind, and onActivityResult treats 13 as one case and every other kind as the other.
 * onImagesSelected, onCommitContent and onColorSelected cast the target without checking kind.
 * Each branch casts target to the type it expects, so calling a method on an instance built for
 * another target fails with a ClassCastException.
 */
package app.bitmap;

import fragments.ItemsFragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.activity.result.ActivityResultCallback;

import app.image.FileSaveTask;

import app.remote.json.FramePageParser;


import com.telrania.traditionalkids.activities.BeautyActivity;
import com.telrania.traditionalkids.activities.BgActivity;
import com.telrania.traditionalkids.activities.BlurActivity;
import com.telrania.traditionalkids.activities.EffectsActivity;
import com.telrania.traditionalkids.activities.EraseCropActivity;
import com.telrania.traditionalkids.activities.FiltersActivity;
import com.telrania.traditionalkids.activities.FinalView;
import com.telrania.traditionalkids.activities.FrameEditActivity;
import com.telrania.traditionalkids.activities.FreeCropActivity;
import com.telrania.traditionalkids.activities.StickerPaintActivity;
import com.telrania.traditionalkids.activities.TraditionalActivity;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.flask.colorpicker.builder.ColorPickerClickListener;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import app.images.ImagesCallback;

import com.esafirm.imagepicker.features.ImagePickerFragment;
import imagepicker.ImageResultCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import loader.FramePageCallback;
import loader.FramePageLoader;
import loader.PromoAppsLoader;

import media.PickedImage;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.MoreApp;

public final class ActionHandler implements InputConnectionCompat.OnCommitContentListener , FileSaveTask.SaveCallback , Response.Listener , ImagesCallback, ActivityResultCallback, ColorPickerClickListener {
    /**
     * The object every callback acts on; each branch casts it, so its runtime type must match
     * kind.
     */
    public final Object target;
    // Selects which target type and callback branch this instance serves.
    public final int kind;

    /**
     * Swaps in the new selection, then decodes and adds the images one by one; a failure on one
     * image shows a toast and the loop moves on to the next.
     */
    @Override
    public void onImagesSelected(List list) {
        FrameEditActivity frameEditActivity=(FrameEditActivity) target;
        // Clearing first leaves only the latest selection in the list, never earlier picks.
        frameEditActivity.pickedImages.clear();
        frameEditActivity.pickedImages.addAll(list);
        for (PickedImage image : frameEditActivity.pickedImages) {
            try {
               // The second argument is the screen width plus 200, so a 1080-pixel-wide screen
               // passes 1280; the task is started right after pendingBitmap is set for this image.
               frameEditActivity.pendingBitmap = frameEditActivity.adHelper.loadBitmap(image.path, frameEditActivity.screenWidth + 200);
                frameEditActivity.new AddImageTask().execute(new String[0]);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of throwing.
                Toast.makeText(frameEditActivity, "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Kinds 1, 3, 4 and 6 broadcast NOTIFY_DONE with the saved path and finish. Kind 5 picks one
     * of three outcomes, kind 8 hands the path to EraseCropActivity, and every other kind, 9
     * included, returns the path as an activity result.
     */
    @Override
    public void onSaved(String path) {
        switch (kind) {
            case 1:
                BeautyActivity beautyActivity = (BeautyActivity) target;
                Intent intent = new Intent("android.intent.action.NOTIFY_DONE");
                intent.putExtra("android.intent.extra.IMAGE_PATH", path);
                LocalBroadcastManager.getInstance(beautyActivity).sendBroadcast(intent);
                beautyActivity.finish();
                return;
            case 3:
                BlurActivity blurActivity = (BlurActivity) target;
                Intent blurIntent = new Intent("android.intent.action.NOTIFY_DONE");
                blurIntent.putExtra("android.intent.extra.IMAGE_PATH", path);
                LocalBroadcastManager.getInstance(blurActivity).sendBroadcast(blurIntent);
                // Unlike the other branches this one finishes through finishAfterTransition, which
                // runs any exit transition first.
                blurActivity.finishAfterTransition();
                return;
            case 4:
                EffectsActivity effectsActivity = (EffectsActivity) target;
                Intent effectsIntent = new Intent("android.intent.action.NOTIFY_DONE");
                effectsIntent.putExtra("android.intent.extra.IMAGE_PATH", path);
                LocalBroadcastManager.getInstance(effectsActivity).sendBroadcast(effectsIntent);
                effectsActivity.finish();
                return;
            case 5:
                EraseCropActivity eraseCropActivity = (EraseCropActivity) this.target;
                // The outcomes are checked in order: a caller waiting for a result gets RESULT_OK
                // with the path, else a running TraditionalActivity gets a NOTIFY broadcast, else
                // a new screen is started.
                if (eraseCropActivity.returnResult) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("android.intent.extra.IMAGE_PATH", path);
                    eraseCropActivity.setResult(Activity.RESULT_OK, intent2);
                } else if (TraditionalActivity.isRunning) {
                    Intent notifyIntent = new Intent("android.intent.action.NOTIFY");
                    notifyIntent.putExtra("android.intent.extra.IMAGE_PATH", path);
                    LocalBroadcastManager.getInstance(eraseCropActivity).sendBroadcast(notifyIntent);
                } else {
                    // Erase mode opens BgActivity and any other mode opens TraditionalActivity,
                    // both given the saved path.
                    eraseCropActivity.startActivity((EraseCropActivity.isEraseMode ? new Intent(eraseCropActivity, BgActivity.class) : new Intent(eraseCropActivity, TraditionalActivity.class)).putExtra("android.intent.extra.IMAGE_PATH", path));
                }
                // The activity closes in all three outcomes above.
                eraseCropActivity.finish();
                return;
            case 6:
                FiltersActivity filtersActivity = (FiltersActivity) this.target;
                Intent intent3 = new Intent("android.intent.action.NOTIFY_DONE");
                intent3.putExtra("android.intent.extra.IMAGE_PATH", path);
                LocalBroadcastManager.getInstance(filtersActivity).sendBroadcast(intent3);
                filtersActivity.finish();
                return;
            case 8:
                FreeCropActivity freeCropActivity = (FreeCropActivity) this.target;
                // The intent is also kept in the launchIntent field before it is started.
                freeCropActivity.launchIntent = new Intent(freeCropActivity, EraseCropActivity.class);
                freeCropActivity.launchIntent.putExtra("android.intent.extra.IMAGE_PATH", path);
                freeCropActivity.startActivity(freeCropActivity.launchIntent);
                freeCropActivity.finish();
                return;
            default:
                StickerPaintActivity stickerPaintActivity = (StickerPaintActivity) target;
                Intent intent4 = new Intent();
                intent4.putExtra("android.intent.extra.IMAGE_PATH", path);
                stickerPaintActivity.setResult(Activity.RESULT_OK, intent4);
                stickerPaintActivity.finish();
                return;
        }
    }

    /**
     * Kind 11 turns a promo JSON object into the loader's app list; every other kind hands the
     * JSON to a frame-page parser bound to the loader.
     */
    @Override
    public void onResponse(Object response) {
        switch (kind) {
            case 11:
                PromoAppsLoader promoAppsLoader = (PromoAppsLoader) target;
                JSONObject json = (JSONObject) response;
                try {
                    // Emptying the list first keeps a repeated response from adding the same apps
                    // twice.
                    if (promoAppsLoader.apps.size() > 0) {
                        promoAppsLoader.apps.clear();
                    }
                    // The icon base has one host substring replaced; the app base is used as
                    // received.
                    String iconBaseUrl = json.getString("iconUrl").replace("legacy.example", "assets.example");
                    String appBaseUrl = json.getString("appUrl");
                    JSONArray jSONArray = json.getJSONArray("promoAds");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        MoreApp promoApp = new MoreApp();
                        JSONObject appJson = jSONArray.getJSONObject(i);
                        String name = appJson.getString("name");
                        // Each icon and store URL is base plus item value with no separator added,
                        // so the bases must already end where the item value begins.
                        String iconUrl = iconBaseUrl + appJson.getString("icon");
                        String appId = appJson.getString("appId");
                        String appUrl = appBaseUrl + appId;
                        // Entries whose appId equals this fixed value are skipped and never
                        // listed.
                        if (!appId.equals("com.example.otherapp")) {
                            promoApp.name = name;
                            promoApp.iconUrl = iconUrl;
                            promoApp.appUrl = appUrl;
                            promoAppsLoader.apps.add(promoApp);
                        }
                    }
                    ((FinalView) promoAppsLoader.listener).setMoreApps(promoAppsLoader.apps);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                FramePageLoader framePageLoader = (FramePageLoader) target;
                JSONObject pageJson = (JSONObject) response;
                // The parser gets the page JSON and a callback wrapping the loader; the parser
                // object itself is not kept.
                new FramePageParser(pageJson, new FramePageCallback(framePageLoader));
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // Stays 0 unless the permission loop below reaches the end of the map.
        int granted = 0;
        if (kind == 13) {
            ImagePickerActivity imagePickerActivity = (ImagePickerActivity) target;
            ActivityResult result = (ActivityResult) obj;
            int resultCode = result.getResultCode();
            // Other codes are ignored.
            if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel the camera module's pending image is removed before the picker reports
                // RESULT_CANCELED and closes.
                imagePickerActivity.cameraModule.removeImage(imagePickerActivity);
                imagePickerActivity.setResult(Activity.RESULT_CANCELED);
                imagePickerActivity.finish();
            } else if (resultCode == Activity.RESULT_OK) {
                // On success the captured image is read from the returned data and passed to a
                // callback bound to the picker.
                imagePickerActivity.cameraModule.getImage(imagePickerActivity, result.getData(), new ImageResultCallback(imagePickerActivity));
            }
        } else {
            ImagePickerFragment imagePickerFragment = (ImagePickerFragment) target;
            Map map = (Map) obj;
            // Granted only when every requested permission maps to true (also when none were requested).
            Iterator it = map.values().iterator();
            // The first false value breaks out with granted still 0; reaching the end sets it to
            // 1. For {READ: true, WRITE: false} the loop stops at WRITE and the listener is
            // cancelled.
            while (true) {
                if (it.hasNext()) {
                    if (!((Boolean) it.next()).booleanValue()) {
                        break;
                    }
                } else {
                    granted = 1;
                    break;
                }
            }
            if (granted != 0) {
                Log.d("ImagePicker", "Write External permission granted");
                imagePickerFragment.loadData();
                return;
            }
            Log.e("ImagePicker", "Permission not granted");
            // A denied permission ends the picker flow through its interaction listener instead of
            // loading data.
            imagePickerFragment.interactionListener.cancel();
        }
    }

    /**
     * Converts content committed by an input method into a ContentInfoCompat and offers it to the
     * target view, returning true only when the view consumes all of it.
     */
    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContent, int flags, Bundle bundle) {
        View view = (View) this.target;
        // The read grant is requested only on API 25 and above and only when the IME set the grant
        // flag; if the request throws, the content is refused with false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContent.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) inputContent.unwrap();
            // A null bundle becomes an empty one and any other is copied, so the caller's bundle
            // is never modified.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(inputContent.getDescription(), new ClipData.Item(inputContent.getContentUri()));
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(inputContent.getLinkUri());
        builder.setExtras(bundle);
        // performReceiveContent returns the part the view did not consume, so null means
        // everything was accepted.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    /**
     * Kind 2: the colour picked in the text tool's colour dialog goes to the current text sticker.
     */
    @Override
    public void onColorSelected(android.content.DialogInterface dialog, int selectedColor, Integer[] allColors) {
        // The current sticker must be a TextSticker or the cast throws.
        BgActivity bgActivity = ((BgActivity.TextIconAdapter) target).activity;
        ((com.telrania.traditionalkids.TextSticker.TextSticker) bgActivity.stickerView.getCurrentSticker()).textPaint.setColor(selectedColor);
        // Redraws the sticker view so the new text colour shows at once.
        bgActivity.stickerView.invalidate();
    }

    /**
     * Kind 0: the target is a View, which onCommitContent casts it to.
     */
    public ActionHandler(View view) {
        this.kind = 0;
        this.target = view;
    }

    public ActionHandler(BeautyActivity beautyActivity) {
        this.kind = 1;
        this.target = beautyActivity;
    }

    public ActionHandler(BgActivity.TextIconAdapter bgHandler) {
        this.kind = 2;
        this.target = bgHandler;
    }

    public ActionHandler(BlurActivity blurActivity) {
        this.kind = 3;
        this.target = blurActivity;
    }

    public ActionHandler(EffectsActivity effectsActivity) {
        this.kind = 4;
        this.target = effectsActivity;
    }

    public ActionHandler(EraseCropActivity eraseCropActivity) {
        this.kind = 5;
        this.target = eraseCropActivity;
    }

    public ActionHandler(FiltersActivity filtersActivity) {
        this.kind = 6;
        this.target = filtersActivity;
    }

    /**
     * Kind 7: used by onImagesSelected, which casts to FrameEditActivity without checking kind.
     */
    public ActionHandler(FrameEditActivity frameEditActivity) {
        this.kind = 7;
        this.target = frameEditActivity;
    }

    public ActionHandler(FreeCropActivity freeCropActivity) {
        this.kind = 8;
        this.target = freeCropActivity;
    }

    /**
     * Kind 9 has no case of its own and reaches the default branch of onSaved.
     */
    public ActionHandler(StickerPaintActivity stickerPaintActivity) {
        this.kind = 9;
        this.target = stickerPaintActivity;
    }

    /**
     * Kind 13 is the camera-result case of onActivityResult.
     */
    public ActionHandler(ImagePickerActivity imagePickerActivity) {
        this.kind = 13;
        this.target = imagePickerActivity;
    }

    public ActionHandler(ItemsFragment.ItemsAdapter listAdapter) {
        this.kind = 10;
        this.target = listAdapter;
    }

    public ActionHandler(PromoAppsLoader promoAppsLoader) {
        this.kind = 11;
        this.target = promoAppsLoader;
    }

    /**
     * Kind 12 reaches the default branch of onResponse.
     */
    public ActionHandler(FramePageLoader framePageLoader) {
        this.kind = 12;
        this.target = framePageLoader;
    }

    /**
     * Kind 14 reaches the permission branch of onActivityResult.
     */
    public ActionHandler(ImagePickerFragment imagePickerFragment) {
        this.kind = 14;
        this.target = imagePickerFragment;
    }
}
