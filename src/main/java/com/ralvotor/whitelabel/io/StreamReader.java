/*
 * Collects every byte in a growing in-memory buffer before decoding, and closes the stream
 * afterwards, so readText can be used only once per instance.
 */
package com.ralvotor.whitelabel.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public class StreamReader {

    private InputStream stream;

    private StreamReader(InputStream stream) {
        this.stream = stream;
    }

    public static StreamReader from(InputStream stream) {
        return new StreamReader(stream);
    }

    public String readText() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding only after the last read keeps multi-byte characters intact even when they
            // span two 4096-byte chunks.
            return out.toString("UTF-8");
        } finally {
            // The finally closes the stream whether reading succeeds or throws.
            stream.close();
        }
    }
}
