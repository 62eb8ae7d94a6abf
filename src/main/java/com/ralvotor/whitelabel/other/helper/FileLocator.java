package com.ralvotor.whitelabel.other.helper;

import java.io.File;

/**
 * Turns the paths StorageUtils hands over into files.
 */
public class FileLocator {

	public static File getCacheFile(String path) {
		return new File(path);
	}

	public static File getDataFile(String path) {
		return new File(path);
	}

}
