/*
 * Stand-in for the AmniX skin-smoothing library (com.amnix.skinsmoothness.AmniXSkinSmooth, native
 * libAmniXSkinSmooth), which can't be had. It keeps the members the app calls (the static buffer
 * `storedBitmap`, the shared `instance`, `freeBitmap()`, and the jni* calls, callable
 * here) and does the work in Java: edge-preserving box-blur smoothing mixed by the level, and
 * whitening as a brightness raise.
 */
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class AmniXSkinSmooth {
    /** The stored bitmap: width, height, then ARGB pixels. */
    public static ByteBuffer storedBitmap;
    public static AmniXSkinSmooth instance;

    private int width, height;
    private int[] original, current;
    private float smoothLevel, whiteLevel;

    /** Frees the stored bitmap. */
    public void freeBitmap() {
        storedBitmap = null;
    }

    public ByteBuffer jniStoreBitmapData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        ByteBuffer buffer = ByteBuffer.allocate(8 + px.length * 4);
        buffer.putInt(w).putInt(h).asIntBuffer().put(px);
        return buffer;
    }

    public void jniInitBeauty(ByteBuffer data) {
        width = data.getInt(0);
        height = data.getInt(4);
        original = new int[width * height];
        ((ByteBuffer) data.duplicate().position(8)).asIntBuffer().get(original);
        current = original.clone();
        smoothLevel = 0;
        whiteLevel = 0;
    }

    public void jniStartFullBeauty(float smooth, float white) {
        smoothLevel = smooth;
        whiteLevel = white;
        render();
    }

    public void jniStartSkinSmooth(float level) {
        smoothLevel = level;
        render();
    }

    public void jniStartWhiteSkin(float level) {
        whiteLevel = level;
        render();
    }

    public Bitmap jniGetBitmapFromStoredBitmapData(ByteBuffer data) {
        if (current == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(current, 0, width, 0, 0, width, height);
        return out;
    }

    public void jniUninitBeauty() {
        original = null;
        current = null;
    }

    /** current = whiten(smooth(original, smoothLevel), whiteLevel), and the buffer is updated. */
    private void render() {
        if (original == null) {
            return;
        }
        int[] px = original.clone();
        // Smoothing: level 0..1000 (the blemish bar); mix up to 1 at 500, radius 2..6 px.
        float mix = Math.min(1f, Math.max(0f, smoothLevel / 500f));
        if (mix > 0) {
            int r = 2 + Math.round(Math.min(1000f, smoothLevel) / 250f);
            int[] blur = boxBlur(px, width, height, r);
            for (int i = 0; i < px.length; i++) {
                int p = px[i], q = blur[i];
                // Edge-preserving: strong edges (a big difference to the local mean) are kept.
                int diff = Math.abs(((p >> 16) & 255) - ((q >> 16) & 255)) + Math.abs(((p >> 8) & 255) - ((q >> 8) & 255)) + Math.abs((p & 255) - (q & 255));
                float m = diff > 150 ? 0f : mix;
                px[i] = (p & 0xFF000000) | (lerp(p >> 16, q >> 16, m) << 16) | (lerp(p >> 8, q >> 8, m) << 8) | lerp(p, q, m);
            }
        }
        // Whitening: level 0..20 (the whitening bar) raises each channel towards white by level/40.
        float k = Math.min(1f, Math.max(0f, whiteLevel / 40f));
        if (k > 0) {
            for (int i = 0; i < px.length; i++) {
                int p = px[i];
                px[i] = (p & 0xFF000000) | (lerp(p >> 16, 255, k) << 16) | (lerp(p >> 8, 255, k) << 8) | lerp(p, 255, k);
            }
        }
        current = px;
        if (storedBitmap != null && storedBitmap.capacity() == 8 + px.length * 4) {
            ((ByteBuffer) storedBitmap.duplicate().position(8)).asIntBuffer().put(px);
        }
    }

    private static int lerp(int from, int to, float t) {
        from &= 255;
        to &= 255;
        return Math.round(from + (to - from) * t);
    }

    private static int[] boxBlur(int[] src, int w, int h, int r) {
        int[] tmp = new int[src.length], out = new int[src.length];
        for (int pass = 0; pass < 2; pass++) {
            int[] in = pass == 0 ? src : tmp, dst = pass == 0 ? tmp : out;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int sr = 0, sg = 0, sb = 0, n = 0;
                    for (int d = -r; d <= r; d++) {
                        int xx = pass == 0 ? x + d : x, yy = pass == 0 ? y : y + d;
                        if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                        int c = in[yy * w + xx];
                        sr += (c >> 16) & 255; sg += (c >> 8) & 255; sb += c & 255; n++;
                    }
                    dst[y * w + x] = (src[y * w + x] & 0xFF000000) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
                }
            }
        }
        return out;
    }
}
