/*
 * Robolectric tests of the detail pages reached from catalogs and from the more tab. They check
 * which detail class each content type gets, the web pages the details load, sharing, the house
 * detail's tiles, picture pagers, the action bar, a join that waits for a login, zoom gestures,
 * phone calls, video and QR scanning. open walks there as a user does and returns the detail's
 * first root view, and loaded reads back the URL that the detail's WebView last loaded. The class
 * config installs ZoomButtonsShadow for every test, and the shadow makes the framework's zoom
 * buttons calls that do nothing.
 */
package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.Zxing.client.CaptureActivity;
import com.Zxing.client.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prinozo.universal.AppTest;
import com.prinozo.universal.activity.ImageBrowser;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.view.support.ImageViewTouch;
import com.prinozo.universal1655.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(shadows = DetailTest.ZoomButtonsShadow.class)
public class DetailTest extends AppTest {

	/** Opens the content from its catalog, as a user: the second tab, the catalog, the item. */
	private RootView open(String catalog, String title) {
		// Each tap is followed by a wait for a different page object, so the next tap works on the
		// page just opened; the last wait also needs that page to have root views.
		startApp();
		openTab(1);
		PageView catalogs = page();
		tap(catalog);
		waitFor(() -> page() != catalogs);
		PageView list = page();
		tap(title);
		waitFor(() -> page() != list && !page().getRootViews().isEmpty());
		return page().getRootViews().get(0);
	}

	private static String loaded(RootView view) {
		// Takes the first WebView found; get() throws if the view has none.
		WebView web = (WebView) descendants(view).stream().filter(v -> v instanceof WebView).findFirst().get();
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void webDetailsByTheirType() {
		RootView detail = open("资讯", "门店招聘");
		assertEquals(Detail2c.class, detail.getClass());
		// This content type gets Detail2c, which loads the news page for id 4.
		assertEquals(server.getBase() + "/pages/news_4.html", loaded(detail));
		activity.onBackPressed();
		tap("周年庆典");
		waitFor(() -> page().getRootViews().get(0) instanceof Detail3c);
		activity.onBackPressed();
		tap("新店开业");
		waitFor(() -> page().getRootViews().get(0).getClass() == Detail1c.class);
		page().findViewById(R.id.page_share).performClick();
		// Sharing starts a chooser, and its EXTRA_INTENT holds the share itself, with the title as
		// subject and as the start of the text.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("新店开业", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("新店开业 http://127.0.0.1"));
	}

	@Test
	public void aWebDetailOfAnUnknownTypeIsDetail1c() {
		assertEquals(Detail1c.class, open("活动", "活动须知").getClass());
	}

	@Test
	public void theHouseDetailAndItsTiles() {
		// The house detail's tiles, in order: a web page, pictures, a location and phone numbers.
		RootView house = open("活动", "样板房参观");
		assertEquals(Detail4c.class, house.getClass());
		AdapterView<?> tiles = (AdapterView<?>) house.findViewById(R.id.grid_style);
		waitFor(() -> tiles.getAdapter() != null);
		PageView hub = page();
		// getView builds a new tile, and clicking it acts as a tap on that tile in the grid.
		tiles.getAdapter().getView(0, null, tiles).performClick();
		assertEquals(server.getBase() + "/pages/house_1.html", loaded(page().getRootViews().get(0)));
		activity.onBackPressed();
		tiles.getAdapter().getView(1, null, tiles).performClick();
		RootView pictures = page().getRootViews().get(0);
		assertEquals(Gallery2StyleView.class, pictures.getClass());
		assertEquals(2, pictures.getListDataBean().size());
		// The second picture carries action type -2.
		assertEquals(-2, pictures.getListDataBean().get(1).getActionType());
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.gallery2_view_viewpager);
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		RootView zoom = page().getRootViews().get(0);
		assertEquals(ZoomView.class, zoom.getClass());
		activity.onBackPressed();
		activity.onBackPressed();
		// Two backs, from the zoom view and from the pictures, return to the same house page.
		assertEquals(hub, page());
		tiles.getAdapter().getView(2, null, tiles).performClick();
		assertTrue(page().getRootViews().get(0) instanceof LocationView);
		activity.onBackPressed();
		tiles.getAdapter().getView(3, null, tiles).performClick();
		AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
		// Picking the second number calls it directly with ACTION_CALL.
		shadowOf(numbers).clickOnItem(1);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-87654321", call.getDataString());
	}

