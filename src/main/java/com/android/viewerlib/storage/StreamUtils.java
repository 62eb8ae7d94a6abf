/*
 * Copies an input stream into an output stream in 1 KB chunks.
 */
package com.android.viewerlib.storage;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    /**
     * Read or write errors are swallowed, leaving a partial copy, and neither stream is closed.
     */
    public static void copyStream(InputStream from, OutputStream to) {
        try {
            byte[] bytes = new byte[1024];
            int count;
            while ((count = from.read(bytes, 0, bytes.length)) != -1)
                to.write(bytes, 0, count);
        } catch (Exception ex) {
        }
    }

}
