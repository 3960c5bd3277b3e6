/*
 * A FrameLayout with only the code-only constructor, so it can be created from code but not
 * inflated from XML.
 */
package helpers;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The wrapper of a masked photo slot of the frame editor (its background takes the blurred
 * copy of the photo).
 */
public class FrameContainerLayout extends FrameLayout {
    public FrameContainerLayout(Context context) {
        super(context);
    }
}
