/*
 * Blurs a bitmap in software with a stack of layers. apply copies the pixels into an ARGB int
 * array. For each EffectParams it builds a blurred copy of the current result with boxBlur,
 * motionBlur or zoomBlur, then blends that copy back over the result. Each layer therefore blurs
 * the output of the layers before it, not the original. All helpers average only the RGB channels,
 * keep the source alpha, and clamp coordinates so that edge pixels repeat outside the image.
 */
package effects;

import android.graphics.Bitmap;

/**
 * Renders EffectParams layers in order over a bitmap, in plain Java on the pixel array.
 */
public final class EffectRenderer {

    private EffectRenderer() {
    }

    /** Returns a new bitmap of the size of src with every layer laid over it in array order. */
    public static Bitmap apply(Bitmap src, EffectParams[] layers) {
        int w = src.getWidth(), h = src.getHeight();
        int[] cur = new int[w * h];
        src.getPixels(cur, 0, w, 0, 0, w, h);
        for (EffectParams p : layers) {
            int[] layer;
            // Any type other than 2 or 3, including 1, falls through to the box blur.
            if (p.type == 2) {
                layer = motionBlur(cur, w, h, Math.round(p.radius), p.amount);
            } else if (p.type == 3) {
                layer = zoomBlur(cur, w, h, p.radius);
            } else {
                layer = boxBlur(cur, w, h, Math.round(p.radius));
                // amount is a percent, so 40 becomes k = 0.4 in brighten.
                if (p.amount != 0) {
                    brighten(layer, p.amount / 100f);
                }
            }
            // Offsets are rounded to whole pixels and strength is clamped to 0..1 here, so blend
            // never extrapolates past either image.
            blend(cur, layer, w, h, Math.round(p.offsetX), Math.round(p.offsetY), Math.max(0f, Math.min(1f, p.strength)));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(cur, 0, w, 0, 0, w, h);
        return out;
    }

    /** cur = cur * (1 - s) + layer shifted by (dx, dy) * s; the alpha of cur is kept. */
    static void blend(int[] cur, int[] layer, int w, int h, int dx, int dy, float s) {
        int[] base = cur.clone();
        for (int y = 0; y < h; y++) {
            // The output pixel (x, y) takes the layer pixel at (x - dx, y - dy), so positive
            // offsets move the layer right and down; rows and columns past the edge reuse the
            // nearest edge pixel.
            int sy = clamp(y - dy, 0, h - 1);
            for (int x = 0; x < w; x++) {
                int a = base[y * w + x], b = layer[sy * w + clamp(x - dx, 0, w - 1)];
                cur[y * w + x] = (a & 0xFF000000) | (mix(a >> 16, b >> 16, s) << 16) | (mix(a >> 8, b >> 8, s) << 8) | mix(a, b, s);
            }
        }
    }

    /**
     * Linear interpolation of one 8-bit channel: a = 100, b = 200, s = 0.25 gives 125. Masking
     * first lets callers pass the whole pixel shifted right.
     */
    static int mix(int a, int b, float s) {
        a &= 0xFF;
        b &= 0xFF;
        return Math.round(a + (b - a) * s);
    }

    static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    static void brighten(int[] px, float k) {
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = (c & 0xFF000000) | (lift(c >> 16, k) << 16) | (lift(c >> 8, k) << 8) | lift(c, k);
        }
    }

    /**
     * Moves a channel toward white by fraction k: c = 100, k = 0.5 gives round(177.5) = 178; the
     * min keeps the result within 255.
     */
    static int lift(int c, float k) {
        c &= 0xFF;
        return Math.min(255, Math.round(c + (255 - c) * k));
    }

    /** Separable box blur: a horizontal then a vertical running mean of width 2r+1. */
    static int[] boxBlur(int[] src, int w, int h, int r) {
        // A radius below one means no blur; a copy is still returned, so the result is never the
        // caller's own array.
        if (r < 1) {
            return src.clone();
        }
        int[] tmp = new int[src.length], out = new int[src.length];
        // The first pass runs along each row (step 1, rows w apart), and the second along each
        // column of the intermediate (step w, columns 1 apart).
        pass(src, tmp, w, h, r, 1, w);
        pass(tmp, out, h, w, r, w, 1);
        return out;
    }

