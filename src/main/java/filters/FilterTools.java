/*
 * Maps the app's integer filter ids to new GPUImage filter instances, and lets a 0..100 slider
 * drive the one tunable value of four of them. createFilter returns a fresh filter on every call,
 * which the caller can hand to FilterAdjuster. FilterAdjuster picks a setter by the filter's
 * runtime class, once, in its constructor. setValue then converts the slider percent into the
 * filter's range and applies it directly to that instance.
 */
package filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The app's filter set over GPUImage: createFilter builds the filter for a type id (Filters panel:
 * 16 contrast, 26 brightness, 30 saturation, 37 vignette; effects: 2..15 and 84..94), and
 * FilterAdjuster moves a filter's value from a 0..100 bar.
 */
public final class FilterTools {

    private FilterTools() {
    }

    public static GPUImageFilter createFilter(Context context, int type) {
        // Ids are not contiguous: any value without a case, such as 0, 1, 17 or 95, reaches the
        // default and throws IllegalArgumentException.
        switch (type) {
            case 2: return new GPUImageGrayscaleFilter();
            case 3: return new GPUImageSepiaToneFilter();
            case 4: return new GPUImageColorInvertFilter();
            case 5: return new GPUImageEmbossFilter();
            case 6: return new GPUImagePosterizeFilter();
            case 7: return new GPUImageSketchFilter();
            case 8: return new GPUImageToonFilter();
            case 9: return new GPUImageSmoothToonFilter();
            case 10: return new GPUImageCrosshatchFilter();
            case 11: return new GPUImageHalftoneFilter();
            case 12: return new GPUImageCGAColorspaceFilter();
            case 13: return new GPUImageSobelEdgeDetectionFilter();
            case 14: return new GPUImageMonochromeFilter();
            case 15: return new GPUImageHazeFilter();
            // Contrast starts at 2.0, which FilterAdjuster's 0..2 range places at slider 100, not
            // at the neutral 1.0 of slider 50.
            case 16: return new GPUImageContrastFilter(2.0f);
            // Brightness 0.0 and saturation 1.0 are the neutral values, which FilterAdjuster
            // reaches at slider 50.
            case 26: return new GPUImageBrightnessFilter(0.0f);
            case 30: return new GPUImageSaturationFilter(1.0f);
            case 37: return new GPUImageVignetteFilter();
            case 84: return new GPUImageFalseColorFilter();
            case 85: return new GPUImageSwirlFilter();
            case 86: return new GPUImageBulgeDistortionFilter();
            case 87: return new GPUImageSphereRefractionFilter();
            case 88: return new GPUImageGlassSphereFilter();
            case 89: return new GPUImagePixelationFilter();
            case 90: return new GPUImageVibranceFilter();
            case 91: return new GPUImageSolarizeFilter();
            // Exposure, gamma and hue get fixed starting values and have no FilterAdjuster branch,
            // so the slider leaves them unchanged.
            case 92: return new GPUImageExposureFilter(1.0f);
            case 93: return new GPUImageGammaFilter(2.0f);
            case 94: return new GPUImageHueFilter(90.0f);
            default: throw new IllegalArgumentException("No filter of type " + type);
        }
    }

    public static class FilterAdjuster {
        public interface Listener {
            void onAdjust(int percent);
        }

        /** Null for a filter with no adjustable value. */
        public final Listener listener;

        public FilterAdjuster(final GPUImageFilter filter) {
            // The instanceof chain runs only once; the chosen lambda captures the filter and is
            // reused for every later setValue call.
            if (filter instanceof GPUImageBrightnessFilter) {
                // Brightness spans -1..1: slider 0 gives -1.0, 50 gives 0.0 and 100 gives 1.0.
                listener = p -> ((GPUImageBrightnessFilter) filter).setBrightness(range(p, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                listener = p -> ((GPUImageContrastFilter) filter).setContrast(range(p, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                listener = p -> ((GPUImageSaturationFilter) filter).setSaturation(range(p, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                // Only the vignette start edge moves, from 0 at slider 0 to 1 at slider 100.
                listener = p -> ((GPUImageVignetteFilter) filter).setVignetteStart(range(p, 0.0f, 1.0f));
            } else {
                listener = null;
            }
        }

        /**
         * With a null listener the call does nothing and the percent is dropped.
         */
        public void setValue(int percent) {
            if (listener != null) {
                listener.onAdjust(percent);
            }
        }

        /**
         * Linear map with no clamping: percent 25 over 0..2 gives 0.5, while percent 120 would
         * give 2.4, past the end.
         */
        static float range(int percent, float start, float end) {
            return (end - start) * percent / 100.0f + start;
        }
    }
}
