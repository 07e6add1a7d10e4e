/*
 * Drives TencentSDKHelper's login, share, pay, open-service and device checks through the
 * WGPlatform and pay stubs. Their failures come back through GameActivity's observer and
 * delegates. Each test starts the game and logs out first, then stores a login record and compares
 * what native code prints.
 */
package com.tencent.tmgp.t3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TencentSDKHelperTest {
	/**
	 * WGLogin here always reports flag 1 with this text, which GameActivity forwards as
	 * tencentLoginFailure.
	 */
	private static final String REFUSED = "tencentLoginFailure(\"no client for ePlatform_QQ on this device\")\n";

	private GameActivity game;

	@Before
	public void startGame() throws Exception {
		game = Device.startGame();
		TencentSDKHelper.doLogout();
	}

	@Test
	public void aGoodStoredLoginReachesNativeWithItsTokens() throws Exception {
		WGPlatform.storeLoginRecord(Device.record(WeGame.QQPLATID, 0, 1, 2));
		// Token types 1 and 2 fill the second and third fields in that order. The last field is
		// the platform, 2 for QQ.
		assertEquals("tencentLoginSuccess(\"o\", \"t1\", \"t2\", \"pf\", \"pfk\", 2)\n",
				Device.nativeOut(() -> assertTrue(TencentSDKHelper.checkLogin(WeGame.QQPLATID))));
		// a missing token type reaches native as ""
		WGPlatform.storeLoginRecord(Device.record(WeGame.WXPLATID, 0, 2));
		// The record holds only a type 2 token, so type 1 is "" and the platform is 1.
		assertEquals("tencentLoginSuccess(\"o\", \"\", \"t2\", \"pf\", \"pfk\", 1)\n",
				Device.nativeOut(() -> TencentSDKHelper.doLogin(WeGame.WXPLATID)));
		// asking for the hall judges the QQ record as a hall login
		assertEquals("tencentLoginSuccess(\"o\", \"\", \"t2\", \"pf\", \"pfk\", 3)\n",
				Device.nativeOut(() -> TencentSDKHelper.doLogin(WeGame.QQHALL)));
	}

	@Test
	public void withoutAGoodLoginTheRefusedQQLoginReachesNative() throws Exception {
		assertFalse(TencentSDKHelper.checkLogin(WeGame.QQPLATID));
		assertEquals(REFUSED, Device.nativeOut(() -> TencentSDKHelper.doLogin(WeGame.QQPLATID)));
		// Each of these flags makes checkLogin fail and doLogin fall back to a WGLogin, which is
		// refused.
		for (int flag : new int[] {2000, 2001, 2002, 2004}) {
			WGPlatform.storeLoginRecord(Device.record(WeGame.WXPLATID, flag));
			assertFalse(TencentSDKHelper.checkLogin(WeGame.WXPLATID));
			assertEquals(REFUSED, Device.nativeOut(() -> TencentSDKHelper.doLogin(WeGame.WXPLATID)));
		}
		WGPlatform.storeLoginRecord(Device.record(WeGame.QQPLATID, 2003));
		// With flag 2003, doLogin sends nothing to native. The refusal only comes once showRelogin
		// is called.
		assertEquals("", Device.nativeOut(() -> TencentSDKHelper.doLogin(WeGame.QQPLATID)));
		assertEquals(REFUSED, Device.nativeOut(TencentSDKHelper::showRelogin));
		assertFalse(game.isFinishing());
	}

	@Test
	public void aFailedHallLoginLogsOutAndGoesBackToTheHall() {
		WGPlatform.storeLoginRecord(Device.record(WeGame.QQPLATID, 2002));
		TencentSDKHelper.doLogin(WeGame.QQHALL);
		// A return of 0 means the record was cleared by logging out.
		assertEquals(0, WGPlatform.WGGetLoginRecord(new LoginRet()));
		assertTrue(game.isFinishing());
	}

	@Test
	public void sharesReachTheServiceAndItsAnswerReachesNative() throws Exception {
		// Every share in WGPlatform reports flag 1, so each of the four calls yields one
		// tencentSharedError line.
		assertEquals("tencentSharedError()\n".repeat(4), Device.nativeOut(() -> {
			TencentSDKHelper.WGSendToQQ("title", "desc", "http://localhost/", "img", 3);
			TencentSDKHelper.WGSendToWeixinFriend("title", "desc", "http://localhost/", "tag", new byte[1], 1);
			TencentSDKHelper.WGSendToWeixinFriendWithPhoto("tag", new byte[1], 1);
			TencentSDKHelper.WGSendToWeixinTimelineWithPhoto("tag", new byte[1], 1);
		}));
	}

	@Test
	public void rechargeAnswersUnpaidToNative() throws Exception {
		assertEquals("tencentRechargeComplete(-1, -1, -1, -1, 0)\n", Device.nativeOut(
				() -> assertTrue(TencentSDKHelper.showRecharge("60", "o", "pt", "pf", "pfk", "1"))));
	}

	@Test
	public void openServiceViewPicksCodeAndIconAndItsAnswerReachesNative() throws Exception {
		// The columns are vipLevel, openVipLevel, the expected serviceCode and the expected icon.
		// Note that c[1] is passed before c[0] in the call.
		Object[][] cases = { // vipLevel, openVipLevel, serviceCode, icon
				{0, 0, "LTMCLUB", R.drawable.qqvip}, {0, 1, "CJCLUBT", R.drawable.qqsvip},
				{1, 0, "LTMCLUB", R.drawable.qqvip}, {1, 1, "CJCLUB", R.drawable.qqsvip},
				{2, 0, "CJCLUBT", R.drawable.qqsvip}};
		for (Object[] c : cases) {
			ShadowLog.clear();
			assertEquals("tencentOpenQQVipComplete(-1, -1, -1, -1, 0)\n", Device.nativeOut(() -> TencentSDKHelper
					.openServiceView("o", "pt", "pf", "pfk", (Integer) c[1], "VIP", 0, (Integer) c[0])));
			// ShadowLog is cleared each round, so entry 0 is this case's launch line, which holds
			// the service code and icon id.
			String launched = ShadowLog.getLogsForTag("APPayOpenService").get(0).msg;
			assertTrue(launched, launched.startsWith("LaunchOpenServiceView " + c[2] + " icon " + c[3] + " "));
		}
	}

	@Test
	public void gameCheckAnswersFromMemoryAndApiLevel() {
		assertEquals(0, TencentSDKHelper.checkGameAvailable());
		Device.giveMemory(50);
		assertEquals(2, TencentSDKHelper.checkGameAvailable());
		Device.giveMemory(512);
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
		try {
			// With 512 MB free but SDK_INT set to 10, the check answers 3. The finally block
			// restores the real level for later tests.
			assertEquals(3, TencentSDKHelper.checkGameAvailable());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void exitGameEndsTheGameScreen() {
		TencentSDKHelper.exitGame();
		assertTrue(game.isFinishing());
	}
}
