// Stand-in for the image picker library's components holder (esafirm ImagePickerComponentsHolder):
// the components the next picker launch uses.
package picker;

import helpers.PickerComponents;

public final class PickerComponentsHolder {
    public static PickerComponents components;
}
