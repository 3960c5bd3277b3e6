/*
 * Turns touches on the erase-crop canvas into edits of the activity's bitmaps, reading and writing
 * its shared fields (mode, touch state, paths, counters) directly. A single-finger gesture, or one
 * that has already moved moveLimit times, draws. Modes 1 and 2 paint along the path as it grows,
 * mode 7 builds an outline that is applied on lift, and modes 3 and 4 act only on the lift point.
 * A gesture that gains more fingers before that limit abandons any stroke in progress and passes
 * events to canvasView. Screen points map to bitmap pixels by subtracting the image's top-left
 * corner and dividing by the display scale.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.traditionalkids.activities.EraseCropActivity;

public class EraseCropTouchListener implements View.OnTouchListener {

    public final EraseCropActivity activity;

    public EraseCropTouchListener(EraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        int action = e.getAction();
        // Once a stroke has moved moveLimit times it stays in this branch, so a second finger
        // landing later no longer interrupts it.
        if (e.getPointerCount() == 1 || activity.moveLimitReached) {
            // Start a new stroke and reset the per-gesture counters.
            if (action == MotionEvent.ACTION_DOWN) {
                this.activity.pathInsideImage = false;
                // canvasView receives the down event, as it also receives every event of a
                // multi-finger gesture below.
                activity.canvasView.onTouchEvent(e);
                activity.touchState = 1;
                activity.moveCount = 0;
                activity.moveLimitReached = false;
                if (activity.currentMode == 1 || activity.currentMode == 2 || activity.currentMode == 7) {
                    float x = e.getX();
                    float y = e.getY();
                    float scale = activity.getScale();
                    float topOffset = y - activity.offsetY;
                    // A new stroke discards any pending redo entries before it begins.
                    if(activity.redoPaths.size() > 0) {
                        activity.resetHistory();
                    }
                    // map the touch point into bitmap coordinates
                    PointF topLeft = activity.getImagePosition();
                    float twidth = x - topLeft.x;
                    float theight = topOffset - topLeft.y;
                    // For example, a touch at x=300 with the image's left edge at 100 and scale 2
                    // lands on bitmap column 100.
                    int xVal = (int) (twidth / scale);
                    int yVal = (int) (theight / scale);
                    activity.touchPath.reset();
                    activity.touchPath.moveTo(xVal, yVal);
                    // Brush size is in screen pixels, so dividing by the scale keeps the stroke
                    // the same width on screen; brushSize 40 at scale 2 gives a 20-pixel stroke.
                    activity.strokeWidth = ((int) (activity.brushSize / scale));
                }
                if (activity.currentMode == 7) {
                    activity.brushView.path.reset();
                    // The outline preview on brushView stays in screen coordinates, shifted up by
                    // the brush view's offset.
                    activity.brushView.path.moveTo(e.getX(), e.getY() - activity.brushView.offset);
                }
                activity.updateTouchPoint(e.getX(), e.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Moves draw only while touchState is 1, which only a single-finger down sets.
                if (activity.touchState == 1) {
                    activity.touchX = e.getX();
                    activity.touchY = e.getY();
                    if (activity.currentMode == 7) {
                        activity.brushView.path.lineTo(e.getX(), e.getY() - activity.brushView.offset);
                    }
                    activity.updateTouchPoint(activity.touchX, activity.touchY);
                    if (activity.currentMode == 1 || activity.currentMode == 2 || activity.currentMode == 7) {
                        Bitmap bm = activity.currentBitmap;
                        float x = activity.touchX;
                        float y = activity.touchY;
                        // moveCount rises by one per move but stops at moveLimit. The move that
                        // reaches the limit sets moveLimitReached; with a limit of 3, the third
                        // move does.
                        if (activity.moveCount < activity.moveLimit && (activity.moveCount = activity.moveCount + 1) == activity.moveLimit) {
                            activity.moveLimitReached = true;
                        }
                        float scale = activity.getScale();
                        float topOffset = y - activity.offsetY;
                        PointF topLeft = activity.getImagePosition();
                        float twidth = x - topLeft.x;
                        float theight = topOffset - topLeft.y;
                        int xVal = (int) (twidth / scale);
                        int yVal = (int) (theight / scale);
                        // A stroke counts as inside the image once any point falls strictly within
                        // the bitmap, with column and row above 0; only such strokes are saved on
                        // lift.
                        if (!activity.pathInsideImage) {
                            if (xVal > 0 && xVal < bm.getWidth() && yVal > 0 && yVal < bm.getHeight()) {
                                activity.pathInsideImage = true;
                            }
                        }
                        // The whole path from the down point is redrawn on each move, so the
                        // visible stroke is the accumulated path, not just the newest segment.
                        activity.touchPath.lineTo(xVal, yVal);
                        if (activity.currentMode != 7) {
                            Paint paint = new Paint();
                            if (activity.currentMode == 1) {
                                paint.setStrokeWidth(activity.strokeWidth);
                                // Mode 1 erases: SRC mode writes the transparent color itself
                                // instead of blending it, which clears pixels along the path.
                                paint.setColor(Color.TRANSPARENT);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            } else if (activity.currentMode == 2) {
                                paint.setStrokeWidth(activity.strokeWidth);
                                paint.setStyle(Paint.Style.STROKE);
                                paint.setAntiAlias(true);
                                paint.setStrokeJoin(Paint.Join.ROUND);
                                paint.setStrokeCap(Paint.Cap.ROUND);
                                // Mode 2 fills the stroke with originalBitmap's pixels at the same
                                // coordinates, repeated beyond its size.
                                BitmapShader bitmapShader = new BitmapShader(activity.originalBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                paint.setColor(Color.WHITE);
                                paint.setShader(bitmapShader);
                            }
                            activity.drawCanvas.drawPath(activity.touchPath, paint);
                            activity.canvasView.invalidate();
                        }
                    }

                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                if (activity.touchState == 1) {
                    if (activity.currentMode == 4) {
                        // Each new target point resets the tolerance to 25, both in the field and
                        // on its seek bar.
                        activity.tolerance = 25;
                        activity.toleranceSeekBar.setProgress(25);
                        float x = e.getX();
                        float y = e.getY();
                        activity.pointSelected = false;
                        float scale = activity.getScale();
                        // The lift point is mapped here with no vertical offset.
                        float topOffset = y - 0.0f;
                        PointF topLeft = activity.getImagePosition();
                        float twidth = x - topLeft.x;
                        float theight = topOffset - topLeft.y;
                        int xVal = (int) (twidth / scale);
                        int yVal = (int) (theight / scale);
                        // Only points on the bitmap, from 0 up to but not including its width and
                        // height, select a target; targetProcessed is cleared before applyTarget
                        // runs for the new point.
                        if (xVal >= 0 && xVal < activity.currentBitmap.getWidth() && yVal >= 0 && yVal < activity.currentBitmap.getHeight()) {
                            activity.pointSelected = true;
                            activity.pointX = xVal;
                            activity.pointY = yVal;
                            activity.targetProcessed = false;
                            activity.applyTarget();
                        }
                    } else if (activity.currentMode == 3) {
                        float x = e.getX();
                        float y = e.getY();
                        activity.pointSelected = false;
                        float scale = activity.getScale();
                        float topOffset = y - 0.0f;
                        PointF topLeft = activity.getImagePosition();
                        float twidth = x - topLeft.x;
                        float theight = topOffset - topLeft.y;
                        int xVal = (int) (twidth / scale);
                        int yVal = (int) (theight / scale);
                        // Mode 3 also needs a pixel value other than 0. Whether pixels collected
                        // from that color exist decides whether anything is selected and saved.
                        if (xVal >= 0 && xVal < activity.currentBitmap.getWidth() && yVal >= 0 && yVal < activity.currentBitmap.getHeight() && activity.currentBitmap.getPixel(xVal, yVal) != 0) {
                            activity.pointX = xVal;
                            activity.pointY = yVal;
                            Bitmap bitmap = activity.currentBitmap;
                            activity.collectPixels(bitmap, bitmap.getPixel(xVal, yVal), 0);
                            if (activity.collectedPixels.size() != 0) {
                                activity.pointSelected = true;
                                if(activity.redoPaths.size() > 0) {
                                    activity.resetHistory();
                                }
                                activity.saveState();
                            }
                        }
                    } else if (activity.currentMode == 1 || activity.currentMode == 2 || activity.currentMode == 7) {
                        // A tap with no move leaves no stroke to apply or save.
                        if (activity.moveCount > 0) {
                            if (activity.currentMode == 7) {
                                activity.brushView.path.reset();
                                activity.brushView.invalidate();
                                if (activity.pathInsideImage) {
                                    // keep only the part of the image inside the drawn path
                                    Bitmap bm_3 = activity.currentBitmap;
                                    // The mutable copy holds the current pixels because drawCanvas
                                    // is cleared before the masked draw.
                                    Bitmap imagemask = bm_3.copy(bm_3.getConfig(), true);
                                    Canvas canvas = new Canvas(imagemask);
                                    canvas.drawBitmap(activity.currentBitmap, 0, 0, null);
                                    activity.drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                    Paint paint = new Paint();
                                    paint.setAntiAlias(true);
                                    // The path is filled with the default opaque paint; SRC_IN
                                    // then keeps the copy's pixels only where that fill lies and
                                    // leaves the rest transparent.
                                    activity.drawCanvas.drawPath(activity.touchPath, paint);
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                    activity.drawCanvas.drawBitmap(imagemask, 0, 0, paint);
                                    activity.canvasView.invalidate();
                                }
                            }
                            // Strokes that never entered the bitmap add no undo state.
                            if (activity.pathInsideImage) {
                                activity.saveState();
                            }


                        }

                    }
                }
                // Every lift ends the gesture: the counters and touch state reset, so the next
                // down starts clean.
                activity.moveLimitReached = false;
                activity.moveCount = 0;
                activity.touchState = 0;
            }
        } else {
            // A second finger before the move limit cancels the stroke. Modes 1 and 2 redraw the
            // canvas without it and drop the path, and mode 7 clears its outline.
            if (activity.moveCount > 0) {
                if (activity.currentMode != 1 && activity.currentMode != 2) {
                    if (activity.currentMode == 7) {
                        activity.brushView.path.reset();
                        activity.brushView.invalidate();
                    }
                } else {
                    activity.refreshCanvas(false);
                    activity.touchPath.reset();
                }
                activity.moveCount = 0;
            }
            activity.canvasView.onTouchEvent(e);
            // touchState 5 keeps later moves from drawing until the next down event.
            activity.touchState = 5;
        }
        // Any lift, including one that ends a multi-finger gesture, resets touchState to 0.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
            activity.touchState = 0;
        // Returning true consumes every event, so the view keeps delivering the rest of the
        // gesture.
        return true;
    }
}
