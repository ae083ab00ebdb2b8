/*
 * Takes one camera frame whenever the screen comes to the front or the button is pressed, decodes
 * it with the ZXing reader, and shows the decoded text or the scan_none string. onCreate builds
 * the layout in code. onResume and the button both call scan, which passes the frame to the static
 * decode; decode can also be called on any other bitmap.
 */
package com.Zxing.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zxing.client.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.prinozo.universal1655.R;

/**
 * The scanner: decodes the camera's frame and shows the text of the code in it.
 */
public class CaptureActivity extends Activity {
	/**
	 * Created in onCreate, which runs before onResume, so it exists before the first scan writes
	 * to it.
	 */
	private TextView mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.scan_title);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mResult = new TextView(this);
		mResult.setTextSize(18);
		Button again = new Button(this);
		again.setText(R.string.scan_again);
		again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scan();
			}
		});
		layout.addView(mResult);
		layout.addView(again);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scan();
	}

	private void scan() {
		String text = decode(CameraManager.takeFrame());
		mResult.setText(text == null ? getString(R.string.scan_none) : text);
	}

	/** The text of the code in the frame, or null when it holds none. */
	public static String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		// One ARGB int per pixel, read row by row with a stride of the frame's width. That is the
		// layout RGBLuminanceSource expects.
		int[] pixels = new int[frame.getWidth() * frame.getHeight()];
		frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
		try {
			// HybridBinarizer turns the luminance into black and white, and MultiFormatReader
			// tries each supported format. When none matches it throws NotFoundException, which
			// becomes null, the same result as a missing frame.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
					frame.getWidth(), frame.getHeight(), pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
