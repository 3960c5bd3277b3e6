/*
 * Lists the font names once at construction, then creates each Typeface lazily on its first
 * request and caches it by name, so later calls return the same object.
 */
package v;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Font provider of the text tool: the fonts are the .ttf files at the root of the assets, named
 * without the extension.
 */
public class FontProvider {
    public final List<String> fonts = new ArrayList<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();
    private final AssetManager assets;

    public FontProvider(Resources resources) {
        this.assets = resources.getAssets();
        try {
            // An empty path lists only the root of the assets, not their subfolders.
            String[] files = assets.list("");
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".ttf")) {
                        // Four characters are cut, the length of ".ttf", so "Bold.ttf" becomes
                        // "Bold"; endsWith is case-sensitive, so files ending in ".TTF" are
                        // skipped.
                        fonts.add(file.substring(0, file.length() - 4));
                    }
                }
            }
        } catch (IOException e) {
            // If the listing fails, fonts is left empty.
            e.printStackTrace();
        }
    }

    public Typeface getTypeface(String font) {
        if (!typefaces.containsKey(font)) {
            // The extension is appended again to find the asset, so every name in fonts maps back
            // to its file.
            typefaces.put(font, Typeface.createFromAsset(assets, font + ".ttf"));
        }
        return typefaces.get(font);
    }
}
