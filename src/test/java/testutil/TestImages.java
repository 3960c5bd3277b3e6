/*
 * Writes test images with java.awt and ImageIO, so tests get real PNG files without Android's
 * bitmap code. The single-colour overload passes a function that ignores the coordinates to the
 * per-pixel overload, which fills a BufferedImage row by row and writes it into the given folder.
 */
package testutil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

/** Writes small real image files for tests (with the JDK, not Android). */
public final class TestImages {

    private TestImages() {
    }

    /** Writes a PNG of the given size, filled with one ARGB colour, and returns its path. */
    public static String png(File dir, String name, int width, int height, int argb) throws IOException {
        return png(dir, name, width, height, (x, y) -> argb);
    }

    /** Writes a PNG of the given size whose pixel (x, y) has the ARGB colour colourAt(x, y), and returns its path. */
    public static String png(File dir, String name, int width, int height, IntBinaryOperator colourAt) throws IOException {
        // TYPE_INT_ARGB keeps the alpha byte, so half-transparent colours such as 0x80FF0000 are
        // written with their alpha; a width or height of 0 makes BufferedImage throw
        // IllegalArgumentException.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colourAt.applyAsInt(x, y));
            }
        }
        File file = new File(dir, name);
        // Creates the folder first so ImageIO.write has somewhere to write; an existing file of
        // that name is overwritten.
        dir.mkdirs();
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }
}
