package com.android.viewerlib.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Test
    public void readingLeavesTheFileClosed() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "volume.txt");
        Files.write(file.toPath(), "line one\nline two\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("line one\nline two\n", FileManager.readFile(file));
        assertFalse(isOpen(file));
        // not the app's cipher text: that reads as "", and the file is not left open either
        assertEquals("", FileManager.readEncrypted(RuntimeEnvironment.getApplication(), file));
        assertFalse(isOpen(file));
    }

    /** Whether this process holds the file open (Linux lists the open files in /proc/self/fd). */
    private static boolean isOpen(File file) throws IOException {
        String path = file.getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).toString().equals(path)) return true;
            } catch (IOException gone) {
                // closed while listing
            }
        }
        return false;
    }
}
