/*
 * Records finger strokes into a background bitmap that is shown with a pinch zoom. setmainbitmap
 * must supply the bitmap and its size before the first layout, because onSizeChanged rescales that
 * bitmap and wraps it in bitmapCanvas, which onTouchEvent draws into. onDraw must also run once
 * before any touch, since it fills clipBounds for the coordinate mapping. Each stroke is built in
 * currentPath and painted into the bitmap on down, move and up, while onDraw shows the bitmap with
 * the live path on top. setbackgroundbitmap swaps the stroke paint for one whose colors come from
 * another bitmap through a shader.
 */
package app.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class DrawingView extends View {

    //drawing path

    public Path currentPath;

    //defines what to draw

    public Canvas bitmapCanvas;
    public Paint bitmapPaint;
    public Bitmap backgroundBitmap;
    public int bitmapHeight, bitmapWidth;
    /**
     * Static, so one list is shared by every instance; the constructor and setbackgroundbitmap
     * each replace it, and ACTION_UP appends an empty path at the end of each stroke.
     */
    public static ArrayList<Path> paths;

    //drawing and canvas paint

    public Paint strokePaint;
    public int paintColor = Color.WHITE;
    /**
     * Copied into strokePaint at the start of every touch event, so a new size applies from the
     * next event on.
     */
    public int strokeWidth = 20;
    /**
     * Last accepted point of the stroke, used as the curve control point and for the movement
     * threshold.
     */
    public float lastX, lastY;
    public int touchX, touchY;
    /**
     * Written by onDraw and read by onTouchEvent, which offsets touches by its left and top.
     */
    public Rect clipBounds;

    /**
     * Zoom factor, kept between 1 and 10 by ScaleListener; onTouchEvent divides touch coordinates
     * by it.
     */
    public float scale = 1.0f;
    public ScaleGestureDetector scaleDetector;

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Multiplies the running factor and clamps it: at 9 with a gesture factor of 1.5 the
            // product 13.5 is cut to 10, and any shrink below 1 stops at 1.
            scale *= detector.getScaleFactor();
            scale = Math.max(1.0f, Math.min(scale, 10.0f));
            invalidate();
            return true;

        }

    }

    public DrawingView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        touchX = -100;
        touchY = -100;
        setFocusable(true);
        setFocusableInTouchMode(true);
        currentPath = new Path();
        //setup paint, relevant to the gestures

        strokePaint = new Paint();
        strokePaint.setColor(paintColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);


        //paint for the bitmap

        bitmapPaint = new Paint();

        paths = new ArrayList<>();
        paths.add(currentPath);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so a pinch updates scale before the
        // coordinates below are mapped.
        scaleDetector.onTouchEvent(event);
        if (scale == 1) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();

        } else {
            touchX = (int) (event.getX() / scale);
            touchY = (int) (event.getY() / scale);

        }

        // Maps the screen touch into bitmap coordinates by dividing by the zoom and adding the
        // clip origin captured in onDraw. For x 300, scale 2 and clipBounds.left 50, touchX
        // becomes 200.
        touchX = (int) ((event.getX() / scale) + clipBounds.left);
        touchY = (int) ((event.getY() / scale) + clipBounds.top);

        //the action the user is doing
        strokePaint.setStrokeWidth(strokeWidth);

        int action = event.getAction();
        // Masking drops the pointer index bits, so secondary-pointer actions fall through to
        // default.
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                float currentX = touchX;
                float currentY = touchY;

                //create new path
                currentPath = new Path();
                currentPath.reset();
                // The stroke starts at the mapped touch point, which also becomes the anchor for
                // smoothing.
                currentPath.moveTo(currentX, currentY);

                lastX = currentX;
                lastY = currentY;
                bitmapCanvas.drawPath(currentPath, strokePaint);

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float currentX = touchX;
                float currentY = touchY;
                // Moves under 2 pixels on both axes are ignored and lastX, lastY stay put, so
                // small jitter adds up until it crosses the threshold.
                final float PREC_VALUE = 2;
                float dx = Math.abs(currentX - lastX);
                float dy = Math.abs(currentY - lastY);
                if (dx >= PREC_VALUE || dy >= PREC_VALUE) {
                    // Curves to the midpoint with the previous point as control, then draws a line
                    // to the new point. With last (10,10) and current (20,14), the curve ends at
                    // (15,12) and the line at (20,14).
                    currentPath.quadTo(lastX, lastY,
                            (currentX + lastX) / 2, (currentY + lastY) / 2);

                    lastX = currentX;
                    lastY = currentY;

                    currentPath.lineTo(lastX, lastY);

                    // The whole path so far is drawn into the bitmap each time, over the segments
                    // already painted.
                    bitmapCanvas.drawPath(currentPath, strokePaint);
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                //draw path

                currentPath.lineTo(lastX, lastY);

                bitmapCanvas.drawPath(currentPath, strokePaint);
                // A fresh empty path replaces the finished one, so onDraw stops overlaying it; the
                // stroke now exists only in the bitmap's pixels.
                currentPath = new Path();
                paths.add(currentPath);

                //clear up in order not to draw on the canvas the next time

                currentPath.reset();
                break;
            }

            // Other actions return without invalidate, so they cause no redraw.
            default:
                return true;

        }

        invalidate(); //redraws the canvas
        return true;

    }


    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The zoom is applied only while a pinch is in progress, around the gesture focus;
        // afterwards the canvas draws unscaled even though scale keeps its value.
        if (scaleDetector.isInProgress())
            canvas.scale(scale, scale, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
        // Read after any scaling, so onTouchEvent maps touches against the region currently
        // visible.
        clipBounds = canvas.getClipBounds();
        canvas.drawPath(currentPath, strokePaint);
        canvas.restore();


    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        // Rescales to the stored size plus one pixel each way; bitmapCanvas then targets the new
        // bitmap, so touch strokes land in the bitmap that onDraw shows.
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, bitmapWidth + 1, bitmapHeight + 1, true);

        bitmapCanvas = new Canvas(backgroundBitmap);

    }

    /**
     * Rebuilds the path, both paints and the shared path list, then gives the stroke paint a
     * BitmapShader over bbits. Strokes therefore reveal bbits' pixels at the same coordinates, and
     * CLAMP extends its edge pixels beyond its bounds. Exceptions are only printed, so steps that
     * already ran stay applied.
     */
    public void setbackgroundbitmap(Bitmap bbits) {
        try {
            currentPath = new Path();
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);

            //paint for the bitmap

            bitmapPaint = new Paint();

            paths = new ArrayList<>();
            paths.add(currentPath);
            strokePaint.setColor(paintColor);


            Shader shader = new BitmapShader(bbits, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setShader(shader);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //set stroke size
    public void setstrokesize(int size) {

        // Takes effect at the next touch event, when onTouchEvent copies strokeWidth into
        // strokePaint.
        strokeWidth = size;
    }

    /**
     * Stores the bitmap and the size that onSizeChanged later scales and wraps, so this call must
     * come before the view is laid out.
     */
    public void setmainbitmap(Bitmap bits) {
        if (backgroundBitmap != null)
            backgroundBitmap = null;
        backgroundBitmap = bits;
        bitmapHeight = bits.getHeight();
        bitmapWidth = bits.getWidth();


    }

}
