/*
 * Shows a single image that the user can zoom and pan. The image URI comes from the first element
 * of the view bean's params, and the shared image loader loads it into an ImageViewTouch. Touches
 * on the root layout feed two detectors: a gesture detector for single-pointer scroll, tap and
 * double tap, and a scale detector for pinch. The mOnScale flag, set between scale begin and scale
 * end, keeps the gesture detector out while a pinch runs. A platform ZoomButtonsController, shown
 * on a confirmed single tap, steps the zoom, and the current scale decides which of its buttons
 * are enabled.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ZoomButtonsController;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.cache.image.Processor;
import com.prinozo.universal.ui.view.support.GestureDetector;
import com.prinozo.universal.ui.view.support.ImageViewTouch;
import com.prinozo.universal.ui.view.support.ScaleGestureDetector;
import com.prinozo.universal1655.R;

/**
 * @title 图片缩放的View。 使用了ImageViewTouch类
 * 需要传递一个String的URL类型的数据
 * 相关布局有zoom_image
 */
public class ZoomView extends RootView {

	private ImageViewTouch mImage;
	private ZoomButtonsController mZoomButtonsController;
	
	// The two scale detector
	private boolean mOnScale = false;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleGestureDetector;
	
	private LinearLayout mRootLayout ; 
	/**
	 * Stays empty when params is null or empty; the loader is called with it anyway.
	 */
	private String uri = "";
	
	public ZoomView(Context context,ViewBean viewBean, boolean initializeLayoutParams) {
		super(context,viewBean,initializeLayoutParams);
		// initView must run first, because initData uses the image view and root layout it looks
		// up.
		initView();
		initData();
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.zoom_image);
		mRootLayout = (LinearLayout)findViewById(R.id.zoom_rootlayout);
		mImage = (ImageViewTouch)findViewById(R.id.zoom_img);
		
	}
	
	private void initData(){
		if (getViewBean().getParams() != null && getViewBean().getParams().length > 0) {
			uri = (String)getViewBean().getParams()[0];
		}
		// The processor sets the bitmap only when params is non-null; uri is also passed as the
		// loader's last argument.
		ImageLoader.getInstance(getContext()).loadBitmap(uri, mImage, new Processor<Bitmap, Void>() {
			@Override
			public Void execute(Bitmap... params) {
				if (params != null) {
					mImage.setImageBitmap(params[0]);
				}
				return null;
			}
		}, uri);
		setupZoomButtonController(mImage);
		setupOnTouchListeners(mRootLayout);
	}
	
	private void setupZoomButtonController(View ownerView) {
		mZoomButtonsController = new ZoomButtonsController(ownerView);
		mZoomButtonsController.setZoomSpeed(100);

		mZoomButtonsController.getZoomControls();
		mZoomButtonsController
				.setOnZoomListener(new ZoomButtonsController.OnZoomListener() {
					public void onVisibilityChanged(boolean visible) {
						if (visible) {
							updateZoomButtonsEnabled();
						}
					}

					public void onZoom(boolean zoomIn) {
						if (zoomIn) {
							mImage.zoomIn();
						} else {
							mImage.zoomOut();
						}
						updateZoomButtonsEnabled();
					}
				});
	}

	/**
	 * Zoom-in is enabled below mMaxZoom and zoom-out only above 1. At scale 1, zoom-out is
	 * disabled even if mMinZoom is lower.
	 */
	private void updateZoomButtonsEnabled() {
		float scale = mImage.getScale();

		mZoomButtonsController.setZoomInEnabled(scale < mImage.mMaxZoom);
		mZoomButtonsController.setZoomOutEnabled(scale > 1);
	}
	
	private void setupOnTouchListeners(View rootView) {
		mGestureDetector = new GestureDetector(getContext(),
				new MyGestureListener(), null, true);

		mScaleGestureDetector = new ScaleGestureDetector(getContext(),
				new MyOnScaleGestureListener());

		android.view.View.OnTouchListener rootListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// While scaling
				// we don't check the gesture detector
				if (!mOnScale) {
					// Check if there's only one touch point
					if (event.getPointerCount() == 1) {
						mGestureDetector.onTouchEvent(event);
					} 
				}

				// The scale detector sees every event so it can notice a pinch starting; returning
				// true consumes all touches on the root.
				mScaleGestureDetector.onTouchEvent(event);
				return true;
			}
		};

		rootView.setOnTouchListener(rootListener);
	}
	
	private class MyOnScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		/**
		 * Last scale and focal point from onScale; the zoom is applied once more from these, with
		 * clamping, when the pinch ends.
		 */
		float currentScale;
		float currentMiddleX, currentMiddleY;

		public void onScaleEnd(ScaleGestureDetector detector) {
			
			updateZoomButtonsEnabled();
			// Clamps to the zoom limits. With mMaxZoom at 3, for example, a pinch that reached 3.5
			// settles at 3.
			if (currentScale > mImage.mMaxZoom) {
				currentScale = mImage.mMaxZoom;

			} else if (currentScale < mImage.mMinZoom) {
				currentScale = mImage.mMinZoom;
			}
			mImage.zoomToNoCenter(currentScale, currentMiddleX, currentMiddleY);
			mOnScale = false;

		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			
			mOnScale = true;
			return true;
		}

		public boolean onScale(ScaleGestureDetector detector, float middleX,
				float middleY) {
			// The factor is relative to the previous event, so multiplying keeps a running scale:
			// 1.5 × 1.1 gives 1.65.
			float newScale = mImage.getScale() * detector.getScaleFactor();
			currentScale = newScale;
			currentMiddleX = middleX;
			currentMiddleY = middleY;
			if (detector.isInProgress()) {
				mImage.zoomToNoCenter(newScale, middleX, middleY);
			}
			return true;
		}
	}

	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			
			if (!mOnScale) {
				// Distances are negated before panning; the mOnScale check repeats the root
				// listener's guard.
				mImage.panBy(-distanceX, -distanceY);
			}
			return true;
		}

		@Override
		public boolean onUp(MotionEvent e) {

			// Re-centres the image on both axes when the finger lifts.
			mImage.center(true, true);
			return super.onUp(e);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			mZoomButtonsController.setVisible(true);
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles around the tap point: at 2x or more the image returns to 1x,
				// otherwise it goes to 2x. For example, scale 1.4 becomes 2.0.
				if(mImage.getScale() >= 2.0f){
					mImage.zoomToNoCenter(1.0f, e.getX(), e.getY());
				}else{
					mImage.zoomToNoCenter(2.0f, e.getX(), e.getY());
				}
			return true;
		}
	}
}
