/*
 * Loads images from three levels: a static map of soft references keyed by the URL hash, the
 * FileCache disk copies, and finally the network. Each miss becomes a request pushed onto the
 * front of a queue, so the newest request is served first. flushRequests keeps at most three
 * background tasks running. Each task downloads and decodes off the UI thread, then on the UI
 * thread saves the result to disk and hands it to a callback or an ImageView. When a task finishes
 * it frees its slot and pulls the next requests; failed decodes fall back to the ImageMagick
 * rewrite in FileCache.
 */
package com.prinozo.universal.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

	private static final int IMAGE_TASK_LIMIT = 3;

	private static final String TAG = "ImageLoader";

	public static final String ORIGIN = "ORIGIN";

	/**
	 * Raised in onPreExecute and lowered in onPostExecute; flushRequests compares it with
	 * IMAGE_TASK_LIMIT.
	 */
	private int mActiveTaskCount;

	private static ImageLoader mInstance = null;

	/**
	 * The list of requests for images that are waiting
	 */
	private final LinkedList<ImageRequest> mRequests = new LinkedList<ImageRequest>();

	/**
	 * A URL recorded by putError stays for 60 seconds, with at most 100 kept; publishResult checks
	 * it so the same failure is not logged twice in that window.
	 */
	private Cache<String, Boolean> imageError = CacheBuilder.newBuilder()
			.expireAfterWrite(60, TimeUnit.SECONDS).maximumSize(100).build();

	/**
	 * Static and shared by every caller. The garbage collector may clear values under memory
	 * pressure, and cleared entries are removed on the next lookup. publishResult does not fill
	 * this map, so a freshly downloaded image is found on disk next time.
	 */
	private static HashMap<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();

	private static final int DEFAULT_TTL_MINUTES = Integer.MAX_VALUE;

	private ImageCache imageCache;

	private ImageLoader(Context context) {
		this.imageCache = new ImageCache(25, DEFAULT_TTL_MINUTES,
				DEFAULT_POOL_SIZE);

		this.imageCache.enableDiskCache(context.getApplicationContext(), 1);
	}

	/**
	 * Only the first call's context is used; later calls return the same instance.
	 */
	public static ImageLoader getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ImageLoader(context);
		}
		return mInstance;
	}

	/**
	 * A compile-time constant, so the constructor can use it even though it is declared later.
	 */
	private static final int DEFAULT_POOL_SIZE = 3;

	private static final int DEFAULT_RETRY_HANDLER_SLEEP_TIME = 1000;

	/**
	 * Queues the given image ImageView for downloading
	 * 
	 * @param imgUrl
	 * @param mView
	 * @param callback
	 * @param source
	 */
	public void loadBitmap(String imgUrl, View mView,
			Processor<Bitmap, Void> callback, String source) {

		// A null, blank or under-four-character URL is answered at once with a null bitmap, which
		// requires a non-null callback.
		if (null == imgUrl || imgUrl.trim().equals("")
				|| imgUrl.trim().length() < 4) {
			callback.execute((Bitmap) null);
			return;
		}
		Runtime.getRuntime().gc();
		Bitmap bmp = null;

		// ORIGIN skips both caches and always downloads at full size; the result is saved on disk
		// under the flagged name, which the lookups in this class do not read.
		boolean flag = TextUtils.equals(source, ORIGIN);

		if (!flag) {

			String mKey = FileCache.getFileName(imgUrl);

			SoftReference<Bitmap> mSoftRef = mImageCache.get(mKey);

			if (mSoftRef != null)
				bmp = mSoftRef.get();

			if (bmp != null) {
				callback.execute(bmp);
				return;
			} else
				mImageCache.remove(mKey);

			FileCache file = FileCache.getInstance();
			// flag is always false here, so this reads the downsampled copy.
			bmp = file.getBmp(imgUrl, flag);
			if (bmp != null) {
				SoftReference<Bitmap> mreference = new SoftReference<Bitmap>(
						bmp);
				mImageCache.put(mKey, mreference);
				callback.execute(mreference.get());
				return;
			}
		}

		ImageRequest urlRequest = new ImageRequest(imgUrl, callback, flag);
		// Inserting at the front makes the queue last-in first-out.
		insertRequestAtFrontOfQueue(urlRequest);
	}

	/**
	 * Returns the bitmap at once when it is cached in memory or on disk. Otherwise it returns null
	 * and later sets the download on mView, but only if the view's tag, a String holding an
	 * integer, still equals position.
	 */
	public Bitmap loadBitmap(String imgUrl, ImageView mView, int position) {

		if (TextUtils.isEmpty(imgUrl) || imgUrl.trim().length() < 4)
			return null;
		Bitmap bmp = null;
		String mKey = FileCache.getFileName(imgUrl);
		SoftReference<Bitmap> mSoftRef = mImageCache.get(mKey);
		if (mSoftRef != null)
			bmp = mSoftRef.get();
		if (bmp != null)
			return bmp;
		else
			mImageCache.remove(mKey);

		FileCache file = FileCache.getInstance();
		bmp = file.getBmp(imgUrl, false);
		if (bmp != null) {
			SoftReference<Bitmap> mreference = new SoftReference<Bitmap>(bmp);
			mImageCache.put(mKey, mreference);
			bmp = mreference.get();
			return bmp;
		}
		ImageRequest urlRequest = new ImageRequest(imgUrl, mView, false,
				position);
		insertRequestAtFrontOfQueue(urlRequest);
		return null;

	}

	/**
	 * Starts tasks to fulfill as many outstanding requests as possible
	 */
	void flushRequests() {
		// Each task gets one request; the loop stops at three running tasks and resumes from
		// onPostExecute.
		while ((mActiveTaskCount < IMAGE_TASK_LIMIT) && !mRequests.isEmpty())
			new ImageTask().executeOnThreadPool(mRequests.poll());
	}

	/**
	 * Inserts the given request at the front of the queue and starts any
	 * possible tasks
	 */
	private void insertRequestAtFrontOfQueue(ImageRequest task) {
		mRequests.add(0, task);
		flushRequests();
	}

	/**
	 * Clears cached image errors
	 */
	public void clearErrors() {
		imageError.invalidateAll();
	}

	private Boolean getError(String url) {
		return imageError.getIfPresent(url);
	}

	private boolean hasError(String url) {
		return imageError.getIfPresent(url) != null;
	}

	private void putError(String url) {
		imageError.put(url, true);
	}

	/**
	 * Carries one URL and its outcome from the background thread to the UI thread; tag -1 means
	 * there is no ImageView to update.
	 */
	private class ImageRequest {

		private Bitmap mBitmap;

		private final String mUrl;

		private Boolean mError;

		private boolean isOrigin = false;

		private Processor<Bitmap, Void> mCallback;

		private ImageView imageView;
		private int tag = -1;

		private ImageRequest(String url, Processor<Bitmap, Void> callback,
				boolean isOrigin) {
			mUrl = url;
			mCallback = callback;
			this.isOrigin = isOrigin;
		}

		private ImageRequest(String url, ImageView imageView, boolean isOrigin,
				int tag) {
			mUrl = url;
			this.imageView = imageView;
			this.isOrigin = isOrigin;
			this.tag = tag;
		}

		/**
		 * Opens the URL twice, once for the dimensions and once to decode. An IOException or
		 * undecodable data leaves mBitmap null and triggers another download through dealWithCMYK.
		 * It returns true in every case, so every request is published.
		 */
		public boolean execute() {

			try {
				URL url = new URL(mUrl);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try (InputStream inputstream = url.openStream()) {
					BitmapFactory.decodeStream(inputstream, null, options);
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Full-resolution requests keep an inSampleSize of 1.
				if (!isOrigin) {
					int be = calculateInSampleSize(options.outWidth,
							options.outHeight, 480, 800);
					if (be > 1)
						opts.inSampleSize = be;
				}

				try (InputStream inputstream = url.openStream()) {
					mBitmap = BitmapFactory.decodeStream(inputstream, null,
							opts);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mBitmap == null) {
				mBitmap = FileCache.getInstance().dealWithCMYK(mUrl);
				Log.e(TAG, "decode failed>>>imgUrl: " + mUrl);

			}
			return true;
		}

		private void reload() {
			try {
				URL url = new URL(mUrl);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				mBitmap = BitmapFactory.decodeStream(url.openStream(), null,
						opts);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Runs on the UI thread; a null bitmap publishes nothing, so the callback is not called
		 * when loading fails.
		 */
		public void publishResult() {

			if (mError != null && !hasError(mUrl)) {
				Log.e(TAG, "Failed to load " + mUrl);
				putError(mUrl);
			}
			if (mBitmap != null) {
				FileCache.getInstance().saveData(mUrl, mBitmap, isOrigin);
				if (mCallback != null)
					mCallback.execute(mBitmap);
				if (tag != -1) {
					// The tag must be a String holding an integer; a recycled view whose tag now
					// names another position is left alone.
					int viewTag = Integer.parseInt((String) imageView.getTag());
					if (viewTag == tag)
						imageView.setImageBitmap(mBitmap);
				}
			}

		}
	}

	private class ImageTask extends AsyncTask<ImageRequest, ImageRequest, Void> {

		/**
		 * Before Honeycomb this calls execute. From Honeycomb on, plain execute runs tasks one
		 * after another, so executeOnExecutor with THREAD_POOL_EXECUTOR is called through
		 * reflection to let up to three tasks run at once.
		 */
		public final AsyncTask<ImageRequest, ImageRequest, Void> executeOnThreadPool(
				ImageRequest... urlRequests) {
			AsyncTask<ImageRequest, ImageRequest, Void> task = this;

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
				task = this.execute(urlRequests);

			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				// 1.6-2.9系统调用版本
				task = this.execute(urlRequests);
			} else {
				// 3.0+ 调用版本
				try {
					Method executeOnExecutorMethod = AsyncTask.class
							.getMethod("executeOnExecutor", Executor.class,
									Object[].class);
					Field threadPoolExecutorField = AsyncTask.class
							.getField("THREAD_POOL_EXECUTOR");

					executeOnExecutorMethod.invoke(task, threadPoolExecutorField.get(null), urlRequests);
				} catch (NoSuchMethodException e) {
					throw new RuntimeException(
							"Unexpected NoSuchMethodException", e);
				} catch (NoSuchFieldException e) {
					throw new RuntimeException("Unexpected NoSuchFieldException", e);
				} catch (IllegalAccessException e) {
					throw new RuntimeException("Unexpected IllegalAccessException", e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(
							"Unexpected InvocationTargetException", e);
				}
			}

			return task;
		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs inside the execute call, so the count rises before the next check
			// in the flushRequests loop.
			mActiveTaskCount++;
		}

		@Override
		protected Void doInBackground(ImageRequest... urlrequests) {
			for (ImageRequest request : urlrequests) {
				if (request.execute()) {
					// Hands the finished request to onProgressUpdate on the UI thread.
					publishProgress(request);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(ImageRequest... requests) {
			for (ImageRequest request : requests) {
				request.publishResult();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// Frees a slot and starts the queued requests.
			mActiveTaskCount--;
			flushRequests();
		}

	}

	public List<File> getListFile() {
		return imageCache.getCachedFiles();
	}

	public File getFile(String path) {
		return imageCache.getCachedFile(path);
	}

	/**
	 * Takes the larger of the width and height ratios and rounds it into steps: below 3 it becomes
	 * the integer part plus one, below 6.5 it becomes 4, below 8 it becomes 8, and otherwise it is
	 * the integer part. For 1000x600 against 480x800 the ratio is about 2.08, giving 3. 3200x2400
	 * gives 6.67, giving 8, and an image inside the box gives 1.
	 */
	public static int calculateInSampleSize(int orignalWidth,
			int orignalHeight, int width, int height) {

		int inSampleSize = 1;
		if (orignalHeight > height || orignalWidth > width) {

			float xSampleSize = (float) orignalWidth / width;
			float ySampleSize = (float) orignalHeight / height;
			float sampleSize = xSampleSize > ySampleSize ? xSampleSize
					: ySampleSize;

			if (sampleSize < 3)
				inSampleSize = ((int) sampleSize) + 1;
			else if (sampleSize < 6.5)
				inSampleSize = 4;
			else if (sampleSize < 8) {
				inSampleSize = 8;
			} else
				inSampleSize = (int) sampleSize;

		}
		return inSampleSize;
	}

	/**
	 * Runs on its own thread with no result: path is appended to the storage root, not to the
	 * cachedimages directory, and a failure is only printed.
	 */
	public void downLoadImage(final String url, final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String saveFilePath = FileCache.getInstance().getStrImgPath()
						+ path;
				FileCache.getInstance().saveFiles(url, saveFilePath);
			}
		}).start();
	}
}
