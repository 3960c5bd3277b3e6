/*
 * Hosts an erase editor over a copy of the shared bitmap. onCreate makes an immutable original, a
 * mutable editBitmap (drawn through canvas and shown) and a mutable backup, then wires the tool
 * views and listeners through EraseCropActivity helpers. Each edit step is recorded across four
 * parallel undo lists (mode, path, size, offset). Undo and redo move the last entry between the
 * undo and redo lists, and refreshCanvas then replays the undo lists onto editBitmap. Because
 * later steps are rebuilt from the lists rather than from the pixels, the four lists in each
 * direction must always change together.
 */
package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.BrushView;

import java.util.ArrayList;

import app.listeners.EraseApplyClickListener;
import app.listeners.EraseBrushModeClickListener;
import app.listeners.EraseResetListener;
import app.listeners.EraseRestoreModeClickListener;
import app.listeners.EraseTouchDisableClickListener;
import app.listeners.EraseTouchListener;
import app.listeners.MaskOverlayAltClickListener;
import app.listeners.NewEraseCropApplyListener;
import app.listeners.NewEraseUndoListener;
import app.tasks.BitmapProcessTask;

/**
 * The erase/crop screen for a sticker of the Traditional screen: the bitmap comes in through
 * sharedBitmap, apply returns RESULT_OK with IMAGE_PATH. Same tools and history as
 * EraseCropActivity (whose replay and pixel helpers it uses).
 */
public class NewEraseCropActivity extends Activity {

    /**
     * Static, so the caller sets it before starting this screen; onCreate finishes at once when it
     * is null.
     */
    public static Bitmap sharedBitmap;

    /**
     * Modes seen here: 1 brush, 3 tap erase (pickMode), 4 removal at the tapped point
     * (autoRemove), and 2, in which refreshCanvas also tints the image.
     */
    public int mode = 1;
    /**
     * redo acts only while this is 0.
     */
    public int touchState;
    public int moveCount;
    public int moveThreshold = 5;
    public boolean isDrawing;
    public boolean pathTouchesImage;
    public boolean pointSelected;
    public boolean autoRemoved;
    /** The last step is the tap of mode 4, which a threshold change replaces. */
    public boolean modified;
    public int selectedX, selectedY;
    /**
     * Mirrors the seek bar and is passed both to removeColour and to the recorded step.
     */
    public int threshold = 25;
    public ArrayList<Point> fillPoints = new ArrayList<>();
    public float brushOffset;
    public Path erasePath = new Path();
    public int strokeWidth;
    public int brushSize = 40;
    public float lastX, lastY;

    public Bitmap originalBitmap;
    public Bitmap editBitmap;
    public Bitmap backupBitmap;
    public Bitmap resultBitmap;
    public Canvas canvas;
    public ImageView imageView;
    public BrushView brushView;
    public View brushOptionsLayout;
    public View autoOptionsLayout;
    public SeekBar thresholdSeekBar;
    public View undoButton;
    public View redoButton;
    public TextView[] toolViews;
    public View.OnTouchListener touchListener;
    public BitmapProcessTask processTask;

