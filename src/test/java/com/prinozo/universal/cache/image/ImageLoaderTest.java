/*
 * Exercises the image pipeline against the stub server and local files. It covers a first load
 * from the network, later loads from the file cache and then from memory, the ORIGIN source that
 * skips both caches, empty or short URLs, the sample size steps, open file handles, and decoding a
 * CMYK JPEG. load turns the asynchronous callback into a return value by running the main looper
 * until the processor has been called.
 */
package com.prinozo.universal.cache.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.prinozo.universal.AppTest;


import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class ImageLoaderTest extends AppTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** Loads through ImageLoader and waits for the callback, running the main looper meanwhile. */
	private Bitmap load(String url, String source) {
		// The anonymous callback writes into the holder and the flag, and the method reads them
		// once waitFor returns; called is kept apart from the result because the callback may
		// deliver null, as emptyOrShortUrlGivesNull expects.
		final AtomicReference<Bitmap> result = new AtomicReference<Bitmap>();
		final boolean[] called = { false };
		ImageLoader.getInstance(context).loadBitmap(url, null, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				result.set(params[0]);
				called[0] = true;
				return null;
			}
		}, source);
		waitFor(() -> called[0]);
		return result.get();
	}

	@Test
	public void loadsThenServesFromMemoryAndFileCaches() throws Exception {
		String url = server.getBase() + "/images/news_1.png";
		Bitmap first = load(url, null);
		assertEquals(160, first.getWidth());
		assertEquals(120, first.getHeight());

		// With the server stopped, the next load must come from the file cache as a new bitmap of
		// the same size; the load after that returns the very same object, from memory.
		server.stop();
		Bitmap fromFile = load(url, null);
		assertNotSame(first, fromFile);
		assertEquals(160, fromFile.getWidth());
		assertSame(fromFile, load(url, null));
		assertNotNull(ImageLoader.getInstance(context).getFile(url));
	}

	/** How many of this process's open files are the file. */
	private static int openOn(File file) throws IOException {
		// Resolved to the real path, so it compares equal to the targets of the descriptor links.
		Path path = file.toPath().toRealPath();
		int open = 0;
		// Each entry of /proc/self/fd is a link to one open file, so this check needs a Linux test
		// host; a descriptor closed between listing and reading throws and is skipped.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				open += Files.readSymbolicLink(fd.toPath()).equals(path) ? 1 : 0;
			} catch (IOException e) {
				// closed meanwhile
			}
		}
		return open;
	}

	@Test
	public void loadsLeaveNoFileOpen() throws Exception {
		File picture = folder.newFile("picture.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		// A file URL, so the loader reads from disk without the server.
		String url = picture.toURI().toString();
		assertEquals(40, load(url, null).getWidth());
		// The count is checked for the source file here and for the cached copy below, so a stream
		// left open on either would fail the test.
		assertEquals(0, openOn(picture));
		assertNotNull(FileCache.getInstance().getBmp(url, false));
		// The cached copy's path: the cache root, then cachedimages, then the name FileCache
		// derives from the URL.
		assertEquals(0, openOn(new File(FileCache.getInstance().getStrImgPath() + "/cachedimages/" + FileCache.getFileName(url))));
	}

	@Test
	public void originSkipsBothCaches() throws Exception {
		String url = server.getBase() + "/images/news_2.png";
		Bitmap cached = load(url, null);
		Bitmap origin = load(url, ImageLoader.ORIGIN);
		assertNotSame(cached, origin);
		// ORIGIN gives a new bitmap even though one is cached, and a lookup with the flag set to
		// true finds a stored copy afterwards.
		assertNotNull(FileCache.getInstance().getBmp(url, true));
	}

	@Test
	public void emptyOrShortUrlGivesNull() throws Exception {
		// An empty URL, a short one padded with spaces, and null with ORIGIN all reach the
		// callback with null instead of throwing.
		assertNull(load("", null));
		assertNull(load(" ab ", null));
		assertNull(load(null, ImageLoader.ORIGIN));
	}

	@Test
	public void sampleSizeSteps() {
		// Arguments are the image's width and height, then the target's width and height; the
		// expected 3 and 10 show the result is not limited to powers of two.
		assertEquals(1, ImageLoader.calculateInSampleSize(480, 800, 480, 800));
		assertEquals(3, ImageLoader.calculateInSampleSize(960, 600, 480, 800));
		assertEquals(4, ImageLoader.calculateInSampleSize(1920, 1080, 480, 800));
		assertEquals(8, ImageLoader.calculateInSampleSize(3360, 100, 480, 800));
		assertEquals(10, ImageLoader.calculateInSampleSize(4800, 100, 480, 800));
	}

	@Test
	public void cmykJpegComesBackAsBitmapOfItsSize() throws Exception {
		File jpeg = folder.newFile("cmyk.jpg");
		// Four interleaved byte bands with no color model, which ImageIO writes as a four-channel
		// JPEG, the kind of file dealWithCMYK is for.
		WritableRaster raster = Raster.createInterleavedRaster(java.awt.image.DataBuffer.TYPE_BYTE, 40, 30, 4, null);
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 40; x++) {
				raster.setPixel(x, y, new int[] { 200, 20, 20, 10 });
			}
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(jpeg);
		writer.setOutput(out);
		writer.write(new IIOImage(raster, null, null));
		out.close();

		// dealWithCMYK takes the file's URL string and must return a bitmap the size of the
		// source, 40 by 30.
		Bitmap bitmap = FileCache.getInstance().dealWithCMYK(jpeg.toURI().toString());
		assertEquals(40, bitmap.getWidth());
		assertEquals(30, bitmap.getHeight());
	}
}
