// Stand-in for the image picker library's selection mode (esafirm ImagePickerMode).
package com.esafirm.imagepicker.features;

public enum ImagePickerMode {
    SINGLE, MULTIPLE
}
