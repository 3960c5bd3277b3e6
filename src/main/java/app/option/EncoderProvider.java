/*
 * A Glide encoder for resources that also reports which encode strategy to use for the given
 * options.
 */
package app.option;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface EncoderProvider<T> extends Encoder<Resource<T>> {
    EncodeStrategy getEncoder(Options options);
}
