/*
 * Shows one sticker bitmap in a view that is dragged, pinch-scaled and rotated by changing its own
 * translation, scale, rotation and pivot, with handles drawn at the bitmap's corners. setBitmap
 * must be called first: it insets the bitmap 40 pixels, sizes the layout 80 pixels larger so the
 * 35-pixel handles fit, and the touch and draw code read stickerBitmap. Each touch selects this
 * sticker in the activity reached through the listener, hiding the other stickers' borders and
 * syncing the alpha seek bar. Single-finger presses either hit a handle, which acts on lift, or
 * drag the view; two-finger gestures go through MultiTouchDetector to RotateScaleListener.
 */
package app.drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telrania.traditionalkids.R;
import com.telrania.traditionalkids.activities.MenActivity;

import app.gesture.MultiTouchDetector;
import app.gesture.RotationTracker;

import app.listeners.MenActionListener;
import app.listeners.MenResultListener;
import app.image.FileSaveTask;

public final class StickerView2 extends View {

    public Paint alphaPaint;
    /**
     * Pointer that drives dragging. It is reset on lift or cancel and handed to another pointer
     * when it rises while others stay down.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Grab point in view-local coordinates, kept fixed during a drag. Because the view moves under
     * the finger, the local touch point drifts back toward it, so the difference gives each step's
     * movement.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Inset of the bitmap inside the view, 40 after setBitmap. onDraw places the bitmap and
     * handles from it, and the handle hit tests reuse offsetX for both axes.
     */
    public float offsetX;
    public float offsetY;

    /**
     * stickerBitmap is drawn and flipped; originalBitmap is what getBitmap returns.
     */
    public Bitmap stickerBitmap;
    public Bitmap originalBitmap;
    public Paint dotPaint;
    public Paint borderPaint;
    public Bitmap eraseIcon, paintIcon;
    public Paint trianglePaint;
    public MultiTouchDetector gestureDetector;
    public Paint arrowPaint;
    /**
     * Reused for the cross and triangle outlines and reset before each shape.
     */
    public Path outlinePath;
    /**
     * Must be a MenActionListener, since onTouchEvent casts it to reach the activity.
     */
    public StickerListener listener;
    public boolean borderVisible=true;

    // 0 = none, 1 = top left, 2 = top right, 3 = bottom left, 4 = bottom right
    public int touchAction = 0;
    /**
     * When false, onTouchEvent stops after feeding the gesture detector, and RotateScaleListener
     * ignores focus movement, so only scale and rotation still apply.
     */
    public boolean touchEnabled = true;

    public String keyValue;

