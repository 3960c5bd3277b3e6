/*
 * Builds the shared two-colour test image: at width 40, columns 0–19 are RED and columns 20–39 are
 * BLUE, which the erase tests' pixel checks rely on.
 */
package com.telrania.traditionalkids.activities;

import java.io.File;

import testutil.TestImages;

/** Shared by the free-crop and erase tests: a two-colour PNG. */
final class EraseTestSupport {

    static final int RED = 0xFFC80000;
    static final int BLUE = 0xFF0000C8;

    /** Left half RED, right half BLUE. */
    static String twoColourPng(File dir, int w, int h) throws Exception {
        return TestImages.png(dir, "photo.png", w, h, (x, y) -> x < w / 2 ? RED : BLUE);
    }
}
