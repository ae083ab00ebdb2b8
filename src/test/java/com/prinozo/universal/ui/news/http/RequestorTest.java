/*
 * Checks that Requestor routes each reply to the callback method named after its result code. A
 * dynamic proxy stands in for Requestor.ResultCallback, so whichever callback method is called is
 * caught by name, and any RequestResult argument is kept for later checks. The calls list is
 * cleared for each request, and the helper returns the first callback made.
 */
package com.prinozo.universal.ui.news.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinozo.universal.AppTest;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestorTest extends AppTest {
	private final List<String> calls = new ArrayList<String>();
	private RequestResult result;

	/** Makes the request and waits for the callback that its reply's code names. */
	private String request(String url, Requestor.Type type) {
		calls.clear();
		Requestor requestor = new Requestor(url, null, type, false, RuntimeEnvironment.getApplication());
		// The proxy records every method name and returns null, which fits void callbacks; args is
		// null for methods with no parameters.
		requestor.setResultCallback((Requestor.ResultCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Requestor.ResultCallback.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					if (args != null && args[0] instanceof RequestResult) {
						result = (RequestResult) args[0];
					}
					return null;
				}));
		requestor.request();
		waitFor(() -> !calls.isEmpty());
		return calls.get(0);
	}

	@Test
	public void eachCodeReachesItsCallback() {
		// Without a login the message list is refused with rc1015; after login() the same request
		// succeeds.
		assertEquals("rc1015", request(RequestParams.getUserMessageParams(), Requestor.Type.GET));
		login();
		assertEquals("rc2000", request(RequestParams.getUserMessageParams(), Requestor.Type.GET));
		assertTrue(result.getResponse().contains("欢迎加入"));
		assertTrue(result.getResponse().contains("会员日提醒"));
		String target = RequestParams.getIdLong("1001");
		// getIdLong pads the id, so 1001 becomes 400000001001.
		assertEquals("400000001001", target);
		assertEquals("rc2000", request(RequestParams.getUserActionParams(target, "ACTIVITIES_FAV"), Requestor.Type.POST));
		// Repeating a favourite that already exists gives rc2001 instead of rc2000.
		assertEquals("rc2001", request(RequestParams.getUserActionParams(target, "ACTIVITIES_FAV"), Requestor.Type.POST));
		assertEquals("rc1001", request(RequestParams.getEcPayParams("SN-none"), Requestor.Type.POST));
		assertEquals("rc1002", request(RequestParams.getEcOrderParams(), Requestor.Type.POST));
		// An image reply and, below, a stopped server both end in rc5555.
		assertEquals("rc5555", request(server.getBase() + "/images/x.png", Requestor.Type.GET));
		server.stop();
		assertEquals("rc5555", request(RequestParams.getUserMessageParams(), Requestor.Type.GET));
		// A failed request calls back exactly once.
		assertEquals(1, calls.size());
	}
}
