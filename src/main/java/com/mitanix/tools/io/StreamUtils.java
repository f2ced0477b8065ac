package com.mitanix.tools.io;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /** Closes c (stream, reader, Cursor ...) if it is not null; a failing close is ignored. */
    public static void closeStream(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
