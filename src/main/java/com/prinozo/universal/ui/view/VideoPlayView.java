package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.util.Utils;
import com.prinozo.universal1655.R;

import io.vov.vitamio.widget.VideoView;

/**
 * 视频播放的窗体
 */
public class VideoPlayView extends RootView {
	private VideoView mVideoView = null;

	public VideoPlayView(Context context) {
		this(context,null,false);
	}

	public VideoPlayView(Context context, ViewBean viewBean,
			boolean initializeLayoutParams) {
		super(context, viewBean, initializeLayoutParams);

		setDisplayView(R.layout.video_view);

		mVideoView = (VideoView) findViewById(R.id.video_view_display);

		// The video source is the bean's arg1 field; it is logged before being handed to the
		// player. Without a bean there is nothing to play.
		if (viewBean == null) {
			return;
		}
		String path = viewBean.getArg1();
		Utils.LogUtil.d("播放:" + path);

		mVideoView.setVideoPath(path);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initParams() {

	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void callBack(ViewBean viewBean, String... params) {

	}

}