    /** One running-mean pass along lines of n pixels (step) for m lines (lineStep apart). */
    static void pass(int[] in, int[] out, int n, int m, int r, int step, int lineStep) {
        // Keeps a running sum per channel over the window [i - r, i + r], with indices clamped to
        // the line so edge pixels count several times. For r = 2 the size is 5, and the sum at i =
        // 0 is 3*p0 + p1 + p2.
        int size = 2 * r + 1;
        for (int line = 0; line < m; line++) {
            int base = line * lineStep;
            int sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[base + clamp(i, 0, n - 1) * step];
                sr += (c >> 16) & 0xFF; sg += (c >> 8) & 0xFF; sb += c & 0xFF;
            }
            // After writing pixel i, the pixel at i - r leaves the window and the one at i + r + 1
            // enters, so each pixel costs the same whatever r is. Integer division truncates the
            // mean.
            for (int i = 0; i < n; i++) {
                out[base + i * step] = (in[base + i * step] & 0xFF000000) | ((sr / size) << 16) | ((sg / size) << 8) | (sb / size);
                int cOut = in[base + clamp(i - r, 0, n - 1) * step], cIn = in[base + clamp(i + r + 1, 0, n - 1) * step];
                sr += ((cIn >> 16) & 0xFF) - ((cOut >> 16) & 0xFF);
                sg += ((cIn >> 8) & 0xFF) - ((cOut >> 8) & 0xFF);
                sb += (cIn & 0xFF) - (cOut & 0xFF);
            }
        }
    }

    /** Mean of the pixels along a line of length 2r+1 through each pixel, at angle degrees. */
    static int[] motionBlur(int[] src, int w, int h, int r, float angle) {
        if (r < 1) {
            return src.clone();
        }
        double rad = Math.toRadians(angle);
        float cx = (float) Math.cos(rad), cy = (float) Math.sin(rad);
        int n = 2 * r + 1;
        int[] ox = new int[n], oy = new int[n];
        // Offsets are the rounded points (i - r)·(cos, sin) for i = 0..2r. For example, r = 2 at 0
        // degrees gives x offsets -2..2 and y offsets 0, a horizontal smear of five pixels.
        for (int i = 0; i < n; i++) {
            ox[i] = Math.round((i - r) * cx);
            oy[i] = Math.round((i - r) * cy);
        }
        return sample(src, w, h, ox, oy);
    }

    /** Mean of samples along the ray to the centre, spreading up to radius px at the edge. */
    static int[] zoomBlur(int[] src, int w, int h, float radius) {
        int[] out = new int[src.length];
        int steps = 8;
        float cx = w / 2f, cy = h / 2f, maxD = (float) Math.hypot(cx, cy);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float vx = x - cx, vy = y - cy;
                // spread grows linearly with the distance from the centre: a corner pixel gets the
                // full radius, and the centre pixel gets zero, so it stays unchanged.
                float spread = radius * (float) Math.hypot(vx, vy) / Math.max(1f, maxD);
                // len is at least 1, so pixels at the centre do not divide by zero.
                float len = Math.max(1f, (float) Math.hypot(vx, vy));
                int sr = 0, sg = 0, sb = 0;
                for (int i = 0; i < steps; i++) {
                    // For pixels at least 1 px from the centre, v*t has length spread*i/steps, so
                    // the eight samples step inward toward the centre; with spread 16 they lie 0,
                    // 2, ..., 14 px in.
                    float t = spread * i / steps / len;
                    int c = src[clamp(Math.round(y - vy * t), 0, h - 1) * w + clamp(Math.round(x - vx * t), 0, w - 1)];
                    sr += (c >> 16) & 0xFF; sg += (c >> 8) & 0xFF; sb += c & 0xFF;
                }
                out[y * w + x] = (src[y * w + x] & 0xFF000000) | ((sr / steps) << 16) | ((sg / steps) << 8) | (sb / steps);
            }
        }
        return out;
    }

    /**
     * Averages src over the offset pattern around every pixel. Offsets that coincide after
     * rounding are counted each time, which weights those pixels more.
     */
    static int[] sample(int[] src, int w, int h, int[] ox, int[] oy) {
        int[] out = new int[src.length];
        int n = ox.length;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sr = 0, sg = 0, sb = 0;
                for (int i = 0; i < n; i++) {
                    int c = src[clamp(y + oy[i], 0, h - 1) * w + clamp(x + ox[i], 0, w - 1)];
                    sr += (c >> 16) & 0xFF; sg += (c >> 8) & 0xFF; sb += c & 0xFF;
                }
                out[y * w + x] = (src[y * w + x] & 0xFF000000) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
            }
        }
        return out;
    }
}
