/*
 * Stream copying and reading, plus a wrapper for lazy values. readAllBytes builds on copyStream to
 * gather a whole stream in memory.
 */
package app.support;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    /**
     * Copies in 4 KB chunks until read returns -1 and leaves both streams open. The count is kept
     * as a long, and a total above Integer.MAX_VALUE returns -1 even though every byte was copied.
     */
    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long copied = 0L;
        while (true) {
            final int count = input.read(buffer);
            if (-1 == count) {
                break;
            }

            output.write(buffer, 0, count);
            copied += count;
        }
        return (copied > Integer.MAX_VALUE) ? -1 : (int) copied;
    }

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copyStream(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static final <T> Lazy<T> lazyValue(Function0<? extends T> initializer) {
        // Uses Kotlin's default synchronized lazy mode, so the initializer runs on the first
        // access to value.
        return LazyKt.lazy(initializer);
    }
}
