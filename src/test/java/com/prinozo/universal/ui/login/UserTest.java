/*
 * Robolectric tests of the login flow as a user meets it. Pages, tabs and requests that need a
 * login bring up a login form, and the tests fill it in, tap through the app's tabs, and read back
 * toasts, dialogs and the login state kept by UserBean's single instance. The private fill helper
 * is the one way the tests submit a form, so a refused attempt can be followed by another on the
 * same dialog. Tests that call login() or register a token through UserRegister do it before
 * startApp, so the app opens already signed in, and the stub server supplies both the replies and
 * the token compared against.
 */
package com.prinozo.universal.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinozo.universal.AppTest;
import com.prinozo.universal.app.UserRegister;
import com.prinozo.universal.ui.ue.UserDataEditView;
import com.prinozo.universal.ui.view.CommentView;
import com.prinozo.universal.ui.view.Detail1c;
import com.prinozo.universal.ui.view.EcommerceMyOrderView;
import com.prinozo.universal1655.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTest {

	/**
	 * Takes the dialog as an argument instead of looking it up, so a test can keep filling the
	 * same form after a refused try; an empty name or phone is typed as given, so the form's own
	 * check can be exercised.
	 */
	private void fill(Dialog dialog, String name, String phone) {
		((EditText) dialog.findViewById(R.id.user_login_name)).setText(name);
		((EditText) dialog.findViewById(R.id.user_login_phone)).setText(phone);
		dialog.findViewById(R.id.user_login_button).performClick();
	}

	@Test
	public void aPageThatNeedsALoginAsksForItAndGoesOn() {
		startApp();
		openTab(2);
		tap("我的订单");
		// The order list needs a login, so the tap brings up the login form as the newest dialog
		// instead of opening the page.
		Dialog form = ShadowDialog.getLatestDialog();
		assertTrue(form.isShowing());
		fill(form, "", "13800000000");
		// The check runs with no wait, so the refusal of an empty name comes at once, before
		// anything reaches the server.
		assertEquals("请填写用户名和手机号码", ShadowToast.getTextOfLatestToast());
		fill(form, "小明", "13900000000");
		// A phone that does not match the name is refused by the stub server, which takes a reply,
		// hence the wait; the state stays logged out.
		waitFor(() -> "用户名或手机号码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserBean.getInstance().getLoginState());
		fill(form, "小明", "13800000000");
		// The right pair closes the form, stores the token the server issued for user 7, and then
		// the page that asked for the login opens.
		waitFor(() -> !form.isShowing());
		assertTrue(UserBean.getInstance().getLoginState());
		assertEquals(server.tokenOf(7), UserBean.getInstance().getMyToken());
		assertEquals("我的订单", texts(page()).get(0));
		assertTrue(page().getRootViews().get(0) instanceof EcommerceMyOrderView);
	}

	@Test
	public void aRequestRefusedForWantOfALoginGoesOnAfterIt() {
		startApp();
		openTab(2);
		tap("我的消息");
		// Here the page is opened first and its request is refused, so the login form only shows
		// after that reply.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		fill(ShadowDialog.getLatestDialog(), "小明", "13800000000");
		// After the login the refused request is made again and its two messages fill the list.
		waitFor(() -> page().getRootViews().get(0).getListDataBean().size() == 2);
		activity.onBackPressed();
		// Logging out directly means the next tap needs a login once more.
		UserBean.getInstance().loginOutUser(activity);
		tap("编辑资料");
		// The dialog shown right after the tap is kept so the end can check it was closed once the
		// data dialog with the nickname field opened.
		Dialog wait = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.user_login_name) != null);
		fill(ShadowDialog.getLatestDialog(), "小明", "13800000000");
		waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("昵称"));
		assertFalse(wait.isShowing());
	}

	@Test
	public void theCartTabAsksForALoginFirst() {
		startApp();
		// The bar's fourth child is the cart tab.
		android.view.View cartTab = ((android.view.ViewGroup) activity.findViewById(R.id.main_guider_bar)).getChildAt(3);
		cartTab.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dismissed = ShadowDialog.getLatestDialog();
		dismissed.cancel();
		// Cancelling the form leaves the page with its notice view gone rather than an error
		// showing.
		assertEquals(android.view.View.GONE, page().findViewById(R.id.page_noticer).getVisibility());
		cartTab.performClick();
		// A second tap must ask again with a new dialog, not reshow the cancelled one.
		waitFor(() -> ShadowDialog.getLatestDialog() != dismissed && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().cancel();
		login();
		cartTab.performClick();
		// Once logged in, the same tap opens the cart, whose text includes the checkout label.
		waitFor(() -> texts(page()).contains("结算"));
	}

	@Test
	public void logOutAsksFirst() {
		login();
		UserRegister.getInstance(activity()).register(server.tokenOf(7), 7, "小明");
		startApp();
		openTab(2);
		tap("退出登录");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(UserBean.getInstance().getLoginState());
		tap("退出登录");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(UserBean.getInstance().getLoginState());
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		// Logging out also clears the token that UserRegister holds for the registered user.
		assertTrue(UserRegister.getInstance(activity()).getUser().getMyToken().isEmpty());
	}

	/**
	 * UserRegister needs a Context, and the application context serves before the activity is
	 * started.
	 */
	private android.content.Context activity() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	@Test
	public void editTheUsersData() {
		login();
		startApp();
		openTab(2);
		tap("编辑资料");
		// The editor is an AlertDialog holding the nickname label, and it may appear only after
		// the data arrives.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("昵称"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		UserDataEditView form = (UserDataEditView) descendants(dialog.getWindow().getDecorView()).stream()
				.filter(v -> v instanceof UserDataEditView).findFirst().get();
		((EditText) form.getChildAt(1)).setText("明明");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitFor(() -> "资料已保存".equals(ShadowToast.getTextOfLatestToast()));
		// The saved nickname ends up in the server's userInfo for user 7, as the value of the
		// first entry.
		assertEquals("明明", server.getData().getJSONObject("userInfo").getJSONArray("7").getJSONObject(0).getString("value"));

		server.stop();
		tap("编辑资料");
		// With the server stopped, opening the editor again ends in a network-failure toast.
		waitFor(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Robolectric records the resource a drawable was made from, which tells the pressed icon from
	 * the plain one.
	 */
	private static int resource(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void favouriteAndJoinOnADetailPage() {
		login();
		startApp();
		tap("新店开业");
		waitFor(() -> page().getRootViews().get(0) instanceof Detail1c);
		Detail1c detail = (Detail1c) page().getRootViews().get(0);
		ImageView favorite = (ImageView) detail.findViewById(R.id.detail1c_favorites_img);
		ImageView join = (ImageView) detail.findViewById(R.id.detail1c_join_img);
		// The favourite icon starts unpressed once the detail's state is known.
		waitFor(() -> resource(favorite.getBackground()) == R.drawable.menu_collect);
		detail.findViewById(R.id.detail1c_favorites).performClick();
		// The progress toast shows at once on the click; the pressed icon and the success toast
		// follow the server's reply.
		assertEquals("正在收藏…", ShadowToast.getTextOfLatestToast());
		waitFor(() -> resource(favorite.getBackground()) == R.drawable.menu_collect_press);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.detail1c_join).performClick();
		waitFor(() -> resource(join.getBackground()) == R.drawable.menu_join_press);
		// Joining earns 10 coins, which the toast reports.
		assertEquals("获得金币：10", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.detail1c_comment).performClick();
		assertTrue(page().getRootViews().get(0) instanceof CommentView);
	}
}
