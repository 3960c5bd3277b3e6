/*
 * Adds one delivery method to the parser's listener, so an implementer receives the whole parsed
 * list in a single call.
 */
package loaders;

import java.util.ArrayList;

import app.remote.json.NumberedCategoriesParser;
import models.NumberedCategory;

/**
 * Receives the categories NumberedCategoriesParser read from a reply.
 */
public interface NumberedCategoryLoadCallback extends NumberedCategoriesParser.NumberedCategoriesListener {
    void onNumberedCategoriesLoaded(ArrayList<NumberedCategory> categories);
}
