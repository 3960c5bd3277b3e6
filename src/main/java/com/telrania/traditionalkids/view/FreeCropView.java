/*
 * Crops a photo to a hand-drawn outline. Touch points are mapped into bitmap pixels and kept
 * twice: in cropPath for drawing and in a flat x,y array for filling. cutOut fills the polygon row
 * by row with the even-odd rule into an alpha mask, optionally feathers it with a horizontal and
 * then a vertical box blur, multiplies the photo's alpha by it and, for crop, trims to the visible
 * pixels. setOriginalBitmap must come first, and setBlur and crop work only after an outline of at
 * least 3 points.
 */
package com.telrania.traditionalkids.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Shows the photo fitted to the view. A finger traces the crop outline (cropPath, in bitmap
 * pixels), closed when the finger lifts. setBlur previews the cut-out with its edge feathered,
 * crop() cuts it out, trims it to the outline and hands it to the listener.
 */
public class FreeCropView extends View {

    public interface CropListener {
        void onCropped(Bitmap bitmap);
    }

    public final Path cropPath = new Path();
    /**
     * Set when the finger lifts with at least 3 points, the minimum that encloses an area.
     */
    public boolean isCropped;
    public boolean isFirstPoint = true;
    /**
     * Advances in 90-degree steps modulo 360.
     */
    public int rotationAngle;
    public Bitmap sourceBitmap;
    public Bitmap currentBitmap;
    public CropListener listener;
    public int blurRadius;
    /**
     * Flat pairs (x, y) in bitmap pixels; pointCount counts points, not floats, and the array
     * doubles when full.
     */
    private float[] points = new float[256];
    private int pointCount;
    private final Matrix matrix = new Matrix();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    /** Large photos are read at a reduced size, at most 1024 pixels a side. */
    public void setOriginalBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads just the dimensions into outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles until the longer side fits: 4000×3000 goes 4000, then 2000, then 1000 at size 4,
        // so the decode is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Both fields share one bitmap until a cut-out replaces currentBitmap.
        currentBitmap = sourceBitmap = BitmapFactory.decodeFile(path, options);
        invalidate();
    }

    /** Turns the photo a quarter turn clockwise; the outline is dropped. */
    public void rotate() {
        if (sourceBitmap == null) return;
        int w = sourceBitmap.getWidth(), h = sourceBitmap.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        sourceBitmap.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixel (x, y) moves to column h−1−y of row x in the h-wide result; the top-left
                // pixel ends at the top-right, which is a clockwise turn.
                dst[x * h + (h - 1 - y)] = src[y * w + x];
            }
        }
        Bitmap rotated = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        rotated.setPixels(dst, 0, h, 0, 0, h, w);
        currentBitmap = sourceBitmap = rotated;
        rotationAngle = (rotationAngle + 90) % 360;
        // The outline was in the old orientation's coordinates, so it is dropped.
        clearOutline();
        invalidate();
    }

    /** progress / 4 pixels of feathering along the outline, shown at once. */
    public void setBlur(int progress) {
        if (sourceBitmap == null || !isCropped) return;
        // For example, progress 40 gives a 10-pixel radius.
        blurRadius = progress / 4;
        currentBitmap = cutOut(false);
        invalidate();
    }

    public void crop() {
        if (sourceBitmap == null || !isCropped) {
            Toast.makeText(getContext(), "Please Crop the Image...", Toast.LENGTH_SHORT).show();
            return;
        }
        currentBitmap = cutOut(true);
        invalidate();
        if (listener != null) {
            listener.onCropped(currentBitmap);
        }
    }

    private void clearOutline() {
        cropPath.reset();
        pointCount = 0;
        isCropped = false;
    }

    /** The source with alpha 0 outside the outline, the edge blurred by blurRadius. */
    private Bitmap cutOut(boolean trim) {
        int w = sourceBitmap.getWidth(), h = sourceBitmap.getHeight();
        int[] px = new int[w * h];
        sourceBitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] mask = new int[w * h];
        // A row can cross at most one edge per point.
        float[] xs = new float[pointCount];
        for (int y = 0; y < h; y++) {
            // Each row is sampled at its pixel centre.
            float cy = y + 0.5f;
            int n = 0;
            // j trails i, so the loop also covers the closing edge from the last point back to the
            // first.
            for (int i = 0, j = pointCount - 1; i < pointCount; j = i++) {
                float yi = points[i * 2 + 1], yj = points[j * 2 + 1];
                // A half-open test, so a vertex shared by two edges counts only once.
                if ((yi > cy) != (yj > cy)) {
                    xs[n++] = points[j * 2] + (cy - yj) * (points[i * 2] - points[j * 2]) / (yi - yj);
                }
            }
            Arrays.sort(xs, 0, n);
            // Sorted crossings pair up into inside spans (even-odd rule); an unpaired last
            // crossing is ignored.
            for (int k = 0; k + 1 < n; k += 2) {
                // Includes the pixels whose centre x + 0.5 is at or past the crossing: a crossing
                // at 10.3 gives ceil(9.8) = 10, since centre 10.5 lies inside.
                int from = Math.max(0, (int) Math.ceil(xs[k] - 0.5f));
                int to = Math.min(w, (int) Math.ceil(xs[k + 1] - 0.5f));
                for (int x = from; x < to; x++) mask[y * w + x] = 255;
            }
        }
        if (blurRadius > 0) {
            // First w-long rows one apart, then h-long columns w apart; two box passes feather the
            // 0/255 edge into a ramp.
            boxBlur(mask, w, h, blurRadius, 1, w);
            boxBlur(mask, h, w, blurRadius, w, 1);
        }
        int left = w, top = h, right = -1, bottom = -1;
        for (int i = 0; i < px.length; i++) {
            // Scales the source alpha by the mask: alpha 255 with mask 128 gives 128.
            int a = Color.alpha(px[i]) * mask[i] / 255;
            px[i] = (a << 24) | (px[i] & 0xFFFFFF);
            if (a > 0) {
                // Grows the bounding box of the pixels that stay visible.
                int x = i % w, y = i / w;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        // A preview, or a cut with nothing visible, keeps the full size.
        if (!trim || right < 0) {
            left = top = 0;
            right = w - 1;
            bottom = h - 1;
        }
        int cw = right - left + 1, ch = bottom - top + 1;
        Bitmap out = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
        // Starting at offset top*w + left with stride w copies just the box.
        out.setPixels(px, top * w + left, w, 0, 0, cw, ch);
        return out;
    }

    /** Running mean over 2r+1 values along lines of length len (step apart), lines lineStep apart. */
    private static void boxBlur(int[] v, int len, int lines, int r, int step, int lineStep) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) line[i] = v[base + i * step];
            int sum = 0;
            // Builds the first window sum; indexes are clamped, so the edge values repeat beyond
            // the ends.
            for (int i = -r; i <= r; i++) sum += line[Math.max(0, Math.min(len - 1, i))];
            for (int i = 0; i < len; i++) {
                // Integer mean, then the window slides by adding the entering value and dropping
                // the leaving one; with r = 1 over 0, 255, 255 the first output is (0 + 0 + 255) /
                // 3 = 85.
                v[base + i * step] = sum / (2 * r + 1);
                sum += line[Math.min(len - 1, i + r + 1)] - line[Math.max(0, i - r)];
            }
        }
    }

    private boolean updateMatrix() {
        // No drawing or touch handling happens until there is a bitmap and a laid-out width.
        if (currentBitmap == null || getWidth() == 0) return false;
        float scale = Math.min(getWidth() / (float) currentBitmap.getWidth(), getHeight() / (float) currentBitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - currentBitmap.getWidth() * scale) / 2, (getHeight() - currentBitmap.getHeight() * scale) / 2);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!updateMatrix()) return;
        canvas.drawBitmap(currentBitmap, matrix, null);
        Path shown = new Path();
        // The outline is stored in bitmap pixels and mapped to the screen on each draw.
        cropPath.transform(matrix, shown);
        canvas.drawPath(shown, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!updateMatrix()) {
            return true;
        }
        Matrix inverse = new Matrix();
        // The inverse maps the touch from view pixels into bitmap pixels.
        matrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new outline and shows the uncut source again.
                clearOutline();
                currentBitmap = sourceBitmap;
                cropPath.moveTo(p[0], p[1]);
                addPoint(p);
                break;
            case MotionEvent.ACTION_MOVE:
                cropPath.lineTo(p[0], p[1]);
                addPoint(p);
                break;
            case MotionEvent.ACTION_UP:
                cropPath.close();
                isCropped = pointCount >= 3;
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(float[] p) {
        // Grows by doubling once every slot holds a point.
        if (pointCount * 2 == points.length) points = Arrays.copyOf(points, points.length * 2);
        points[pointCount * 2] = p[0];
        points[pointCount * 2 + 1] = p[1];
        pointCount++;
    }
}
