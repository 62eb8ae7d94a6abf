/*
 * Persists a book's bookmark list by Java-serializing the whole ArrayList into one hidden file,
 * .bookmarks, inside the book's epub directory. The constructor resolves that directory once.
 * readBookmarks and writeBookmarks each open, use and close their own stream, so the directory
 * path is the only thing they share.
 */
package com.android.viewerlib.epubviewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import com.android.viewerlib.utility.Logger;

public class BookmarkStore {

	public String logTag = "com.pagereader.app.epubviewer.EpubBookMarkOperations";
	public int bookId;
	public File bookmarksDir;
	EpubViewerActivity activity;

	public BookmarkStore(EpubViewerActivity epubActivity, int id) {
		this.activity = epubActivity;
		this.bookId = id;
		// For id 42 the directory requested is "42/epub" under the book storage.
		bookmarksDir = EpubStorage.createBookDir(epubActivity, id
				+ "/epub");
	}

	/**
	 * Returns null rather than an empty list when the file does not exist yet or cannot be
	 * deserialized, so callers must handle null.
	 */
	public ArrayList<EpubBookmark> readBookmarks() {
		ArrayList<EpubBookmark> epubBMBeanList = null;
		FileInputStream fileStream = null;
		ObjectInputStream objectStream;
		try {
			File file = new File(bookmarksDir,
					".bookmarks");

			fileStream = new FileInputStream(file);
			objectStream = new ObjectInputStream(fileStream);

			// Reading ArrayList Object from the file.
			epubBMBeanList = (ArrayList<EpubBookmark>) objectStream
					.readObject();

			fileStream.close();
			objectStream.close();

		} catch (IOException e) {
			Logger.error(logTag, "Reading Failed::IO Error::" + e.toString());
		} catch (ClassNotFoundException e) {
			Logger.error(logTag, "Reading Failed :: Class Not Found::"
					+ e.toString());

		} finally {
			// also when reading failed; a second close does nothing
			try {
				if (fileStream != null)
					fileStream.close();
			} catch (IOException e) {
			}
		}
		return epubBMBeanList;
	}

	/**
	 * Replaces the file with the full list on every call and returns true only when serialization
	 * completes. A list holding non-serializable elements fails with an IOException and returns
	 * false.
	 */
	public boolean writeBookmarks(ArrayList<EpubBookmark> bookmarkBeanList) {
		boolean status = false;
		FileOutputStream fos = null;
		ObjectOutputStream os;
		try {
			File file = new File(bookmarksDir,
					".bookmarks");

			fos = new FileOutputStream(file);
			os = new ObjectOutputStream(fos);

			// Write Object to the file.
			os.writeObject(bookmarkBeanList);

			os.close();
			fos.close();

			Logger.debug(logTag, "BookMarksWritten::"
					+ bookmarkBeanList.size());
			status = true;
		} catch (IOException e) {
			Logger.error(logTag, "Writting Failed::" + e.toString());

		} finally {
			// also when writing failed; a second close does nothing
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		return status;

	}
}
