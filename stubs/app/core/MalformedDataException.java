package app.core;

import java.io.IOException;

// Stands in for protobuf's invalid-data exception (InvalidProtocolBufferException).
public class MalformedDataException extends IOException {
    public MalformedDataException(String message) {
        super(message);
    }

    public static MalformedDataException invalidUtf8() {
        return new MalformedDataException("Protocol message had invalid UTF-8.");
    }
}
