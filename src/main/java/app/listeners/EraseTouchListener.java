/*
 * Turns touches on NewEraseCropActivity's image into edits chosen by activity.mode. Mode 1 erases
 * along the finger path, mode 2 paints the original back along it, and mode 7 traces an outline
 * and on release keeps only what lies inside it. Mode 4 picks a point for autoRemove, and mode 3
 * flood-fills from the tapped pixel. A down event starts the path, each move extends and draws it,
 * and the up event commits it with saveUndoState. Screen points become bitmap pixels by
 * subtracting getImageOffset and dividing by getScale. Brush strokes are first shifted up by
 * brushOffset. State lasts across events in activity fields: touchState, moveCount, isDrawing and
 * pathTouchesImage.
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

import com.telrania.traditionalkids.activities.NewEraseCropActivity;
import com.telrania.traditionalkids.view.BrushView;

import java.util.Objects;

public class EraseTouchListener implements View.OnTouchListener {
    public final NewEraseCropActivity activity;

    public EraseTouchListener(final NewEraseCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        Objects.requireNonNull(this.activity);
        // isDrawing turns true only after moveThreshold move events. Until then a second finger
        // cancels the stroke, but once it is true the stroke keeps going and extra pointers are
        // ignored.
        if (motionEvent.getPointerCount() != 1 && !this.activity.isDrawing) {
            // more than one pointer before the stroke is committed: discard it and pass the event to the image view
            if (this.activity.moveCount > 0) {
                // Modes 1 and 2 drew on the canvas during moves, so they call refreshCanvas and
                // reset erasePath. Mode 7 drew only into brushView.path, so only that path is
                // reset.
                final int mode = this.activity.mode;
                if (mode != 1 && mode != 2) {
                    if (mode == 7) {
                        this.activity.brushView.path.reset();
                        this.activity.brushView.invalidate();
                    }
                }
                else {
                    this.activity.refreshCanvas(false);
                    this.activity.erasePath.reset();
                }
                this.activity.moveCount = 0;
            }
            this.activity.imageView.onTouchEvent(motionEvent);
            // touchState 5 blocks the move branch and the up branch, which act only when it is 1,
            // until the next down event.
            this.activity.touchState = 5;
        }
        else if (action == MotionEvent.ACTION_DOWN) {
            // A down event resets all stroke state and still forwards the event to the image view,
            // so that view sees the start of a gesture that may become multi-touch.
            this.activity.pathTouchesImage = false;
            this.activity.imageView.onTouchEvent(motionEvent);
            this.activity.touchState = 1;
            this.activity.moveCount = 0;
            this.activity.isDrawing = false;
            final int mode = this.activity.mode;
            if (mode == 1 || mode == 2 || mode == 7) {
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                final float scale = this.activity.getScale();
                final float shiftedY = y - this.activity.brushOffset;
                // Starting a new stroke drops the redo history.
                if (this.activity.redoPaths.size() > 0) {
                    this.activity.clearRedoList();
                }
                // Example: with offset (40, 100), scale 2 and brushOffset 50, a touch at (240,
                // 450) gives shiftedY 400. The path then starts at bitmap point ((240-40)/2,
                // (400-100)/2) = (100, 150).
                final PointF offset = this.activity.getImageOffset();
                // screen coordinates to bitmap coordinates
                final int pathY = (int) (float) ((shiftedY - offset.y) / (double) scale);
                this.activity.erasePath.reset();
                this.activity.erasePath.moveTo((int) (float) ((x - offset.x) / (double) scale), pathY);
                // The width is in bitmap pixels, so the stroke looks brushSize wide on screen. For
                // example, brushSize 40 at scale 2 gives 20, with any fraction cut off.
                this.activity.strokeWidth = (int) (this.activity.brushSize / scale);
            }
            // In mode 7, the outline is also drawn in screen coordinates on brushView, shifted by
            // the view's own offset. erasePath holds the same path in bitmap coordinates.
            if (this.activity.mode == 7) {
                final BrushView brushView = this.activity.brushView;
                final float x = motionEvent.getX();
                final float y = motionEvent.getY();
                brushView.path.reset();
                brushView.path.moveTo(x, y - brushView.offset);
            }
            this.activity.moveBrush(motionEvent.getX(), motionEvent.getY());
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            // Moves are used only after a normal down set touchState to 1, and are ignored after a
            // multi-pointer interruption.
            if (this.activity.touchState == 1) {
                this.activity.lastX = motionEvent.getX();
                this.activity.lastY = motionEvent.getY();
                if (this.activity.mode == 7) {
                    final BrushView brushView = this.activity.brushView;
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();
                    brushView.path.lineTo(x, y - brushView.offset);
                }
                this.activity.moveBrush(this.activity.lastX, this.activity.lastY);
                final int mode = this.activity.mode;
                if (mode == 1 || mode == 2 || mode == 7) {
                    final Bitmap bitmap = this.activity.editBitmap;
                    final float lastX = this.activity.lastX;
                    final float lastY = this.activity.lastY;
                    // the stroke is committed once enough move events have arrived
                    if (this.activity.moveCount < this.activity.moveThreshold) {
                        // For example, if moveThreshold were 3, the third move would set
                        // isDrawing. From then on a second finger no longer cancels the stroke.
                        ++this.activity.moveCount;
                        if (this.activity.moveCount == this.activity.moveThreshold) {
                            this.activity.isDrawing = true;
                        }
                    }
                    final float scale = this.activity.getScale();
                    final float shiftedY = lastY - this.activity.brushOffset;
                    final PointF offset = this.activity.getImageOffset();
                    final int pathX = (int) (float) ((lastX - offset.x) / (double) scale);
                    final int pathY = (int) (float) ((shiftedY - offset.y) / (double) scale);
                    // Records whether any point of the stroke fell strictly inside the bitmap,
                    // with row and column 0 excluded. Strokes that stay outside are not saved for
                    // undo on release.
                    if (!this.activity.pathTouchesImage && pathX > 0 && pathX < bitmap.getWidth() && pathY > 0 && pathY < bitmap.getHeight()) {
                        this.activity.pathTouchesImage = true;
                    }
                    this.activity.erasePath.lineTo(pathX, pathY);
                    // Modes 1 and 2 redraw the whole erasePath from its start on every move. Mode
                    // 7 draws nothing onto the bitmap until release.
                    if (this.activity.mode != 7) {
                        final Paint paint = new Paint();
                        final int paintMode = this.activity.mode;
                        // A transparent color with SRC mode replaces the pixels under the stroke
                        // with transparency, which erases them.
                        if (paintMode == 1) {
                            paint.setStrokeWidth(this.activity.strokeWidth);
                            paint.setColor(Color.TRANSPARENT);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setAntiAlias(true);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        }
                        else if (paintMode == 2) {
                            paint.setStrokeWidth(this.activity.strokeWidth);
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setAntiAlias(true);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setStrokeCap(Paint.Cap.ROUND);
                            paint.setColor(Color.WHITE);
                            paint.setShader(new BitmapShader(this.activity.originalBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                        }
                        this.activity.canvas.drawPath(this.activity.erasePath, paint);
                        this.activity.imageView.invalidate();
                    }
                }
            }
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            // An up event acts only if the stroke began with a normal down, that is, with
            // touchState still 1.
            if (this.activity.touchState == 1) {
                final int mode = this.activity.mode;
                // In mode 4, the threshold is reset to 25 on both the field and the seek bar
                // before autoRemove runs. Unlike brush strokes, the tapped point is not shifted by
                // brushOffset.
                if (mode == 4) {
                    this.activity.threshold = 25;
                    this.activity.thresholdSeekBar.setProgress(25);
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();
                    this.activity.pointSelected = false;
                    final float scale = this.activity.getScale();
                    final PointF offset = this.activity.getImageOffset();
                    final int pointX = (int) (float) ((x - offset.x) / (double) scale);
                    final int pointY = (int) (float) ((y - offset.y) / (double) scale);
                    // A point outside the bitmap leaves pointSelected false and skips autoRemove.
                    // This bounds check, unlike the pathTouchesImage test, accepts row and column
                    // 0.
                    if (pointX >= 0 && pointX < this.activity.editBitmap.getWidth() && pointY >= 0 && pointY < this.activity.editBitmap.getHeight()) {
                        this.activity.pointSelected = true;
                        this.activity.selectedX = pointX;
                        this.activity.selectedY = pointY;
                        this.activity.autoRemoved = false;
                        this.activity.autoRemove();
                    }
                }
                else if (mode == 3) {
                    final float x = motionEvent.getX();
                    final float y = motionEvent.getY();
                    this.activity.pointSelected = false;
                    final float scale = this.activity.getScale();
                    final PointF offset = this.activity.getImageOffset();
                    final int pointX = (int) (float) ((x - offset.x) / (double) scale);
                    final int pointY = (int) (float) ((y - offset.y) / (double) scale);
                    if (pointX >= 0 && pointX < this.activity.editBitmap.getWidth() && pointY >= 0 && pointY < this.activity.editBitmap.getHeight()
                            && this.activity.editBitmap.getPixel(pointX, pointY) != 0) {
                        this.activity.selectedX = pointX;
                        this.activity.selectedY = pointY;
                        final Bitmap bitmap = this.activity.editBitmap;
                        this.activity.floodFill(bitmap, bitmap.getPixel(pointX, pointY), 0);
                        if (this.activity.fillPoints.size() != 0) {
                            this.activity.pointSelected = true;
                            if (this.activity.redoPaths.size() > 0) {
                                this.activity.clearRedoList();
                            }
                            this.activity.saveUndoState();
                        }
                    }
                }
                else if ((mode == 1 || mode == 2 || mode == 7) && this.activity.moveCount > 0) {
                    if (mode == 7) {
                        this.activity.brushView.path.reset();
                        this.activity.brushView.invalidate();
                        if (this.activity.pathTouchesImage) {
                            // keep only the part of the bitmap inside the drawn outline
                            final Bitmap copy = this.activity.editBitmap.copy(this.activity.editBitmap.getConfig(), true);
                            new Canvas(copy).drawBitmap(this.activity.editBitmap, 0.0f, 0.0f, null);
                            this.activity.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            final Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            this.activity.canvas.drawPath(this.activity.erasePath, paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            this.activity.canvas.drawBitmap(copy, 0.0f, 0.0f, paint);
                            this.activity.imageView.invalidate();
                        }
                    }
                    // Undo is saved only for strokes that touched the bitmap, in every brush mode.
                    if (this.activity.pathTouchesImage) {
                        this.activity.saveUndoState();
                    }
                }
            }
            // Stroke state resets after every up event, whatever the mode.
            this.activity.isDrawing = false;
            this.activity.moveCount = 0;
            this.activity.touchState = 0;
        }
        // This also runs after the multi-pointer branch, so a pointer-up event there ends with
        // touchState 0 rather than 5.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            this.activity.touchState = 0;
        }
        return true;
    }
}
