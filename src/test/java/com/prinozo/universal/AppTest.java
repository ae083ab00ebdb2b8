/*
 * Base for tests that run the whole app under Robolectric against a local stub server. Before each
 * test it clears the listed singletons by reflection, marks external storage as mounted, starts
 * the server on a free port, points AppConfiger at it and logs out; after each test it stops the
 * server. Subclasses call startApp, drive the UI with openTab, tap and login, and read it back
 * with page and texts, using waitFor wherever background work has to reach the main looper.
 */
package com.prinozo.universal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.stub.StubServer;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal1655.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app started on the stub server, as a user would have it, and the means to wait for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;
	protected MainActivity activity;

	/** The app's single instances, made anew for each test as for each start of the app. */
	private static final String[][] SINGLETONS = { { "com.prinozo.universal.cache.image.ImageLoader", "mInstance" },
			{ "com.prinozo.universal.cache.image.FileCache", "fileCache" },
			{ "com.prinozo.universal.cache.data.DataLoader", "instance" },
			{ "com.prinozo.universal.db.DBContentProvider", "provider" },
			{ "com.prinozo.universal.app.UserRegister", "instance" },
			{ "com.prinozo.universal.ui.view.LocationView", "mInstance" },
			{ "com.prinozo.universal.ui.view.GateShopHomeView", "mInstance" } };

	@Before
	public void startServer() throws Exception {
		// Setting each static field to null makes the next getInstance call build a new object, so
		// caches and state from one test never reach the next; a renamed class or field makes this
		// fail with a reflection exception.
		for (String[] singleton : SINGLETONS) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Port 0 lets the system pick a free port, so the base URL and host must be read from the
		// server after start.
		server = new StubServer(0, new File(StubServer.DATA_FILE)).start();
		// Both the server host and the API base, the server's base plus /api, are pointed at the
		// stub server.
		AppConfiger.getAppConfiger().setSERVERHOST(server.getServerHost());
		AppConfiger.getAppConfiger().setAPI(server.getBase() + "/api");
		// Each test starts logged out; call login when a test needs a user.
		UserBean.getInstance().loginOutUser(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the app and waits for its first page. */
	protected MainActivity startApp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// setup runs the activity through create, start and resume, but the first page arrives
		// through background loading, so this waits until a page exists and has at least one root
		// view.
		waitFor(() -> page() != null && !page().getRootViews().isEmpty());
		return activity;
	}

	protected PageView page() {
		return activity.mMainContainer.getCurrentPageView();
	}

	/** Runs what is waiting on the main looper. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (one that throws does not yet), for ten seconds at most. */
	protected void waitFor(Callable<Boolean> condition) {
		Exception last = null;
		// 400 rounds of one idle and a 25 ms sleep bound the wait at about ten seconds; the sleep
		// gives background threads time to post their results.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (Exception e) {
				// A condition that throws, for example because page() is still null, counts as not
				// yet true; the last exception becomes the cause of the timeout error, which shows
				// why it never held.
				last = e;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out", last);
	}

	/** Taps the tab. */
	protected void openTab(int index) {
		PageView before = page();
		((ViewGroup) activity.findViewById(R.id.main_guider_bar)).getChildAt(index).performClick();
		waitFor(() -> page() != before && !page().getRootViews().isEmpty());
	}

	/** Taps the item with the title in the current page's lists and rows. */
	protected void tap(String title) {
		// descendants lists views parent first, so a clickable container whose texts include the
		// title is matched before the label inside it.
		for (View view : descendants(page())) {
			if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
				AdapterView<?> list = (AdapterView<?>) view;
				for (int i = 0; i < list.getAdapter().getCount(); i++) {
					// Rows are built anew from the adapter, so items scrolled out of sight are
					// found too; performClick runs the row's own click listener, not the list's
					// item click listener.
					View row = list.getAdapter().getView(i, null, list);
					if (texts(row).contains(title)) {
						row.performClick();
						return;
					}
				}
			} else if (view.hasOnClickListeners() && texts(view).contains(title)) {
				view.performClick();
				return;
			}
		}
		// The error lists every text on the page, to show what was there instead.
		throw new AssertionError("no " + title + " in " + texts(page()));
	}

	/** Logs the stub server's user 7 in, as the login form does. */
	protected void login() {
		// Sets the user straight in UserBean with the server's token for user 7, without opening
		// the login screen.
		UserBean.getInstance().loginInUser(server.tokenOf(7), 7, "小明");
	}

	/**
	 * Depth first, each view before its children.
	 */
	protected static List<View> descendants(View view) {
		List<View> views = new ArrayList<View>();
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views.addAll(descendants(((ViewGroup) view).getChildAt(i)));
			}
		}
		return views;
	}

	/** The texts shown in the view, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// INVISIBLE and GONE views are skipped along with everything inside them, and empty text
		// views add nothing.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
