package com.tencent.tmgp.t3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: gives the device its memory (-DavailMb, 512 MB unless told), launches the app as the
 * launcher does and prints each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Device.giveMemory(Long.getLong("availMb", 512));
		Device.launch();
	}
}
