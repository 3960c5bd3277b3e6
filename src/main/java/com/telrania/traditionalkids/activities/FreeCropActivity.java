/*
 * Lets the user trace a freehand cut-out on a FreeCropView and edit the image through five toolbar
 * tools: reset, rotate, flip, blur and crop. onCropMainCategoryClick routes each toolbar tap to
 * the view, highlightCategory colours the chosen tool, and the blur slider is shown only once a
 * crop path exists. When the view reports a cut-out through onCropped, a FileSaveTask saves it in
 * the background, and onDestroy cancels that task if it has not been cancelled yet. The activity
 * finishes when launched without an image path extra.
 */
package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.bitmap.ActionHandler;
import app.image.FileSaveTask;

import app.listeners.ActivityActionListener;
import app.listeners.DialogClickListener;
import app.listeners.FreeCropCancelListener;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.FreeCropView;

public final class FreeCropActivity extends Activity implements FreeCropView.CropListener {

    public Intent launchIntent;
    public TextView resetLabel;
    public TextView rotateLabel;
    public TextView flipLabel;
    public TextView blurLabel;
    public TextView cropLabel;
    public ImageView resetIcon;
    public ImageView rotateIcon;
    public ImageView flipIcon;
    public ImageView blurIcon;
    public ImageView cropIcon;
    public ImageView instructionImage;
    public FreeCropView cropView;
    public SeekBar blurSeekBar;
    /**
     * Kept so onDestroy can cancel a save that is still running; each new crop replaces it.
     */
    public FileSaveTask backgroundTask;
    /**
     * Both colours are read in onCreate before highlightCategory is first called, since that
     * method paints with them.
     */
    public int primaryColor;
    public int blackColor;

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_CustomDialog);

        builder.setTitle("Exit!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new DialogClickListener(this));
        builder.setNegativeButton("Cancel", FreeCropCancelListener.INSTANCE);
        builder.create().show();

    }

    /**
     * Hides the blur slider first, so it stays visible only while the blur tool is chosen and a
     * crop path exists.
     */
    public void onCropMainCategoryClick(View view) {

        blurSeekBar.setVisibility(View.GONE);

        switch (view.getId()) {

            case R.id.ll_blur:
                highlightCategory(4);
                // Blur applies only to a traced area, so without a path the user is told to crop
                // first; otherwise the slider and the blur both start at 40.
                if (!cropView.cropPath.isEmpty()) {
                    blurSeekBar.setVisibility(View.VISIBLE);
                    blurSeekBar.setProgress(40);
                    cropView.setBlur(40);
                } else {
                    Toast.makeText(this, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_crop:
                highlightCategory(5);
                // The cut-out result comes back asynchronously through onCropped.
                cropView.crop();
                break;
            case R.id.ll_flip:
                highlightCategory(3);
                // Flipping drops the crop state, because the traced path would no longer line up
                // with the mirrored pixels.
                cropView.isCropped = false;
                cropView.isFirstPoint = true;
                cropView.cropPath.reset();
                Matrix flipMatrix = new Matrix();
                float flipX;
                float flipY;
                // when the image is turned sideways, mirror along the other axis
                if (cropView.rotationAngle == 90 || cropView.rotationAngle == 270) {
                    flipX = 1;
                    flipY = -1;
                } else {
                    flipX = -1;
                    flipY = 1;
                }
                // Scales about the bitmap centre. For an 800x600 bitmap at 0 degrees this is
                // scale(-1, 1) about (400, 300), a left-right mirror that keeps the image in
                // place.
                flipMatrix.postScale(flipX, flipY, (float) cropView.sourceBitmap.getWidth() / 2, (float) cropView.sourceBitmap.getHeight() / 2);
                Bitmap flipped = Bitmap.createBitmap(cropView.sourceBitmap, 0, 0, cropView.sourceBitmap.getWidth(), cropView.sourceBitmap.getHeight(), flipMatrix, true);
                // Both references now point to the flipped bitmap, so a later reset returns to
                // this flipped image rather than the unflipped one.
                cropView.currentBitmap = cropView.sourceBitmap = flipped;
                cropView.invalidate();
                break;
            case R.id.ll_reset:
                highlightCategory(1);
                cropView.isCropped = false;
                cropView.isFirstPoint = true;
                cropView.cropPath.reset();
                // Restores the working bitmap from sourceBitmap, which undoes the crop but keeps
                // any flip, since flip overwrote sourceBitmap.
                cropView.currentBitmap = cropView.sourceBitmap;
                cropView.invalidate();
                break;
            case R.id.ll_rotate:
                highlightCategory(2);
                cropView.rotate();
                break;
        }

    }

    /**
     * Paints all five tools black, then paints one in the primary colour: 1 reset, 2 rotate, 3
     * flip, 4 blur, 5 crop. Any other value returns from the default branch, leaving everything
     * black and skipping the final setTextColor, where textView would have no value.
     */
    public final void highlightCategory(int position) {

        resetIcon.setColorFilter(blackColor);
        rotateIcon.setColorFilter(blackColor);
        flipIcon.setColorFilter(blackColor);
        blurIcon.setColorFilter(blackColor);
        cropIcon.setColorFilter(blackColor);
        resetLabel.setTextColor(blackColor);
        rotateLabel.setTextColor(blackColor);
        flipLabel.setTextColor(blackColor);
        blurLabel.setTextColor(blackColor);
        cropLabel.setTextColor(blackColor);
        TextView textView;

        switch (position) {

            case 1:
                resetIcon.setColorFilter(primaryColor);
                textView = resetLabel;
                break;
            case 2:
                rotateIcon.setColorFilter(primaryColor);
                textView = rotateLabel;
                break;
            case 3:
                flipIcon.setColorFilter(primaryColor);
                textView = flipLabel;
                break;
            case 4:
                blurIcon.setColorFilter(primaryColor);
                textView = blurLabel;
                break;
            case 5:
                cropIcon.setColorFilter(primaryColor);
                textView = cropLabel;
                break;
            default:
                return;

        }

        textView.setTextColor(primaryColor);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature must be called before setContentView, otherwise the framework throws.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_free_crop);
        primaryColor = getResources().getColor(R.color.colorPrimary);
        blackColor = getResources().getColor(R.color.black);
        resetIcon = findViewById(R.id.image_reset);
        rotateIcon = findViewById(R.id.image_rotate);
        flipIcon = findViewById(R.id.image_flip);
        blurIcon = findViewById(R.id.image_blur);
        cropIcon = findViewById(R.id.image_crop);
        resetLabel = findViewById(R.id.text_reset);
        rotateLabel = findViewById(R.id.text_rotate);
        flipLabel = findViewById(R.id.text_flip);
        blurLabel = findViewById(R.id.text_blur);
        cropLabel = findViewById(R.id.text_crop);
        // -1 matches no tool, so the screen opens with nothing highlighted.
        highlightCategory(-1);
        instructionImage = findViewById(R.id.image_instruction);
        instructionImage.setOnClickListener(new ActivityActionListener(this));
        cropView = findViewById(R.id.fcv);
        // Registers this activity so the view can call onCropped with the cut-out.
        cropView.setListener(this);
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("android.intent.extra.IMAGE_PATH");

        // finish does not end onCreate, so the slider setup below still runs when the path is
        // missing.
        if (imagePath != null) {
            cropView.setOriginalBitmap(imagePath);
        } else {
            finish();
        }

        blurSeekBar = findViewById(R.id.sb_blur);
        // Tints both the track and the thumb with the primary colour.
        blurSeekBar.getProgressDrawable().setColorFilter(primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        blurSeekBar.getThumb().setColorFilter(primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is ignored and leaves the last blur in place; without a crop path
                // every change only shows the reminder.
                if (!cropView.cropPath.isEmpty()) {
                    if (progress > 0) {
                        cropView.setBlur(progress);
                    }
                } else {
                    Toast.makeText(FreeCropActivity.this, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /** The cut-out is saved, then ActionHandler opens the erase screen with its path. */
    @Override
    public void onCropped(Bitmap bitmap) {
        // A new task for each crop; the ActionHandler receives the result once the save finishes.
        backgroundTask = new FileSaveTask(this, new ActionHandler(this));
        backgroundTask.execute(bitmap);
    }

    @Override
    public void onDestroy() {
        // The null check covers screens where no crop ever happened.
        if (backgroundTask != null && !backgroundTask.isCancelled()) {
            backgroundTask.cancel(true);
        }
        super.onDestroy();
    }

}
