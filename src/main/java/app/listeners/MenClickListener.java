package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.traditionalkids.activities.MenActivity;

import app.drawing.StickerView2;
import app.image.FileSaveTask;

public final class MenClickListener implements View.OnClickListener {
    public final int kind;
    public final MenActivity activity;

    public MenClickListener(MenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MenActivity a = activity;
        switch (kind) {
            case 0: {
                a.machoLayer.setVisibility(View.GONE);
                break;
            }
            case 1: {
                a.helpImage.setVisibility(View.GONE);
                break;
            }
            case 2: {
                a.helpImage.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                a.alphaLayout.setVisibility(View.GONE);
                break;
            }
            default: {
                // hide sticker borders so they are not part of the saved image
                for (int i = 0; i < a.stickersLayer.getChildCount(); i++) {
                    StickerView2 v2 = (StickerView2) a.stickersLayer.getChildAt(i);
                    if (v2.getBorderVisibility())
                        v2.setBorderVisibility(false);
                }
                a.saveLayer.setDrawingCacheEnabled(true);
                a.loadTask = new FileSaveTask(a, new MenResultListener(a, 0));
                // The drawing cache is copied before it is disabled, because disabling it releases
                // the cached bitmap.
                a.loadTask.execute(Bitmap.createBitmap(a.saveLayer.getDrawingCache()));
                a.saveLayer.setDrawingCacheEnabled(false);
                break;
            }
        }
    }
}
