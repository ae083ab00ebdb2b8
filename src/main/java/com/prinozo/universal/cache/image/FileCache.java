/*
 * Keeps downloaded bitmaps as PNG files in a cachedimages directory. That directory sits under
 * external storage, or under an app data path when external storage is not mounted. Each file name
 * is a numeric hash of the image URL; for full-resolution copies "true" is appended to the URL
 * before hashing, so the two variants of one URL never share a file. Reads decode in two passes to
 * shrink large images. A separate path downloads the raw bytes and rewrites them through
 * ImageMagick when the platform decoder cannot read them. One lazily created instance holds the
 * directory path.
 */
package com.prinozo.universal.cache.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import magick.ImageInfo;
import magick.MagickException;
import magick.MagickImage;

public class FileCache {

	/**
	 * Created lazily by getInstance; the null check there is not synchronized.
	 */
	private static FileCache fileCache = null;

	/**
	 * Set once in the constructor as the root plus "/cachedimages/"; every read, write and delete
	 * goes through it, and setStrImgPath does not change it.
	 */
	private String strImgPath;

	String strPathHead = null;

	private FileCache() {

		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			strPathHead = Environment.getExternalStorageDirectory().toString();

		} else {
			strPathHead = "/data/data/com.prinozo.universal1655";
		}
		this.strImgPath = strPathHead + "/cachedimages/";

	}

	public static FileCache getInstance() {
		if (fileCache == null) {
			fileCache = new FileCache();
		}
		return fileCache;
	}

	/**
	 * With flag true the bitmap is stored as the full-resolution variant, under the name hashed
	 * from the URL plus "true"; the directory is created on first use.
	 */
	public boolean saveData(String imgurl, Bitmap bmp, boolean flag) {
		String imgName;
		if (flag) {
			imgName = getFileName(imgurl + flag);
		} else {
			imgName = getFileName(imgurl);
		}

		File dir = new File(strImgPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(strImgPath + imgName);
		writeToFile(bmp, file);
		return true;
	}

	/**
	 * Looks up the same name that saveData used for this flag; returns null when the file is
	 * absent, cannot be read or is too large to decode.
	 */
	public Bitmap getBmp(String imgurl, boolean flag) {
		String imgName;

		if (flag) {
			imgName = getFileName(imgurl + flag);
		} else {
			imgName = getFileName(imgurl);
		}

		String strImgFullPath = strImgPath + imgName;
		File imgfile = new File(strImgFullPath);

		if (imgfile.exists())
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, so the sample size is chosen before
				// any pixels are allocated.
				options.inJustDecodeBounds = true;
				try (FileInputStream is = new FileInputStream(imgfile)) {
					BitmapFactory.decodeStream(is, null, options);
				}

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Targets a 480x800 box: a 1920x1080 file gets factor 4 and decodes to 480x270.
				int be = ImageLoader.calculateInSampleSize(options.outWidth,
						options.outHeight, 480, 800);
				if (be > 1)
					opts.inSampleSize = be;

				try (FileInputStream is = new FileInputStream(imgfile)) {
					return BitmapFactory.decodeStream(is, null, opts);
				}

			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (OutOfMemoryError e) {
				Log.e("ImageLoader", "FileCache>>>imgUrl: " + imgurl
						+ "\n : FilePath: " + strImgFullPath);
				e.printStackTrace();
			}
		return null;
	}

	/**
	 * Always uses the unflagged name, so clearImgByImgUrl removes only the downsampled variant,
	 * never the copy saved with flag true.
	 */
	private File getImgFile(String imgurl) {
		String imgName = getFileName(imgurl);
		File imgfile = new File(strImgPath + imgName);
		return imgfile;
	}

	/**
	 * The old file is deleted first, so a null or recycled bitmap leaves no file behind and
	 * returns false.
	 */
	private boolean writeToFile(Bitmap bmp, File file) {
		boolean result = false;
		if (file.exists())
			file.delete();
		FileOutputStream fOut = null;
		if (bmp != null) {
			try {
				if (bmp.isRecycled())
					return false;
				fOut = new FileOutputStream(file);

				BufferedOutputStream bos = new BufferedOutputStream(fOut);
				// PNG is lossless and ignores the quality argument, so alpha and exact pixels are
				// kept.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
				bos.close();
				fOut.close();
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				// Closes the stream when compress or flush threw before the explicit closes ran.
				if (fOut != null)
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return result;
	}

	public boolean clearImgByImgUrl(String imgurl) {
		File f = getImgFile(imgurl);
		if (f.exists()) {
			f.delete();
			return true;
		} else
			return false;
	}

	/**
	 * Returns null when the download fails or ImageMagick throws. If the rewritten file still
	 * cannot be decoded, it returns an empty ARGB_8888 bitmap of the image's size instead.
	 */
	public Bitmap dealWithCMYK(String imgUrl) {
		Bitmap bitmap = null;
		try {
			String imgFullPath = saveFiles(imgUrl);
			// 判断是否存在该缓存文件来处理为紧凑型
			if (TextUtils.isEmpty(imgFullPath)) {
				return bitmap;
			} else {
				// 使用ImageMagick处理cmyk图片
				ImageInfo info = new ImageInfo(imgFullPath);
				MagickImage image = new MagickImage(info);
				int CMYKColorspace = 12;
				image.transformRgbImage(CMYKColorspace);
				image.setFileName(imgFullPath);
				image.writeImage(info);

				// 处理完图片后用decodeFile转成bitmap输出
				bitmap = BitmapFactory.decodeFile(imgFullPath);
				if (bitmap == null)
					bitmap = Bitmap.createBitmap(image.getWidth(),
							image.getHeight(), Bitmap.Config.ARGB_8888);
			}

		} catch (MagickException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Downloads into the cache directory under the URL's unflagged name, creating the directory if
	 * needed.
	 */
	private String saveFiles(String imgUrl) {
		new File(strImgPath).mkdirs();
		String imgFullPath = strImgPath + getFileName(imgUrl);
		return saveFiles(imgUrl, imgFullPath);
	}

	/**
	 * Returns the path written, or null on a bad URL or any read or write error; the URL stream
	 * opens before the output file, so a bad URL creates no file.
	 */
	public String saveFiles(String imgUrl, String imgFullPath) {
		// 获得连接; the connection and the file are closed however the copy ends.
		try (InputStream is = new URL(imgUrl).openStream();
				OutputStream os = new FileOutputStream(imgFullPath)) {
			// 使用缓冲缓存文件, 避免内存外溢
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) > -1) {
				os.write(temp, 0, i);
			}
			os.flush();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			imgFullPath = null;
		} catch (IOException e) {
			e.printStackTrace();
			imgFullPath = null;
		}
		return imgFullPath;
	}

	/**
	 * Returns 1 when every listed entry is gone afterwards, whether deleted now or already
	 * missing; an empty directory also gives 1. Returns 0 when a delete fails or the directory
	 * cannot be listed.
	 */
	public int clearAllData() {

		int result = 0;
		File dir = new File(strImgPath);

		File[] files = dir.listFiles();

		if (files != null) {
			int length = files.length;
			int num = 0;
			for (int i = 0; i < length; i++) {
				if (files[i].exists()) {
					if (files[i].delete()) {
						num++;
					}
				} else {
					num++;
				}
			}
			if (num == length) {
				result = 1;
			}
		}

		return result;
	}

	/**
	 * Uses the same 31-multiplier polynomial as String.hashCode but in a long, which wraps
	 * silently on long URLs. "ab" gives 97*31+98 = 3105, and an empty name gives "0". ImageLoader
	 * also uses this value as its memory-cache key.
	 */
	public static String getFileName(String name) {
		char[] cs = name.toCharArray();
		long key = 0L;
		int len = cs.length;
		if (len >= 1) {
			for (int i = 0; i < len; i++) {
				key = (key * 31L) + cs[i];
			}
		}
		return String.valueOf(key);
	}

	/**
	 * Returns the storage root, not the cachedimages directory; downLoadImage appends its relative
	 * path to this value.
	 */
	public String getStrImgPath() {
		return strPathHead;
	}

	/**
	 * Changes only the root that getStrImgPath returns; cached images keep using the directory
	 * fixed at construction.
	 */
	public void setStrImgPath(String strImgPath) {
		this.strPathHead = strImgPath;
	}

}