    /**
     * Index i of every list in one direction describes the same step, so redo, clear and dropLast
     * always handle all four together.
     */
    public final ArrayList<Integer> undoModes = new ArrayList<>(), redoModes = new ArrayList<>();
    public final ArrayList<Path> undoPaths = new ArrayList<>(), redoPaths = new ArrayList<>();
    public final ArrayList<Integer> undoSizes = new ArrayList<>(), redoSizes = new ArrayList<>();
    public final ArrayList<Float> undoOffsets = new ArrayList<>(), redoOffsets = new ArrayList<>();
    /** Only NewEraseCropUndoListener's snapshot design names these; this screen keeps its steps in the lists above. */
    public final ArrayList<Bitmap> undoMasks = new ArrayList<>(), redoMasks = new ArrayList<>();
    public final ArrayList<Bitmap> undoSources = new ArrayList<>(), redoSources = new ArrayList<>();
    public final ArrayList<Path> undoLassoPaths = new ArrayList<>(), redoLassoPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_crop);
        // Returns before any view or bitmap field is set, so no other method of this screen may
        // run after this finish.
        if (sharedBitmap == null) {
            finish();
            return;
        }
        imageView = findViewById(R.id.erase_image);
        brushView = findViewById(R.id.erase_brush_view);
        brushOptionsLayout = findViewById(R.id.erase_brush_panel);
        autoOptionsLayout = findViewById(R.id.erase_target_panel);
        thresholdSeekBar = findViewById(R.id.erase_tolerance_bar);
        // The original is read-only (false), while the edit and backup copies are mutable (true)
        // so that a Canvas and the pixel helpers can write into them.
        originalBitmap = sharedBitmap.copy(Bitmap.Config.ARGB_8888, false);
        editBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        backupBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // An opaque image's copies must still take the erased (transparent) pixels.
        editBitmap.setHasAlpha(true);
        backupBitmap.setHasAlpha(true);
        // The canvas is bound to this editBitmap instance; replacing editBitmap would need a new
        // Canvas.
        canvas = new Canvas(editBitmap);
        imageView.setImageBitmap(editBitmap);

        touchListener = new EraseTouchListener(this);
        // The bar callbacks keep the field and the overlay in step; Math.max floors the brush size
        // at 1, so progress 0 still gives a 1-pixel brush.
        toolViews = EraseCropActivity.bindTools(this, brushView, brushSize, (bar, p, user) -> brushView.size = brushSize = Math.max(1, p),
                (bar, p, user) -> brushOffset = brushView.offset = p, new EraseApplyClickListener(this),
                v -> pickMode(0, 1), v -> pickMode(1, 3), new EraseBrushModeClickListener(this), new MaskOverlayAltClickListener(this),
                new EraseResetListener(this), new NewEraseUndoListener(this), v -> redo(),
                new NewEraseCropApplyListener(this), new EraseTouchDisableClickListener(this), new EraseRestoreModeClickListener(this));
        // Positions 5 and 6 of the bound tools are undo and redo, matching selectTool(6) in redo.
        undoButton = toolViews[5];
        redoButton = toolViews[6];
        thresholdSeekBar.setProgress(threshold);
        // Every change is stored, but the removal is re-run only for a user drag while a point is
        // selected in mode 4; the listener is attached after setProgress, so the initial value
        // triggers nothing.
        thresholdSeekBar.setOnSeekBarChangeListener((EraseCropActivity.BarListener) (bar, progress, fromUser) -> {
            threshold = progress;
            if (fromUser && pointSelected && mode == 4) {
                autoRemove();
            }
        });
        pickMode(0, 1);
    }

    /** Tools 0 (erase brush, mode 1) and 1 (tap flood-erase, mode 3). */
    public void pickMode(int tool, int newMode) {
        selectTool(tool);
        autoOptionsLayout.setVisibility(View.GONE);
        brushOptionsLayout.setVisibility(newMode == 1 ? View.VISIBLE : View.GONE);
        // The new mode is set before the refresh, so refreshCanvas, which tints only in mode 2,
        // redraws the image without the tint.
        if (mode == 2) {
            mode = newMode;
            refreshCanvas(false);
        }
        mode = newMode;
        // BrushView draws nothing in mode 2, so every tool but the brush hides the overlay.
        brushView.setMode(newMode == 1 ? 1 : 2);
        brushView.invalidate();
    }

    /** Highlights tool 0-9; every tool but 8 (move/zoom) draws on the image again. */
    public void selectTool(int tool) {
        EraseCropActivity.selectTool(toolViews, tool, imageView, touchListener, brushView);
    }

    /** Redo, the mirror of NewEraseUndoListener. */
    public void redo() {
        selectTool(6);
        brushOptionsLayout.setVisibility(View.GONE);
        autoOptionsLayout.setVisibility(View.GONE);
        // This is -1 when the redo lists are empty.
        int index = redoPaths.size() - 1;
        if (touchState == 0 && index >= 0) {
            // Cleared so that a following threshold change does not take the redone step for a
            // replaceable mode-4 step.
            modified = false;
            undoModes.add(redoModes.remove(index));
            undoPaths.add(redoPaths.remove(index));
            undoSizes.add(redoSizes.remove(index));
            undoOffsets.add(redoOffsets.remove(index));
            // Disabled once the entry just moved was the last redo step (index 0).
            redoButton.setEnabled(index > 0);
            undoButton.setEnabled(true);
            // Replays the history with the restored step included.
            refreshCanvas(false);
        }
    }

    /** Back: leaves without a result. */
    public void finishEditing() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public float getScale() {
        // Ratio of displayed width to bitmap width; for example, a 1080-pixel-wide shown rect over
        // a 540-pixel bitmap gives 2.
        return EraseCropActivity.shownRect(imageView, editBitmap).width() / editBitmap.getWidth();
    }

    public PointF getImageOffset() {
        RectF r = EraseCropActivity.shownRect(imageView, editBitmap);
        return new PointF(r.left, r.top);
    }

    public void moveBrush(float x, float y) {
        brushView.setPoint(x, y);
    }

    public void clearRedoList() {
        EraseCropActivity.clear(redoModes, redoPaths, redoSizes, redoOffsets);
        redoButton.setEnabled(false);
    }

    public void clearHistory() {
        clearRedoList();
        EraseCropActivity.clear(undoModes, undoPaths, undoSizes, undoOffsets);
        modified = false;
    }

    public void saveUndoState() {
        // Captures the current mode, path, point, threshold, width and offset as one new step;
        // modified is true only for a mode-4 step, which is what lets autoRemove replace it.
        EraseCropActivity.record(undoModes, undoPaths, undoSizes, undoOffsets, mode, erasePath, selectedX, selectedY, threshold, strokeWidth, brushOffset);
        undoButton.setEnabled(true);
        modified = mode == 4;
    }

    public void floodFill(Bitmap bitmap, int colour, int replacement) {
        // Replaces fillPoints with the fill helper's result, seeded at the selected point.
        fillPoints = EraseCropActivity.fill(bitmap, selectedX, selectedY, colour, replacement);
        imageView.invalidate();
    }

    /** Mode 4; a threshold change on the same point replaces that step. */
    public void autoRemove() {
        // When the last step is an earlier removal, it is dropped and the image replayed without
        // it, so the new threshold is applied to the image as it was before that removal; any
        // other removal starts a new branch and discards redo.
        if (autoRemoved && modified) {
            EraseCropActivity.dropLast(undoModes, undoPaths, undoSizes, undoOffsets);
            refreshCanvas(false);
        } else {
            clearRedoList();
        }
        EraseCropActivity.removeColour(editBitmap, selectedX, selectedY, threshold);
        autoRemoved = true;
        saveUndoState();
        imageView.invalidate();
    }

    public void refreshCanvas(boolean forSaving) {
        // Only the mode, path and size lists are passed; the offsets are not.
        EraseCropActivity.rebuild(editBitmap, canvas, backupBitmap, originalBitmap, undoModes, undoPaths, undoSizes);
        // The mode-2 tint is left out when refreshing for saving, so it never reaches the saved
        // pixels.
        if (mode == 2 && !forSaving) {
            EraseCropActivity.tint(canvas, editBitmap, originalBitmap);
        }
        imageView.invalidate();
    }

    public void applyChanges() {
        // An immutable copy, so edits made after applying do not change the result.
        resultBitmap = editBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
