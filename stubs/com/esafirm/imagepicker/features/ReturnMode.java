// Stand-in for the image picker library's return mode (esafirm ReturnMode): when the picker returns
// at once after the first image (ALL: picked or taken; GALLERY_ONLY; CAMERA_ONLY; NONE: never).
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL, CAMERA_ONLY, GALLERY_ONLY
}
