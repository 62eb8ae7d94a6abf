/*
 * Static helpers that map configured storage areas to directories, create or look up files and
 * folders under them, delete trees, and read plain or AES-encrypted text files. Base paths come
 * from ViewerConfig settings: "cache" and "filestorage" select the app's cache and files
 * directories, other values fall back to external storage, and each path gets FileUtils' app
 * folder appended. Decryption uses a key derived once from the device's secure id and then kept in
 * a static field shared by every call.
 */
package com.android.viewerlib.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.android.viewerlib.ViewerConfig;
import com.android.viewerlib.common.FileUtils;
import com.android.viewerlib.utility.Logger;
import com.android.viewerlib.utility.MobileInfo;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class FileManager {
    /**
     * Creates any missing parent directories as well. A mkdirs failure is not reported, so the
     * returned directory may not exist.
     */
    public static File createStorageSubdir(Context context, String subdir) {
        String path = getStoragePath(context) + subdir;
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * The file name is the decimal hashCode of the key, so "a" maps to "97". A name can be
     * negative, and different keys with equal hash codes share one file.
     */
    public static File getHashedFile(File dir, String key) {
        String hashed = String.valueOf(key.hashCode());
        return new File(dir, hashed);
    }

    public static File getExistingFile(String path) {
        File f = new File(path);
        if (!f.exists())
            return null;
        return f;
    }

    public static String getStoragePath(Context context) {
        // Values compare case-insensitively, and any value other than cache or filestorage selects
        // external storage.
        if (ViewerConfig.getInstance().getStorageArea().equalsIgnoreCase("cache"))
            return context.getCacheDir() + FileUtils.getAppFolder();
        else if (ViewerConfig.getInstance().getStorageArea().equalsIgnoreCase("filestorage"))
            return context.getFilesDir() + FileUtils.getAppFolder();
        else
            return Environment.getExternalStorageDirectory().toString() + FileUtils.getAppFolder();
    }

    public static File findStorageFile(Context context, String subpath) {
        File f = new File(getStoragePath(context) + subpath);
        if (!f.exists())
            return null;
        return f;
    }

    public static File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Same mapping as getStoragePath, but driven by the alternate storage setting.
     */
    public static String getAlternateStoragePath(Context context) {
        if (ViewerConfig.getInstance().getAlternateStorageArea().equalsIgnoreCase("cache"))
            return context.getCacheDir() + FileUtils.getAppFolder();
        else if (ViewerConfig.getInstance().getAlternateStorageArea().equalsIgnoreCase("filestorage"))
            return context.getFilesDir() + FileUtils.getAppFolder();
        else
            return Environment.getExternalStorageDirectory().toString() + FileUtils.getAppFolder();
    }

    /**
     * Renames the target to its path plus the current time in milliseconds before deleting, so the
     * original path is freed at once. If the rename fails, the delete targets a path that does not
     * exist and the original stays.
     */
    public static void removeFileSafely(File file) {
        if (file != null) {
            File toDel = new File(file.getAbsolutePath()
                    + System.currentTimeMillis());
            file.renameTo(toDel);
            deleteRecursive(toDel);
        }
    }

    /**
     * Always under the cache directory, whatever the storage setting.
     */
    public static File createCacheDir(Context context, String subdir) {
        String path = context.getCacheDir() + FileUtils.getAppFolder() + subdir;
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Unlike getStoragePath, external storage needs the explicit value external_storage, and any
     * other value selects the app's private data directory. Returns null if the package lookup
     * fails.
     */
    public static String getViewerDirPath(Context context) {

        String viewer_dir_path = null;

        if (ViewerConfig.getInstance().getViewerSaveArea().equalsIgnoreCase("cache")) {
            viewer_dir_path = context.getCacheDir() + FileUtils.getAppFolder();
        } else if (ViewerConfig.getInstance().getViewerSaveArea().equalsIgnoreCase("filestorage")) {
            viewer_dir_path = context.getFilesDir() + FileUtils.getAppFolder();
        } else if (ViewerConfig.getInstance().getViewerSaveArea().equalsIgnoreCase("external_storage")) {
            viewer_dir_path = Environment.getExternalStorageDirectory().toString() + FileUtils.getAppFolder();
        } else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                viewer_dir_path = packageInfo.applicationInfo.dataDir + FileUtils.getAppFolder();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        Logger.verbose("com.pagereader.app.v3.storagemanager.Filemanager", " getViewerSOSaveArea dir_path " + viewer_dir_path);
        return viewer_dir_path;
    }

    /**
     * Children are deleted first because File.delete removes a directory only when it is empty.
     */
    private static void deleteRecursive(File toDel) {
        if (toDel.isDirectory()) {
            for (File child : toDel.listFiles()) {
                deleteRecursive(child);
            }
        }
        toDel.delete();
    }

    public static File createViewerDir(Context context) {
        String path = getViewerDirPath(context);
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Returns the file only if it exists. If exists() itself throws, the unchecked file is
     * returned instead of null.
     */
    public static File findCacheFile(Context context, String subpath) {
        File f = null;
        try {
            f = new File(context.getCacheDir() + FileUtils.getAppFolder()
                    + subpath);
        } catch (NullPointerException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        try {
            if (f.exists())
                return f;
        } catch (NullPointerException e) {
            return f;
        } catch (Exception e) {
            return f;
        }
        return null;
    }

    /**
     * Root of getStoragePath, created if missing; findStorageDir below returns null instead of
     * creating it.
     */
    public static File ensureStorageDir(Context context) {
        String path = getStoragePath(context);
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static File findStorageDir(Context context) {
        File f = new File(getStoragePath(context));
        if (!f.exists())
            return null;
        return f;
    }

    /**
     * Alias of getAlternateStoragePath; getPrimaryStoragePath likewise aliases getStoragePath.
     */
    public static String getAlternateStorageRoot(Context context) {
        return getAlternateStoragePath(context);
    }

    public static String getPrimaryStoragePath(Context context) {
        return getStoragePath(context);
    }

    public static String getResolvedPath(String subpath) {
        return FileUtils.resolvePath(subpath);
    }

    /**
     * Decrypts the whole file with the AES key from getSecretKey and returns its lines, each
     * followed by a newline. Any failure, including a missing key, yields an empty string because
     * text is assigned only after the loop finishes.
     */
    public static String readEncrypted(Context context, File file) {

        String text = "";
        FileInputStream fileStream = null;

        try {
            // cypher
            Cipher cipher = Cipher.getInstance("AES");
            // Cipher.getInstance with only the algorithm name uses the provider's default mode and
            // padding for AES.
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(context));

            // Create InputStream
            fileStream = new FileInputStream(file);

            // Create cipher input stream
            CipherInputStream cipherStream = new CipherInputStream(fileStream, cipher);


            // cipher to read
            BufferedReader reader = new BufferedReader(new InputStreamReader(cipherStream));
            String line = "";
            StringBuilder text1 = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                // Line endings are normalized to a single newline, and a final newline is added
                // even if the file had none.
                text1.append(line + "\n");
            }

            // return
            text = text1.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.error("com.pagereader.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (NoSuchPaddingException e) {
            Logger.error("com.pagereader.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (InvalidKeyException e) {
            Logger.error("com.pagereader.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (FileNotFoundException e) {
            Logger.error("com.pagereader.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } catch (Exception e) {
            Logger.error("com.pagereader.app.v3.storagemanager.Filemanager", "readCyperData :: Exception==" + e.toString());
        } finally {
            closeQuietly(fileStream);
        }

        return text;
    }

    /**
     * Reads a plain text file with a 4 KB buffer after requesting a garbage collection. Running
     * out of memory or any other error returns an empty string instead of throwing.
     */
    public static String readFile(File file) {

        Runtime.getRuntime().gc();
        String text = "";
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4 * 1024);
            StringBuilder text1 = new StringBuilder();

            String lines;
            while ((lines = bufferedReader.readLine()) != null) {
                text1.append(lines + "\n");
            }

            // return
            text = text1.toString();
        } catch (OutOfMemoryError e) {
            Logger.error("com.pagereader.app.v3.storagemanager.Filemanager", "readData :: OutOfMemoryError Exception==" + e.toString());
        } catch (Exception e) {
            Logger.error("com.pagereader.app.v3.storagemanager.Filemanager", "readData ::  Exception==" + e.toString());
        } finally {
            closeQuietly(fileReader);
        }

        return text;
    }

    /**
     * Errors from close are ignored since the data has already been read.
     */
    private static void closeQuietly(Closeable stream) {
        try {
            if (stream != null)
                stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Built lazily by getSecretKey and shared by all callers. It stays null after a failed
     * derivation, so the next call tries again.
     */
    private static SecretKey secretKey = null;

    /**
     * The context is used only on the first successful call, and later calls return the cached
     * key. When no secure id is available, a fixed fallback text is digested instead.
     */
    public static SecretKey getSecretKey(Context context) {

        if (secretKey == null) {
            MobileInfo mobileInfo = new MobileInfo(context);
            String toDigest = mobileInfo.getSecureId();

            if (toDigest == null) {
                toDigest = "DefaultSecretKeyText";
            }

            Logger.log("com.pagereader.app.v3.storagemanager.Filemanager MobileInfo : getSecureID");

            try {

                // MessageDigest is used to create fixed size hash value from
                // variable size text using SHA-256.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                // getBytes with a charset name can throw UnsupportedEncodingException, an
                // IOException, which the second catch handles.
                byte[] digest = messageDigest.digest(toDigest.getBytes("UTF-8"));

                // SHA-256 yields exactly 32 bytes, so the whole digest becomes a 256-bit AES key.
                byte[] rawkey = new byte[32]; // 32byte key
                System.arraycopy(digest, 0, rawkey, 0, rawkey.length);

                secretKey = new SecretKeySpec(rawkey, "AES");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (IOException e) {
                Logger.log("com.pagereader.app.v3.storagemanager.Filemanager SecretKey Exception : e getMessage " + e.getMessage());
            }
        }

        return secretKey;
    }
}
