/*
 * Sends the account log-in request "Login2" through WebServiceClient to a TrackerServer started
 * fresh before each test, then parses the JSON body handed to the listener. postAsync answers on
 * another path, so login polls until ResultCatcher holds a body.
 */
package com.fw.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fw.gps.util.WebServiceClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.AccountMethods;
import server.TrackerServer;

// the account log-in request (Login2) through WebServiceClient to the tracker server stand-in
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

	@Before
	public void startServer() {
		TrackerServer.start();
	}

	@Test
	public void accountLoginGivesUserId() throws Exception {
		JSONObject answer = login("demo", "123456");
		assertEquals(0, answer.getInt("state"));
		assertEquals(1001, new JSONObject(answer.getString("userInfo")).getInt("userID"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		assertEquals(AccountMethods.WRONG_LOGIN, login("demo", "654321").getInt("state"));
	}

	private JSONObject login(String name, String pass) throws Exception {
		// Client built with login type 0 and method name "Login2"; the parameters below are that
		// method's fields.
		WebServiceClient client = new WebServiceClient(RuntimeEnvironment.getApplication(), 0, (String) null, "Login2");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Name", name);
		params.put("Pass", pass);
		params.put("LoginType", 0);
		params.put("GMT", "8:00");
		params.put("LoginAPP", "GT");
		ResultCatcher catcher = new ResultCatcher();
		client.addListener(catcher);
		client.postAsync(params);
		// Waits up to 200 × 50 ms of real time, idling the main looper each time so the listener's
		// result is delivered; if nothing arrives, the JSON parse below fails the test.
		for (int i = 0; i < 200 && catcher.result == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return new JSONObject(catcher.result);
	}

	/**
	 * Keeps the latest body only; the method name and result code are ignored.
	 */
	static class ResultCatcher implements WebServiceClient.ResultListener {
		String result;

		@Override
		public void onResult(String methodName, int resultCode, String result) {
			this.result = result;
		}
	}
}
