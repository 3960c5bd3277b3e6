// Stand-in for the image picker library's picker screen (esafirm ImagePickerActivity): hosts the
// grid fragment, runs the camera tile, and returns the picked images as the library does
// (RESULT_OK with the parcelable list extra "selectedImages").
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.bitmap.ActionHandler;
import helpers.PickerComponents;
import imagepicker.ImagePickerInteractionListener;
import media.PickedImage;
import picker.PickerComponentsHolder;
import picker.PickerConfig;

public class ImagePickerActivity extends AppCompatActivity implements ImagePickerInteractionListener {
    public static final String EXTRA_CONFIG = "ImagePickerConfig";
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    public PickerConfig config;
    public PickerComponents.CameraModule cameraModule;
    public ImagePickerFragment fragment;
    public TextView titleView;
    public Button doneButton;
    public final ActivityResultLauncher<Intent> cameraLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActionHandler(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The config is read as a Serializable extra, while the library's config is Parcelable
        // under this same key.
        config = (PickerConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) config = new PickerConfig();
        if (config.theme != 0) setTheme(config.theme);
        super.onCreate(savedInstanceState);
        PickerComponents components = PickerComponentsHolder.components != null
                ? PickerComponentsHolder.components : new PickerComponents(this, true);
        cameraModule = components.cameraModule;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        titleView = new TextView(this);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1f));
        doneButton = new Button(this);
        doneButton.setText(config.doneButtonText != null ? config.doneButtonText : "DONE");
        doneButton.setOnClickListener(v -> finishPickImages(fragment.selected));
        bar.addView(doneButton);
        Button cameraButton = new Button(this);
        cameraButton.setText("Camera");
        cameraButton.setOnClickListener(v -> captureImage());
        cameraButton.setVisibility(config.showCamera ? View.VISIBLE : View.GONE);
        bar.addView(cameraButton);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(root);

        if (savedInstanceState == null) {
            fragment = new ImagePickerFragment();
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNow();
        } else {
            fragment = (ImagePickerFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
    }

    /** The camera button: the system camera writes into the config's save path. */
    public void captureImage() {
        try {
            cameraLauncher.launch(cameraModule.getCameraIntent(this, config));
        } catch (Exception e) {
            Toast.makeText(this, "Camera not found", Toast.LENGTH_SHORT).show();
        }
    }

    /** A photo came back from the camera tile. */
    public void onCameraImages(ArrayList<PickedImage> images) {
        if (images.isEmpty()) return;
        if (config.returnMode == ReturnMode.ALL || config.returnMode == ReturnMode.CAMERA_ONLY) {
            finishPickImages(images);
        } else {
            fragment.loadData();
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void selectionChanged(int count) {
        doneButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void finishPickImages(List<PickedImage> images) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, new ArrayList<>(images));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!fragment.handleBack()) cancel();
    }
}
