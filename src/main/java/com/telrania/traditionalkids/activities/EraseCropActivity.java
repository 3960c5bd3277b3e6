package com.telrania.traditionalkids.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.view.BrushView;

import java.util.ArrayList;

import app.image.FileSaveTask;
import app.listeners.ActivityActionListener;
import app.listeners.DialogClickListener;
import app.listeners.EraseCropBrushListener;
import app.listeners.EraseCropClickListener;
import app.listeners.EraseCropDialogListener;
import app.listeners.EraseCropMaskListener;
import app.listeners.EraseCropTouchListener;
import app.listeners.EraseCropWarningListener;
import app.listeners.EraseDisableClickListener;
import app.listeners.EraseRedoListener;
import app.listeners.EraseUndoListener;
import app.listeners.MaskOverlayClickListener;

/**
 * Erase/crop screen for the image at IMAGE_PATH. Tool modes: 1 erase brush, 2 restore brush,
 * 3 tap flood-erase, 4 tap colour removal with a tolerance, 7 lasso keeping the inside. Every step
 * is kept as (mode, path in bitmap pixels, size, offset); the working bitmap is rebuilt from the
 * backup (editedBitmap) by replaying the undo lists. Done saves it (ActivityActionListener kind 1).
 */
public class EraseCropActivity extends Activity {

    /** Set before the free crop starts: true for the background cell, which goes on to BgActivity. */
    public static boolean isEraseMode;
    /** STICKER_MODE: the result goes back to the caller. */
    public boolean returnResult;

    public int currentMode = 1;
    public int touchState;
    public int moveCount;
    public int moveLimit = 5;
    public boolean moveLimitReached;
    public boolean pathInsideImage;
    public boolean pointSelected;
    public boolean targetProcessed;
    /** The last step is the tap of mode 4, which a tolerance change replaces. */
    public boolean modified;
    public int pointX, pointY;
    public int tolerance = 25;
    public ArrayList<Point> collectedPixels = new ArrayList<>();
    public float offsetY;
    public Path touchPath = new Path();
    public int strokeWidth;
    public int brushSize = 40;
    public float touchX, touchY;

    public Bitmap originalBitmap;
    public Bitmap currentBitmap;
    public Bitmap editedBitmap;
    public Bitmap resultBitmap;
    public Canvas drawCanvas;
    public ImageView canvasView;
    public BrushView brushView;
    public View brushOptionsLayout;
    public View targetOptionsLayout;
    public SeekBar toleranceSeekBar;
    public View undoButton;
    public View redoButton;
    public TextView[] toolViews;
    public View.OnTouchListener touchListener;
    public FileSaveTask saveTask;

    public final ArrayList<Integer> undoModes = new ArrayList<>(), redoModes = new ArrayList<>();
    public final ArrayList<Path> undoPaths = new ArrayList<>(), redoPaths = new ArrayList<>();
    public final ArrayList<Integer> undoSizes = new ArrayList<>(), redoSizes = new ArrayList<>();
    public final ArrayList<Float> undoOffsets = new ArrayList<>(), redoOffsets = new ArrayList<>();

