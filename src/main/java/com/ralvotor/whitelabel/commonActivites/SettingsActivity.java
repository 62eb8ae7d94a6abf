package com.ralvotor.whitelabel.commonActivites;

import java.io.File;

/**
 * The settings screen.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Deletes a file, or a directory with everything in it. Returns false when something could
     * not be deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                if (!deleteDir(new File(dir, children[i]))) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }
}
