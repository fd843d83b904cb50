package com.fw.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the tracker stand-in server and the app from its launcher activity; prints the screen showing. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		// Five seconds lets the launcher activity and any screen it starts come up before
		// printing.
		phone.launch(5);
		System.out.print(phone.describe());
	}
}
