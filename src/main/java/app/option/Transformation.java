/*
 * Transforms a resource to an output size; as a Key, a transformation also contributes to cache
 * keys.
 */
package app.option;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

@SuppressWarnings("unused")
public interface Transformation<T> extends Key{

    Resource<T> transform(Context context, Resource<T> resource, int outWidth,
                                 int outHeight);
}
