/*
 * Gives the app's storage locations: getBaseDirectory picks a "ralvotor" folder, and cache keys
 * and cache or data file lookups are passed on to Helper and FileLocator.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Provides application storage paths
 */
public class StorageUtils {

	/**
	 * Returns the application's base storage directory path.
	 * 
	 * @param context
	 *            Application context
	 * @return Storage directory path
	 */
	public static String getStorageDirectory(Context context) {
		return getBaseDirectory(context);
	}
	
	public static String resolveKey(String url) {
		return Helper.hashToBase36(url);
	}
	
	public static File getCacheFile(String path){
		return FileLocator.getCacheFile(path);
	}


	private static String getBaseDirectory(Context mContext) {
		String dir = "ralvotor";

			String STORAGE_UTIL= "cache";
			// STORAGE_UTIL is a fixed local set to "cache", so the app cache directory is chosen.
			// The path ends with "/" so callers can append file names directly.
			if (STORAGE_UTIL.equalsIgnoreCase("cache")) {
				return mContext.getCacheDir() + "/"+dir+"/";
			}else if (STORAGE_UTIL.equalsIgnoreCase("harddrive")) {
				return Environment.getExternalStorageDirectory().toString() + "/"+dir+"/";
			}else{
				return mContext.getFilesDir() + "/"+dir+"/" ;
			}
	}

	public static File getDataFile(String path) {
		return FileLocator.getDataFile(path);
	}

}
