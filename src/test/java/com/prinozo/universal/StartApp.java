/*
 * Starts the app on the stub server, prints the texts of the tab bar and of the first page, and
 * saves a PNG of the whole window. Native graphics mode draws real pixels, so the picture shows
 * the window as a device would.
 */
package com.prinozo.universal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prinozo.universal1655.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app on the stub server. It prints the tab names and the first page's
 * texts and writes a picture of the window to target/start.png. Not a test: run it by name,
 * mvn -q test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		startApp();
		// The fixed pause gives background loads that startApp does not wait for time to finish;
		// waitFor(() -> true) then runs the main looper once to deliver their results.
		Thread.sleep(2000);
		waitFor(() -> true);
		System.out.println("tabs: " + texts(activity.findViewById(R.id.main_guider_bar)));
		System.out.println("page: " + texts(page()));
		View window = activity.getWindow().getDecorView();
		// setup has already laid out the decor view, so its width and height are the window's
		// size.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/start.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
