/*
 * Covers login through the header, the member circle, and joining and favouring an activity, under
 * Robolectric against the AppTest server. fillLogin completes whichever login dialog is shown last
 * and waits for it to close, so it must follow an action that opens one. Icon states are compared
 * by the drawable resource id Robolectric recorded, and the server data confirms what was posted.
 */
package com.prinozo.universal.ui.view.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinozo.universal.AppTest;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal1655.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCircleTest extends AppTest {

	/**
	 * Assumes the login dialog is the latest dialog; it waits until the form closes before
	 * returning.
	 */
	private void fillLogin() {
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.user_login_name)).setText("小明");
		((EditText) form.findViewById(R.id.user_login_phone)).setText("13800000000");
		form.findViewById(R.id.user_login_button).performClick();
		waitFor(() -> !form.isShowing());
	}

	@Test
	public void theHeaderShowsTheUserAndLogsInAndOut() {
		startApp();
		((LinearLayout) activity.findViewById(R.id.main_guider_bar)).getChildAt(3).performClick();
		// Item 3 of the guider bar opens a login dialog when no one is logged in, and after login
		// it shows UserHeadView.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		fillLogin();
		waitFor(() -> !page().getRootViews().isEmpty() && page().getRootViews().get(0) instanceof UserHeadView);
		UserHeadView head = (UserHeadView) page().getRootViews().get(0);
		assertTrue(texts(head).contains("小明"));
		// The first Button in the header logs out, showing 未登录 and clearing the login state;
		// tapping it again opens the login form.
		Button button = (Button) descendants(head).stream().filter(v -> v instanceof Button).findFirst().get();
		button.performClick();
		assertTrue(texts(head).contains("未登录"));
		assertEquals(false, UserBean.getInstance().getLoginState());
		button.performClick();
		fillLogin();
		assertTrue(texts(head).contains("小明"));
	}

	@Test
	public void aCircleListsItsPostsAndShowsANewOneOnReturn() {
		login();
		startApp();
		openTab(2);
		tap("会员圈");
		PageView circle = page();
		assertTrue(circle.getRootViews().get(0) instanceof UserCircleView);
		waitFor(() -> texts(circle).contains("周末一起去？"));
		assertEquals(View.VISIBLE, circle.findViewById(R.id.page_comment).getVisibility());
		circle.findViewById(R.id.page_comment).performClick();
		// The comment button opens PictureCommentView, whose first Button sends; an empty text is
		// refused with a toast.
		PictureCommentView form = (PictureCommentView) page().getRootViews().get(0);
		Button send = (Button) descendants(form).stream().filter(v -> v instanceof Button).findFirst().get();
		send.performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) descendants(form).stream().filter(v -> v instanceof EditText).findFirst().get()).setText("我也去");
		LinearLayout pictures = (LinearLayout) ((HorizontalScrollView) descendants(form).stream()
				.filter(v -> v instanceof HorizontalScrollView).findFirst().get()).getChildAt(0);
		// Tapping the first picture in the strip attaches it, so the saved post's picture path
		// contains /uploads/0.
		assertTrue(pictures.getChildCount() > 0);
		pictures.getChildAt(0).performClick();
		send.performClick();
		// After sending, the app returns to the same circle page, which shows the new post.
		waitFor(() -> page() == circle && texts(circle).contains("我也去"));
		assertTrue(server.getData().getJSONArray("posts").getJSONObject(1).getString("picture").contains("/uploads/0"));
	}

	/**
	 * Robolectric records the resource id a drawable was created from, which tells the pressed and
	 * unpressed icons apart.
	 */
	private static int resource(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void anActivityIsJoinedAndFavouredAndShowsInTheRecord() {
		login();
		startApp();
		openTab(1);
		PageView catalogs = page();
		tap("活动列表");
		waitFor(() -> page() != catalogs);
		assertTrue(page().getRootViews().get(0) instanceof UserActivitiesListView);
		tap("亲子烘焙课");
		UserActivityDetailView detail = (UserActivityDetailView) page().getRootViews().get(0);
		ImageView join = (ImageView) detail.findViewById(R.id.detail1c_join_img);
		ImageView favorite = (ImageView) detail.findViewById(R.id.detail1c_favorites_img);
		// Waits for the unpressed join icon so the activity's state has loaded before the join
		// tap.
		waitFor(() -> resource(join.getBackground()) == R.drawable.menu_join);
		detail.findViewById(R.id.detail1c_join).performClick();
		// Joining and favouring switch their icons to the pressed ones, and the behaviour record
		// then lists both actions with the activity name.
		waitFor(() -> resource(join.getBackground()) == R.drawable.menu_join_press);
		detail.findViewById(R.id.detail1c_favorites).performClick();
		waitFor(() -> resource(favorite.getBackground()) == R.drawable.menu_collect_press);
		openTab(2);
		tap("行为记录");
		waitFor(() -> texts(page()).contains("参与"));
		assertTrue(texts(page()).contains("收藏"));
		assertTrue(texts(page()).contains("亲子烘焙课"));
	}
}
