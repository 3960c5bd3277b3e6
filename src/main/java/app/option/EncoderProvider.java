package app.option;

import app.resource.Resource;

import com.bumptech.glide.load.EncodeStrategy;

/**
 * An encoder for resources of T that also picks an EncodeStrategy from the options.
 */
public interface EncoderProvider<T> extends Encoder<Resource<T>> {
    EncodeStrategy getEncoder(Options options);
}
