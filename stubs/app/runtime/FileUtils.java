package app.runtime;

import app.support.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Stands in for the Parse SDK's file helpers (ParseFileUtils): read a file as text, write bytes to a file.
public final class FileUtils {
    public static String readString(File file, String charsetName) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return new String(StreamUtils.readAllBytes(in), charsetName);
        }
    }

    /**
     * No parent folders are made here, so a missing folder makes this throw; Parse's helper
     * creates them first.
     */
    public static void writeBytes(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