	@Test
	public void picturePagersPageShareAndOpenPictures() {
		RootView detail = open("资讯", "会员日优惠");
		assertEquals(Detail7c.class, detail.getClass());
		ViewPager pager = (ViewPager) detail.findViewById(R.id.detail7c_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		// The share below still uses the detail's title after the pager has moved to its last
		// page.
		pager.setCurrentItem(2);
		idle();
		page().findViewById(R.id.page_share).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("会员日优惠", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("会员日优惠 http://127.0.0.1"));
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		// A picture opens ImageBrowser, and its urls extra lists the detail's images.
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageBrowser.class.getName(), browse.getComponent().getClassName());
		assertTrue(browse.getStringExtra("urls").contains("/images/news_2"));
		activity.onBackPressed();
		tap("服务热线升级");
		waitFor(() -> page().getRootViews().get(0) instanceof Detail5c
				&& ((ViewPager) page().findViewById(R.id.detail5c_viewpager)).getAdapter() != null);
		assertEquals(2, ((ViewPager) page().findViewById(R.id.detail5c_viewpager)).getAdapter().getCount());
	}

	@Test
	public void detail6cActionBarCommentsOrdersAndFavours() {
		// The action bar's favourite and order need a login.
		login();
		RootView detail = open("资讯", "新品上市");
		assertEquals(Detail6c.class, detail.getClass());
		View bar = detail.findViewById(R.id.detail6c_actionbar);
		// The action bar only shows once the detail is ready.
		waitFor(() -> bar.getVisibility() == View.VISIBLE);
		PageView self = page();
		bar.findViewById(R.id.actionbar_faverite).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		bar.findViewById(R.id.actionbar_order).performClick();
		// The order button opens the order page for item 1003.
		assertEquals(server.getBase() + "/pages/order_1003.html", loaded(page().getRootViews().get(0)));
		activity.onBackPressed();
		bar.findViewById(R.id.actionbar_comment).performClick();
		assertTrue(page().getRootViews().get(0) instanceof CommentView);
		activity.onBackPressed();
		assertEquals(self, page());
		openTab(2);
		tap("我的订购");
		// The ordered item appears in the list of orders.
		waitFor(() -> texts(page()).contains("新品上市"));
	}

