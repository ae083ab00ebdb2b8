/*
 * Stand-in for Vitamio's VideoView (a video renderer, not to be had here): only what VideoPlayView
 * calls. It keeps the path it is handed and shows it, in place of the picture.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VideoView extends TextView {
	private String videoPath;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setVideoPath(String path) {
		videoPath = path;
		setText(path);
	}

	public String getVideoPath() {
		return videoPath;
	}
}
