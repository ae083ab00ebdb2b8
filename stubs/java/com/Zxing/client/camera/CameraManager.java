/*
 * Stand-in for the camera behind the scanner (a device, not to be had here): it hands out the
 * picture that is put in front of it, as its frame.
 */
package com.Zxing.client.camera;

import android.graphics.Bitmap;

public class CameraManager {
	private static Bitmap frame;

	/** Puts a picture in front of the camera (null: nothing). */
	public static void setFrame(Bitmap picture) {
		frame = picture;
	}

	/** The camera's frame: what is in front of it, or null. */
	public static Bitmap takeFrame() {
		return frame;
	}
}
