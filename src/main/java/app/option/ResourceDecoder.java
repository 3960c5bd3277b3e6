/*
 * Decoder contract: handles says whether a source can be decoded with the given options, and
 * decode produces a resource at the requested width and height.
 */
package app.option;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

@SuppressWarnings("unused")
public interface ResourceDecoder<T, Z> {

    boolean handles(T source, Options options) throws IOException;

    Resource<Z> decode(T source, int width, int height, Options options)
            throws IOException;
}