    public StickerView2(Context context) {
        super(context);
        this.alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setColor(Color.RED);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0f);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint.setColor(Color.RED);
        this.trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trianglePaint.setColor(Color.WHITE);
        this.arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arrowPaint.setColor(Color.WHITE);
        this.arrowPaint.setStyle(Paint.Style.STROKE);
        this.arrowPaint.setStrokeWidth(3f);
        this.arrowPaint.setStrokeJoin(Paint.Join.ROUND);
        this.arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        // Icons are scaled to 70 pixels, so drawing them at a corner minus 35 centers them on that
        // corner.
        eraseIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_erase);
        eraseIcon = Bitmap.createScaledBitmap(eraseIcon, 70, 70, false);
        paintIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sticker_paint);
        paintIcon = Bitmap.createScaledBitmap(paintIcon, 70, 70, false);
        this.gestureDetector = new MultiTouchDetector(new RotateScaleListener());
        this.outlinePath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickerBitmap != null) {
            // alphaPaint carries the alpha from setBitmapAlpha, so only the sticker fades; the
            // handles use other paints.
            canvas.drawBitmap(stickerBitmap, offsetX, offsetY, alphaPaint);

            if (borderVisible) {
                canvas.drawRect(offsetX, offsetY, offsetX + stickerBitmap.getWidth(), offsetY + stickerBitmap.getHeight(), borderPaint);


                // dotPaint is shared by all four handles, so its style, width and color are set
                // again before each circle. Each handle is a white ring of radius 35 around a
                // filled disk of 32.5, gray at the top right and red elsewhere.
                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(5);
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(offsetX, offsetY, 35, dotPaint);
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(Color.RED);
                canvas.drawCircle(offsetX, offsetY, 32.5f, dotPaint);

                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(5);
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(offsetX + stickerBitmap.getWidth(), offsetY, 35, dotPaint);
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(Color.GRAY);
                canvas.drawCircle(offsetX + stickerBitmap.getWidth(), offsetY, 32.5f, dotPaint);

                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(5);
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(offsetX, offsetY + stickerBitmap.getHeight(), 35, dotPaint);
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(Color.RED);
                canvas.drawCircle(offsetX, offsetY + stickerBitmap.getHeight(), 32.5f, dotPaint);

                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(5);
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(offsetX + stickerBitmap.getWidth(), offsetY + stickerBitmap.getHeight(), 35, dotPaint);
                dotPaint.setStyle(Paint.Style.FILL);
                dotPaint.setColor(Color.RED);
                canvas.drawCircle(offsetX + stickerBitmap.getWidth(), offsetY + stickerBitmap.getHeight(), 32.5f, dotPaint);

                canvas.save();

                // Four strokes from the top-right corner, each 17.5 pixels along a diagonal, form
                // an X on the remove handle.
                outlinePath.reset();
                outlinePath.moveTo(offsetX + stickerBitmap.getWidth(), offsetY);
                outlinePath.lineTo(offsetX + stickerBitmap.getWidth() + 17.5f, offsetY - 17.5f);
                outlinePath.moveTo(offsetX + stickerBitmap.getWidth(), offsetY);
                outlinePath.lineTo(offsetX + stickerBitmap.getWidth() - 17.5f, offsetY - 17.5f);
                outlinePath.moveTo(offsetX + stickerBitmap.getWidth(), offsetY);
                outlinePath.lineTo(offsetX + stickerBitmap.getWidth() - 17.5f, offsetY + 17.5f);
                outlinePath.moveTo(offsetX + stickerBitmap.getWidth(), offsetY);
                outlinePath.lineTo(offsetX + stickerBitmap.getWidth() + 17.5f, offsetY + 17.5f);
                canvas.drawPath(outlinePath, arrowPaint);


                canvas.restore();

                // The bottom-left flip handle gets an outlined triangle, then a filled shape
                // offset by one pixel.
                trianglePaint.setStyle(Paint.Style.STROKE);
                trianglePaint.setStrokeWidth(3);
                outlinePath.reset();
                outlinePath.moveTo(offsetX, offsetY + stickerBitmap.getHeight() - 17.5f);
                outlinePath.lineTo(offsetX, offsetY + stickerBitmap.getHeight() + 17.5f);
                outlinePath.lineTo(offsetX - 17.5f, offsetY + stickerBitmap.getHeight() + 17.5f);
                outlinePath.close();
                canvas.drawPath(outlinePath, trianglePaint);
                canvas.save();

                trianglePaint.setStyle(Paint.Style.FILL);

                outlinePath.reset();
                outlinePath.moveTo(offsetX, offsetY + stickerBitmap.getHeight() - 17.5f);
                outlinePath.lineTo(offsetX, offsetY + stickerBitmap.getHeight() + 17.5f + 1);
                outlinePath.lineTo(offsetX + 17.5f, offsetY + stickerBitmap.getHeight() + 17.5f + 1);
                outlinePath.lineTo(offsetX + 1, offsetY + stickerBitmap.getHeight() - 17.5f + 1);
                canvas.drawPath(outlinePath, trianglePaint);
                canvas.restore();

                // The erase icon sits on the top-left corner and the paint icon on the
                // bottom-right, both centered by the 35 offset.
                canvas.drawBitmap(eraseIcon, offsetX - 35, offsetY - 35, null);
                canvas.drawBitmap(paintIcon, offsetX + stickerBitmap.getWidth() - 35, offsetY + stickerBitmap.getHeight() - 35, null);

            }


        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {

        // Every child of stickersLayer is cast to StickerView2, so the layer must hold only these.
        // Other borders are hidden, this view becomes bitmapView, and the seek bar shows its
        // alpha.
        if (listener != null) {
            MenActivity activity = ((MenActionListener) listener).activity;
            for (int i = 0; i < activity.stickersLayer.getChildCount(); i++) {
                StickerView2 child = (StickerView2) activity.stickersLayer.getChildAt(i);
                if (child.getBorderVisibility())
                    child.setBorderVisibility(false);
            }

            activity.bitmapView = this;
            setBorderVisibility(true);
            if (activity.alphaLayout.getVisibility() == View.GONE)
                activity.alphaLayout.setVisibility(View.VISIBLE);
            activity.alphaSeekBar.setProgress(getBitmapAlpha());

        }
        // The detector sees every event before the touchEnabled check, so pinches keep working
        // when dragging is off.
        gestureDetector.onTouchEvent(this, ev);

        if (!touchEnabled)
            return true;

        int action = ev.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                // Hit tests in view-local coordinates pick a handle: 1 top-left erase, 2 top-right
                // remove, 3 bottom-left flip, 4 bottom-right paint, and 0 means drag. The first
                // match wins. With the 40 inset and a 200 by 100 bitmap, top-right needs x between
                // 200 and 280 and y between 0 and 80, and bottom-left needs x 0 to 80 and y 100 to
                // 180.
                if (ev.getX() > 0 && ev.getY() > 0 && ev.getX() < 80 && ev.getY() < 80 && borderVisible)
                    touchAction = 1;
                else if (ev.getX() > offsetX + stickerBitmap.getWidth() - offsetX && ev.getY() > 0
                        && ev.getX() < offsetX + stickerBitmap.getWidth() + offsetX && ev.getY() < 80 && borderVisible)
                    touchAction = 2;

                else if (ev.getX() > 0 && ev.getY() > offsetY + stickerBitmap.getHeight() - offsetX
                        && ev.getX() < 80 && ev.getY() < offsetY + stickerBitmap.getHeight() + offsetX && borderVisible)
                    touchAction = 3;
                else if (ev.getX() > offsetX + stickerBitmap.getWidth() - offsetX && ev.getY() > offsetY + stickerBitmap.getHeight() - offsetX
                        && ev.getX() < offsetX + stickerBitmap.getWidth() + offsetX && ev.getY() < offsetY + stickerBitmap.getHeight() + offsetX && borderVisible)
                    touchAction = 4;

                else {
                    touchAction = 0;
                    float x = ev.getX();
                    float y = ev.getY();
                    //Remember where we started (for dragging)
                    lastTouchX = x;
                    lastTouchY = y;

                    // Save the ID of this pointer (for dragging)
                    activePointerId = ev.getPointerId(0);
                }

                // A pinch already underway cancels any handle press.
                if (gestureDetector.inProgress)
                    touchAction = 0;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (gestureDetector.inProgress) {
                    touchAction = 0;

                }
                // Handles act only on lift, using the touchAction chosen at down; moves return
                // early, so a handle press never drags.
                if (touchAction == 1) {
                    // top left corner: erase icon

                    if (listener != null && borderVisible) {

                        MenActivity activity = ((MenActionListener) listener).activity;
                        // The erase handle starts a FileSaveTask on originalBitmap with result
                        // code 2; the paint handle below does the same with code 1.
                        activity.loadTask = new FileSaveTask(activity, new MenResultListener(activity, 2));
                        activity.loadTask.execute(getBitmap());
                    }

                } else if (touchAction == 4) {
                    // bottom right corner: paint icon

                    if (listener != null && borderVisible) {

                        MenActivity activity = ((MenActionListener) listener).activity;
                        activity.loadTask = new FileSaveTask(activity, new MenResultListener(activity, 1));
                        activity.loadTask.execute(getBitmap());
                    }

                } else if (touchAction == 3) {
                    // bottom left corner: flip

                    if (listener != null && borderVisible) {
                        // postScale(-1, 1) mirrors about x = 0, and createBitmap with it returns a
                        // mirrored copy of the same size. Only stickerBitmap is replaced, so
                        // originalBitmap keeps its unflipped pixels.
                        Matrix m = new Matrix();
                        // flip horizontally
                        m.postScale(-1, 1);
                        int width = stickerBitmap.getWidth();
                        int height = stickerBitmap.getHeight();
                        stickerBitmap = Bitmap.createBitmap(stickerBitmap,0,0,width,height,m,true);
                        invalidate();

                    }

                } else if (touchAction == 2) {
                    // top right corner: remove the sticker
                    if (listener != null && borderVisible) {
                        MenActivity activity = ((MenActionListener) listener).activity;
                        // After removal, the last remaining sticker is selected; if none remain,
                        // bitmapView is cleared and the alpha layout is hidden.
                        activity.stickersLayer.removeView(this);
                        if (activity.stickersLayer.getChildCount() > 0) {
                            StickerView2 child = (StickerView2) activity.stickersLayer.getChildAt(activity.stickersLayer.getChildCount() - 1);
                            child.setBorderVisibility(true);
                            if (activity.alphaLayout.getVisibility() == View.GONE)
                                activity.alphaLayout.setVisibility(View.VISIBLE);
                            activity.bitmapView = child;
                            activity.alphaSeekBar.setProgress(child.getBitmapAlpha());
                        } else {
                            activity.bitmapView = null;
                            if (activity.alphaLayout.getVisibility() == View.VISIBLE)
                                activity.alphaLayout.setVisibility(View.GONE);

                        }

                    }

                }

                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                if (gestureDetector.inProgress) {
                    touchAction = 0;
                }
                if (touchAction != 0)
                    return true;
                // Find the index of the active pointer and fetch its position

                int pointerIndex = ev.findPointerIndex(activePointerId);

                // The active pointer is absent from this event, for example after it was reset, so
                // there is nothing to drag.
                if (pointerIndex == -1)
                    break;
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);

                // Dragging pauses during a pinch, when RotateScaleListener moves the view instead.
                if (!gestureDetector.inProgress) {
                    translateView(this, x - lastTouchX, y - lastTouchY);
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extract the index of the pointer that left the touch sensor
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }

        }


        return true;

    }

    /**
     * mapVectors applies the view's scale and rotation but not its translation, turning a local
     * delta into a parent-space offset. With scale 2 and rotation 90, a local (10,0) becomes about
     * (0,20).
     */
    public final void translateView(View view, float distanceX, float distanceY) {
        float[] mappedVector = { distanceX, distanceY };
        // this will get a mapped direction vector of the detected one,
        // depending on the rotation of the view
        view.getMatrix().mapVectors(mappedVector);
        // apply mapped vector to the view
        float final_X = view.getTranslationX() + mappedVector[0];
        float final_Y = view.getTranslationY() + mappedVector[1];
        view.setTranslationX(final_X);
        view.setTranslationY(final_Y);
    }

    /**
     * Throws if setBitmap was never called.
     */
    public Bitmap getBitmap() {
        if (originalBitmap != null)
            return originalBitmap;

        throw new NullPointerException("Set Bitmap must be called  before get bitmap");
    }

    /**
     * Alpha of alphaPaint, 0 to 255, which the activity's seek bar mirrors.
     */
    public int getBitmapAlpha() {
        return alphaPaint.getAlpha();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public String getKeyValue() {
        return keyValue;
    }


    // region set setBitmap

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Cannot draw null bitmap");
        }

        stickerBitmap = bitmap;
        // Both fields point at the same bitmap until a flip replaces stickerBitmap.
        originalBitmap = bitmap;
        offsetX=40.0f;

        offsetY = 40.0f;
        // The view is 80 pixels larger than the bitmap and centered in its FrameLayout parent; a
        // 200 by 100 bitmap gives a 280 by 180 view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(stickerBitmap.getWidth() + 80.0f), (int)(stickerBitmap.getHeight() + 80.0f));
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        invalidate();
    }

    // endregion


    public void setBitmapAlpha(int alpha) {
        alphaPaint.setAlpha(alpha);
        invalidate();
    }

    public void setBorderVisibility(boolean visibility) {
        borderVisible = visibility;
        invalidate();
    }

    public void setKeyValue(String key) {
        this.keyValue = key;
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    public interface StickerListener {


    }

    /**
     * Turns two-finger gestures into pivot, translation, scale and rotation changes on the view
     * passed in.
     */
    public class RotateScaleListener extends MultiTouchDetector.MultiTouchListener {
        /**
         * Gesture focus recorded at the start of the pinch; it is the pivot and the reference for
         * panning.
         */
        public float pivotX;
        public float pivotY;
        public RotationTracker startVector = new RotationTracker();
        public boolean rotateEnabled = true;
        public boolean scaleEnabled = true;
        /**
         * Bounds for the view's absolute scale.
         */
        public float minScale=0.2f;
        public float maxScale=3.0f;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            pivotX = detector.focusX;
            pivotY = detector.focusY;
            // Span vector at the start of the gesture, the reference for measuring rotation.
            startVector.set(detector.spanVector);
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            Log.e("detector",String .valueOf(detector.getCurrentSpan()));
            Log.e("detector",String .valueOf(detector.currentSpanX));
            Log.e("detector",String .valueOf(detector.currentSpanY));
            Log.e("detector",String .valueOf(detector.focusX));
            Log.e("detector",String .valueOf(detector.focusY));
            Log.e("detector",String .valueOf(detector.getScaleFactor()));

            float scale;
            float rotation = 0;
            float dx;
            float dy;
            // When scaling is disabled the factor is 1, and when rotation is disabled the added
            // angle stays 0.
            if (scaleEnabled)
                scale = detector.getScaleFactor();
            else
                scale = 1;

            if (rotateEnabled)
                rotation = RotationTracker.getAngle(startVector, detector.spanVector);

            // The pan is how far the focus has moved from the starting pivot, and zero when
            // touchEnabled is false.
            if (touchEnabled)
                dx = detector.focusX - pivotX;
            else
                dx = 0;

            if (touchEnabled)
                dy = detector.focusY - pivotY;
            else
                dy = 0;

            float px = pivotX;
            float py = pivotY;
            float minimumScale = minScale;
            float maximumScale = maxScale;

            // Moving the pivot would shift the view on screen, because scale and rotation act
            // around the new point. Mapping the local origin before and after the move and
            // subtracting the difference from the translation keeps the view in place.
            if (view.getPivotX() != px || view.getPivotY() != py) {
                float[] mPrevPoint = { 0.0f, 0.0f };
                view.getMatrix().mapPoints(mPrevPoint);
                view.setPivotX(px);
                view.setPivotY(py);
                float[] mCurPoint = { 0.0f, 0.0f };
                view.getMatrix().mapPoints(mCurPoint);
                float x = mCurPoint[0] - mPrevPoint[0];
                float y = mCurPoint[1] - mPrevPoint[1];
                view.setTranslationX(view.getTranslationX() - x);
                view.setTranslationY(view.getTranslationY() - y);
            }

            translateView(view, dx, dy);

            // Clamps the absolute scale: at 2.8 with a factor of 1.2, the product 3.36 becomes
            // 3.0.
            float scaleTarget = view.getScaleX() * scale;
            scaleTarget = Math.max(minimumScale, Math.min(maximumScale, scaleTarget));

            view.setScaleX(scaleTarget);
            view.setScaleY(scaleTarget);
            float rot_degree = view.getRotation() + rotation;
            // Wraps the angle into -180 to 180: 170 plus 20 gives 190, which becomes -170.
            if (rot_degree > 180.0f)
                rot_degree -= 360.0f;
            else if (rot_degree < -180.0f)
                rot_degree += 360.0f;
            view.setRotation(rot_degree);
            return false;
        }
    }

}