	@Test
	public void aJoinWaitsForTheLoginAndShowsInTheJoinedList() {
		RootView detail = open("资讯", "新店开业");
		// No login here, so a join brings up the login page in place of the detail.
		detail.findViewById(R.id.detail1c_join).performClick();
		assertTrue(page().getRootViews().get(0) instanceof LoginView);
		TextView name = (TextView) page().findViewById(R.id.user_login_name);
		name.setText("小明");
		((TextView) page().findViewById(R.id.user_login_phone)).setText("13800000000");
		page().findViewById(R.id.user_login_button).performClick();
		// After the login, the detail comes back and the join goes on to earn its coins, with its
		// web page still loaded.
		waitFor(() -> page().getRootViews().get(0) == detail && "获得金币：10".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(server.getBase() + "/pages/news_1.html", loaded(detail));
		openTab(2);
		tap("我参与的");
		waitFor(() -> texts(page()).contains("新店开业"));
	}

	private static MotionEvent event(long downTime, long time, int action, float x, float y) {
		// A single-pointer event with no meta state.
		return MotionEvent.obtain(downTime, time, action, x, y, 0);
	}

	/** The framework's zoom buttons, which Robolectric's own shadow leaves without their controls. */
	@Implements(ZoomButtonsController.class)
	public static class ZoomButtonsShadow extends ShadowZoomButtonsController {
		/**
		 * Each override does nothing, so a zoom view can set up its buttons under Robolectric.
		 */
		@Implementation
		protected void setZoomSpeed(long speed) {
		}

		@Implementation
		protected ViewGroup getZoomControls() {
			return null;
		}

		@Implementation
		protected void setZoomInEnabled(boolean enabled) {
		}

		@Implementation
		protected void setZoomOutEnabled(boolean enabled) {
		}

		@Implementation
		protected void setVisible(boolean visible) {
		}
	}

	@Test
	public void zoomByDoubleTapAndPinchWithinItsBounds() {
		startApp();
		// A page built by hand: a view of style -1014 given the image URL shows as a ZoomView.
		PageBean pageBean = new PageBean();
		ViewBean zoom = new ViewBean();
		zoom.setViewStyle(-1014);
		zoom.setParams(new Object[] { server.getBase() + "/images/news_1.png" });
		pageBean.getListChild().add(zoom);
		activity.setCurrentPageView(pageBean);
		ZoomView view = (ZoomView) page().getRootViews().get(0);
		ImageViewTouch image = (ImageViewTouch) view.findViewById(R.id.zoom_img);
		View root = view.findViewById(R.id.zoom_rootlayout);
		waitFor(() -> image.getDrawable() != null);
		long t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart, each 20 ms long, count as a double tap and zoom to 2.
		for (long at : new long[] { t, t + 100 }) {
			root.dispatchTouchEvent(event(at, at, MotionEvent.ACTION_DOWN, 100, 100));
			root.dispatchTouchEvent(event(at, at + 20, MotionEvent.ACTION_UP, 100, 100));
		}
		assertEquals(2f, image.getScale(), 0.01f);
		// Resetting to scale 1 at the tap point gives the pinch a known start.
		image.zoomToNoCenter(1f, 100, 100);
		long p = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		// The finger spans grow as 10, 170, 400 and 800 pixels, which pushes the scale past the
		// maximum.
		float[][] spans = { { 100, 110 }, { 20, 190 }, { 0, 400 }, { -200, 600 } };
		root.dispatchTouchEvent(event(p, p, MotionEvent.ACTION_DOWN, 100, 100));
		for (int i = 0; i < spans.length; i++) {
			MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			at[0].x = spans[i][0];
			at[1].x = spans[i][1];
			at[0].y = at[1].y = 100;
			// The first event puts pointer 1 down, shifting its index into the action; the rest
			// are moves.
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			root.dispatchTouchEvent(MotionEvent.obtain(p, p + 10 * i, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// While both fingers are down the scale may pass mMaxZoom.
		assertTrue(image.getScale() > image.mMaxZoom);
		MotionEvent.PointerCoords[] end = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		end[0].x = -200;
		end[1].x = 600;
		root.dispatchTouchEvent(MotionEvent.obtain(p, p + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, ids, end, 0, 0, 1, 1, 0, 0, 0, 0));
		// Lifting the second finger brings the scale back to mMaxZoom.
		assertEquals(image.mMaxZoom, image.getScale(), 0.01f);
	}

	@Test
	public void webPageVideoCallAndShare() {
		startApp();
		openTab(2);
		PageView more = page();
		tap("关于我们");
		assertEquals(server.getBase() + "/pages/about.html", loaded(page().getRootViews().get(0)));
		activity.onBackPressed();
		tap("客服电话");
		AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
		// On this dialog the positive button starts nothing, and the negative one dials.
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap("客服电话");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("tel:4008001234", shadowOf(activity).getNextStartedActivity().getDataString());
		tap("分享应用");
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("分享应用", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("推荐一个好用的应用：http://127.0.0.1:18655/share", share.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing the app leaves the current page in place.
		assertEquals(more, page());
		tap("视频");
		waitFor(() -> page() != more);
		assertEquals(server.getBase() + "/videos/intro.mp4",
				((io.vov.vitamio.widget.VideoView) page().findViewById(R.id.video_view_display)).getVideoPath());
	}

	private static Bitmap qrCode(String text) throws Exception {
		// Encodes the text into a 200 by 200 matrix and paints set modules black and the rest
		// white.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bitmap;
	}

	@Test
	public void scanShowsTheTextOfTheCodeInTheFrame() throws Exception {
		startApp();
		openTab(2);
		tap("扫一扫");
		// The tap starts CaptureActivity, which is built below with the same intent.
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// setFrame supplies the frame that the scanner decodes.
		CameraManager.setFrame(qrCode("http://127.0.0.1/hello"));
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		assertTrue(texts(capture.getWindow().getDecorView()).contains("http://127.0.0.1/hello"));
		// A bitmap with nothing drawn on it holds no code, so the no-code message is shown.
		CameraManager.setFrame(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		assertTrue(texts(capture.getWindow().getDecorView()).contains("没有发现二维码"));
	}
}
