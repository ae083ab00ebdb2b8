/*
 * Lists and finds image files in a folder under FileCache's image path. Until enableDiskCache sets
 * that folder, both lookups find nothing. A file counts only while it is younger than the
 * expiration.
 */
package com.prinozo.universal.cache.image;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The images cached on the device's storage (the folder FileCache writes), as files; those older
 * than the expiration are left out.
 */
public class ImageCache {
	private final long expirationInMinutes;
	private File diskCacheDirectory;

	public ImageCache(int initialCapacity, long expirationInMinutes, int maxConcurrentThreads) {
		this.expirationInMinutes = expirationInMinutes;
	}

	public void enableDiskCache(Context context, int storageDevice) {
		diskCacheDirectory = new File(FileCache.getInstance().getStrImgPath(), "cachedimages");
	}

	private boolean isFresh(File file) {
		long age = System.currentTimeMillis() - file.lastModified();
		// Age is cut to whole minutes. Example: with a 60-minute expiration, a file 59 minutes 50
		// seconds old gives 59 and is kept; one 60 minutes old gives 60 and is left out.
		return file.isFile() && age / 60000 < expirationInMinutes;
	}

	public List<File> getCachedFiles() {
		List<File> list = new ArrayList<File>();
		File[] files = diskCacheDirectory == null ? null : diskCacheDirectory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (isFresh(file)) {
					list.add(file);
				}
			}
		}
		return list;
	}

	/**
	 * The cached file of the image at this address, or null.
	 */
	public File getCachedFile(String key) {
		if (diskCacheDirectory == null) {
			return null;
		}
		// The name comes from FileCache.getFileName, the same naming FileCache uses.
		File file = new File(diskCacheDirectory, FileCache.getFileName(key));
		return isFresh(file) ? file : null;
	}
}
