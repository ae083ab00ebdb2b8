/*
 * Checks the message board, comments, feedback upload and push messages under Robolectric against
 * the AppTest server. Each test taps through pages by text, waits on asynchronous loads, and
 * confirms what was sent through server.getData(). Posting forms share the comment_edt/comment_btn
 * ids, and both the board and the comment form refuse empty text with a toast before sending
 * anything. The last test starts PullService by hand with the intent the app queued, toggling its
 * preference between runs.
 */
package com.prinozo.universal.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prinozo.universal.AppTest;
import com.prinozo.universal.pull.PullListView;
import com.prinozo.universal.pull.PullService;
import com.prinozo.universal.pull.PullSettingsView;
import com.prinozo.universal.pull.PullView;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal1655.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageBoardTest extends AppTest {

	@Test
	public void myQuestionsLoadAndANewMessageShowsOnReturn() {
		login();
		startApp();
		openTab(2);
		tap("留言板");
		// The board's data list holds the one loaded question before its view is read.
		waitFor(() -> page().getRootViews().get(0).getListDataBean().size() == 1);
		ListMessageBoardView board = (ListMessageBoardView) page().getRootViews().get(0);
		ListView list = (ListView) board.findViewById(R.id.list_message_board_list);
		// getView with a null convertView builds the first row directly, so its text can be read
		// without layout.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("答：每天九点到二十一点。"));
		PageView boardPage = page();
		board.findViewById(R.id.list_message_board_view_leave_message_button).performClick();
		page().findViewById(R.id.comment_btn).performClick();
		// An empty message is refused with a toast and the form stays open.
		assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) page().findViewById(R.id.comment_edt)).setText("停车方便吗？");
		// After sending, the app returns to the same board page, and the new message is appended
		// at index 1 of both the data list and the server's feedbacks.
		page().findViewById(R.id.comment_btn).performClick();
		waitFor(() -> page() == boardPage);
		assertEquals("停车方便吗？", board.getListDataBean().get(1).getDescribe());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("停车方便吗？", server.getData().getJSONArray("feedbacks").getJSONObject(1).getString("content"));
	}

	@Test
	public void aCommentIsPostedOrRefusedWhenEmpty() {
		login();
		startApp();
		tap("新店开业");
		waitFor(() -> page().getRootViews().get(0) instanceof Detail1c);
		page().findViewById(R.id.detail1c_comment).performClick();
		page().findViewById(R.id.comment_btn).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) page().findViewById(R.id.comment_edt)).setText("很好");
		page().findViewById(R.id.comment_btn).performClick();
		waitFor(() -> "评论提交成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject comment = server.getData().getJSONArray("comments").getJSONObject(0);
		assertEquals(1001, comment.getIntValue("targetId"));
		assertEquals("很好", comment.getString("content"));
	}

	@Test
	public void feedbackUploadsTheTextConfigAndLog() {
		startApp();
		openTab(2);
		PageView more = page();
		// The video is opened first so the log file gets a 播放 line with its URL, which the upload
		// is later checked for.
		tap("视频");
		waitFor(() -> page() != more);
		activity.onBackPressed();
		tap("版本信息");
		page().findViewById(R.id.version_info_feedback).performClick();
		page().findViewById(R.id.version_info_commit_feedback).performClick();
		// Empty feedback is reported in a dialog rather than a toast, which must be dismissed
		// before typing.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("反馈内容不能为空"));
		((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
		((EditText) page().findViewById(R.id.feedback_edt)).setText("希望增加夜间模式");
		page().findViewById(R.id.version_info_commit_feedback).performClick();
		waitFor(() -> "反馈提交成功，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
		// The upload carries the text, the config holding SERVERHOST=, and the log from its header
		// line.
		JSONObject upload = server.getData().getJSONArray("uploads").getJSONObject(0);
		assertEquals("希望增加夜间模式", upload.getString("content"));
		assertTrue(upload.getString("config").contains("SERVERHOST="));
		assertTrue(upload.getString("log").startsWith("通用应用 日志文件"));
		assertTrue(upload.getString("log").contains("播放:" + server.getBase() + "/videos/intro.mp4\n"));
		assertTrue(texts(page()).contains("检查更新"));
	}

	@Test
	public void pushMessagesListOpenAndMarkRead() {
		login();
		startApp();
		openTab(2);
		tap("我的消息");
		// The list waits for both messages; opening 欢迎加入 marks it read on the server under user
		// "7", and back returns to the same list page.
		waitFor(() -> page().getRootViews().get(0).getListDataBean().size() == 2);
		assertTrue(page().getRootViews().get(0) instanceof PullListView);
		PageView list = page();
		tap("欢迎加入");
		assertTrue(page().getRootViews().get(0) instanceof PullView);
		assertTrue(texts(page()).contains("欢迎成为我们的会员。"));
		JSONObject message = server.getData().getJSONObject("messages").getJSONArray("7").getJSONObject(0);
		waitFor(() -> message.getBooleanValue("read"));
		activity.onBackPressed();
		assertEquals(list, page());
		page().findViewById(R.id.page_setting).performClick();
		assertTrue(page().getRootViews().get(0) instanceof PullSettingsView);
	}

	@Test
	public void theServicePostsTheUnreadMessagesWhileTheSettingIsOn() throws InterruptedException {
		login();
		startApp();
		// startApp() queues a PullService start; Robolectric does not run it, so the test builds
		// the service from that intent itself.
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(PullService.class.getName(), start.getComponent().getClassName());
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		activity.getSharedPreferences(PullSettingsView.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(PullSettingsView.RECEIVE, false).commit();
		// With RECEIVE off, idle, a 500 ms sleep and idle again give the service's background work
		// time to finish, and no notification may appear.
		Robolectric.buildService(PullService.class, start).create();
		idle();
		Thread.sleep(500);
		idle();
		assertEquals(0, shadowOf(manager).size());
		activity.getSharedPreferences(PullSettingsView.PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(PullSettingsView.RECEIVE, true).commit();
		// With RECEIVE on, a fresh service posts one notification carrying the unread message's
		// title and text.
		Robolectric.buildService(PullService.class, start).create();
		waitFor(() -> shadowOf(manager).size() == 1);
		assertEquals("欢迎加入", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
		assertEquals("欢迎成为我们的会员。", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
	}
}