    static final int[] TOOL_IDS = {R.id.erase_tool_erase, R.id.erase_tool_flood, R.id.erase_tool_lasso,
            R.id.erase_tool_restore, R.id.erase_tool_reset, R.id.erase_tool_undo, R.id.erase_tool_redo,
            R.id.erase_tool_done, R.id.erase_tool_move, R.id.erase_tool_auto};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_crop);
        returnResult = getIntent().getBooleanExtra("android.intent.extra.STICKER_MODE", false);
        String path = getIntent().getStringExtra("android.intent.extra.IMAGE_PATH");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            finish();
            return;
        }
        canvasView = findViewById(R.id.erase_image);
        brushView = findViewById(R.id.erase_brush_view);
        brushOptionsLayout = findViewById(R.id.erase_brush_panel);
        targetOptionsLayout = findViewById(R.id.erase_target_panel);
        toleranceSeekBar = findViewById(R.id.erase_tolerance_bar);
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        currentBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // An opaque image's copies must still take the erased (transparent) pixels.
        currentBitmap.setHasAlpha(true);
        editedBitmap.setHasAlpha(true);
        drawCanvas = new Canvas(currentBitmap);
        canvasView.setImageBitmap(currentBitmap);

        touchListener = new EraseCropTouchListener(this);
        toolViews = bindTools(this, brushView, brushSize, (bar, p, user) -> brushView.size = brushSize = Math.max(1, p),
                (bar, p, user) -> offsetY = brushView.offset = p, new EraseCropClickListener(this),
                v -> pickMode(0, 1), v -> pickMode(1, 3), new EraseCropBrushListener(this), new MaskOverlayClickListener(this),
                new EraseCropWarningListener(this), new EraseUndoListener(this), new EraseRedoListener(this),
                new ActivityActionListener(this), new EraseDisableClickListener(this), new EraseCropMaskListener(this));
        undoButton = toolViews[5];
        redoButton = toolViews[6];
        toleranceSeekBar.setProgress(tolerance);
        toleranceSeekBar.setOnSeekBarChangeListener((BarListener) (bar, progress, fromUser) -> {
            tolerance = progress;
            if (fromUser && pointSelected && currentMode == 4) {
                applyTarget();
            }
        });
        pickMode(0, 1);
    }

    /**
     * Shared with NewEraseCropActivity: binds back and tools 0-9 to their listeners (undo and redo
     * start disabled) and the brush size and offset bars, whose changes also redraw the brush.
     */
    static TextView[] bindTools(Activity a, BrushView brush, int size, BarListener onSize, BarListener onOffset,
                                View.OnClickListener back, View.OnClickListener... listeners) {
        TextView[] tools = new TextView[TOOL_IDS.length];
        for (int i = 0; i < tools.length; i++) {
            tools[i] = a.findViewById(TOOL_IDS[i]);
            tools[i].setOnClickListener(listeners[i]);
        }
        tools[5].setEnabled(false);
        tools[6].setEnabled(false);
        a.findViewById(R.id.erase_back).setOnClickListener(back);
        SeekBar sizeBar = a.findViewById(R.id.erase_size_bar);
        sizeBar.setProgress(size);
        sizeBar.setOnSeekBarChangeListener((BarListener) (bar, p, user) -> {
            onSize.onProgressChanged(bar, p, user);
            brush.invalidate();
        });
        ((SeekBar) a.findViewById(R.id.erase_offset_bar)).setOnSeekBarChangeListener((BarListener) (bar, p, user) -> {
            onOffset.onProgressChanged(bar, p, user);
            brush.invalidate();
        });
        return tools;
    }

    /** Tools 0 (erase brush, mode 1) and 1 (tap flood-erase, mode 3). */
    public void pickMode(int tool, int mode) {
        selectTool(tool);
        targetOptionsLayout.setVisibility(View.GONE);
        brushOptionsLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        if (currentMode == 2) {
            currentMode = mode;
            refreshCanvas(false);
        }
        currentMode = mode;
        brushView.setMode(mode == 1 ? 1 : 2);
        brushView.invalidate();
    }

    /** Highlights tool 0-9; every tool but 8 (move/zoom) draws on the image again. */
    public void selectTool(int tool) {
        selectTool(toolViews, tool, canvasView, touchListener, brushView);
    }

    static void selectTool(TextView[] tools, int tool, ImageView image, View.OnTouchListener touch, View brush) {
        for (int i = 0; i < tools.length; i++) {
            tools[i].setTextColor(image.getResources().getColor(i == tool ? R.color.colorPrimary : R.color.black));
        }
        if (tool != 8) {
            image.setOnTouchListener(touch);
        }
        followImage(image, brush);
    }

    static void followImage(View image, View brush) {
        brush.setTranslationX(image.getTranslationX());
        brush.setTranslationY(image.getTranslationY());
        brush.setScaleX(image.getScaleX());
        brush.setScaleY(image.getScaleY());
        brush.setRotation(image.getRotation());
    }

    @Override
    public void onBackPressed() {
        performAction();
    }

    /** Back: asks before leaving. */
    public void performAction() {
        new AlertDialog.Builder(this)
                .setTitle("Exit!")
                .setMessage("Do you really want to exit?")
                .setPositiveButton("Exit", new DialogClickListener(this))
                .setNegativeButton("Cancel", EraseCropDialogListener.INSTANCE)
                .show();
    }

    /** View pixels per bitmap pixel. */
    public float getScale() {
        return shownRect(canvasView, currentBitmap).width() / currentBitmap.getWidth();
    }

    /** Top-left of the bitmap in the view. */
    public PointF getImagePosition() {
        RectF r = shownRect(canvasView, currentBitmap);
        return new PointF(r.left, r.top);
    }

    static RectF shownRect(ImageView view, Bitmap bitmap) {
        RectF r = view.getDrawable() == null ? new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()) : new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(r);
        r.offset(view.getPaddingLeft(), view.getPaddingTop());
        return r;
    }

    public void updateTouchPoint(float x, float y) {
        brushView.setPoint(x, y);
    }

    /** A new step drops what was undone. */
    public void resetHistory() {
        clear(redoModes, redoPaths, redoSizes, redoOffsets);
        redoButton.setEnabled(false);
    }

    public void clearHistory() {
        resetHistory();
        clear(undoModes, undoPaths, undoSizes, undoOffsets);
        pointSelected = false;
        modified = false;
    }

    static void clear(ArrayList<?>... lists) {
        for (ArrayList<?> list : lists) {
            list.clear();
        }
    }

    /** Drops the last step of the lists: the mode-4 tap that a tolerance change replaces. */
    static void dropLast(ArrayList<?>... lists) {
        for (ArrayList<?> list : lists) {
            list.remove(list.size() - 1);
        }
    }

    /** Records the step just made: a stroke or lasso path, or the tapped point of modes 3 and 4. */
    public void saveState() {
        record(undoModes, undoPaths, undoSizes, undoOffsets, currentMode, touchPath, pointX, pointY, tolerance, strokeWidth, offsetY);
        undoButton.setEnabled(true);
        modified = currentMode == 4;
    }

    static void record(ArrayList<Integer> modes, ArrayList<Path> paths, ArrayList<Integer> sizes, ArrayList<Float> offsets,
                       int mode, Path stroke, int x, int y, int tolerance, int strokeWidth, float offset) {
        Path path = new Path();
        if (mode == 3 || mode == 4) {
            path.moveTo(x, y);
            path.lineTo(x, y);
        } else {
            path.set(stroke);
        }
        modes.add(mode);
        paths.add(path);
        sizes.add(mode == 4 ? tolerance : strokeWidth);
        offsets.add(offset);
    }

    /** Mode 3: erases the region of colour joined to (pointX, pointY). */
    public void collectPixels(Bitmap bitmap, int colour, int replacement) {
        collectedPixels = fill(bitmap, pointX, pointY, colour, replacement);
        canvasView.invalidate();
    }

    /**
     * Mode 4: erases every pixel within the tolerance of the colour at (pointX, pointY). A tolerance
     * change on the same point replaces that step instead of adding one.
     */
    public void applyTarget() {
        if (targetProcessed && modified) {
            dropLast(undoModes, undoPaths, undoSizes, undoOffsets);
            refreshCanvas(false);
        } else {
            resetHistory();
        }
        removeColour(currentBitmap, pointX, pointY, tolerance);
        targetProcessed = true;
        saveState();
        canvasView.invalidate();
    }

    /** Rebuilds the working bitmap from the backup and the undo steps; in mode 2 (unless for saving) over the tinted original. */
    public void refreshCanvas(boolean forSaving) {
        rebuild(currentBitmap, drawCanvas, editedBitmap, originalBitmap, undoModes, undoPaths, undoSizes);
        if (currentMode == 2 && !forSaving) {
            tint(drawCanvas, currentBitmap, originalBitmap);
        }
        canvasView.invalidate();
    }

    public void applyChanges() {
        resultBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    static void rebuild(Bitmap target, Canvas canvas, Bitmap base, Bitmap original, ArrayList<Integer> modes, ArrayList<Path> paths, ArrayList<Integer> sizes) {
        int w = target.getWidth(), h = target.getHeight();
        int[] px = new int[w * h];
        base.getPixels(px, 0, w, 0, 0, w, h);
        target.setPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < modes.size(); i++) {
            int mode = modes.get(i);
            Path path = paths.get(i);
            if (mode == 1 || mode == 2) {
                canvas.drawPath(path, strokePaint(mode, sizes.get(i), original));
            } else if (mode == 7) {
                keepInside(canvas, target, path);
            } else {
                RectF r = new RectF();
                path.computeBounds(r, true);
                int x = (int) r.left, y = (int) r.top;
                if (mode == 3 && target.getPixel(x, y) != Color.TRANSPARENT) {
                    fill(target, x, y, target.getPixel(x, y), Color.TRANSPARENT);
                } else if (mode == 4) {
                    removeColour(target, x, y, sizes.get(i));
                }
            }
        }
    }

    /** The paints of the touch listeners: mode 1 writes transparent pixels, mode 2 the original's. */
    static Paint strokePaint(int mode, int width, Bitmap original) {
        Paint paint = new Paint();
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (mode == 1) {
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setColor(Color.WHITE);
            paint.setShader(new BitmapShader(original, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        return paint;
    }

    static void keepInside(Canvas canvas, Bitmap target, Path path) {
        Bitmap copy = target.copy(target.getConfig(), true);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(copy, 0, 0, paint);
    }

    /** Restore mode's view: the original under a green tint, the edit on top. */
    static void tint(Canvas canvas, Bitmap target, Bitmap original) {
        Bitmap copy = target.copy(target.getConfig(), false);
        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawColor(Color.argb(150, 0, 255, 20));
        canvas.drawBitmap(copy, 0, 0, null);
    }

    /** Four-way flood fill of the pixels equal to colour, from (x, y); returns the points changed. */
    static ArrayList<Point> fill(Bitmap bitmap, int x, int y, int colour, int replacement) {
        ArrayList<Point> points = new ArrayList<>();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (colour == replacement || x < 0 || y < 0 || x >= w || y >= h) return points;
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        px[y * w + x] = replacement;
        while (top > 0) {
            int i = stack[--top];
            int cx = i % w, cy = i / w;
            points.add(new Point(cx, cy));
            int[] next = {cx > 0 ? i - 1 : -1, cx < w - 1 ? i + 1 : -1, cy > 0 ? i - w : -1, cy < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && px[n] == colour) {
                    px[n] = replacement;
                    stack[top++] = n;
                }
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
        return points;
    }

    /** Makes transparent every visible pixel whose channels all lie within tolerance of the pixel at (x, y). */
    static void removeColour(Bitmap bitmap, int x, int y, int tolerance) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int target = px[y * w + x];
        if (Color.alpha(target) == 0) return;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            if (Color.alpha(c) != 0 && Math.abs(Color.red(c) - Color.red(target)) <= tolerance
                    && Math.abs(Color.green(c) - Color.green(target)) <= tolerance
                    && Math.abs(Color.blue(c) - Color.blue(target)) <= tolerance) {
                px[i] = 0;
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    @Override
    protected void onDestroy() {
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        super.onDestroy();
    }

    /** A seek-bar listener of progress changes alone. */
    interface BarListener extends SeekBar.OnSeekBarChangeListener {
        @Override
        default void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        default void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
