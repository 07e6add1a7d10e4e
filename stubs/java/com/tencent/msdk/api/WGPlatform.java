// Stand-in for the MSDK sign-in and share service. It keeps one login record in memory (none at
// first). There is no QQ or WeChat client on this device, so a login or a share tells the observer
// that it failed.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

import java.util.Vector;

public class WGPlatform {
	private static Activity activity;
	private static MsdkBaseInfo baseInfo;
	private static Intent callback;
	private static WGPlatformObserver observer;
	private static int permission;
	private static LoginRet record;

	public static void Initialized(Activity a, MsdkBaseInfo info) {
		activity = a;
		baseInfo = info;
	}

	public static void handleCallback(Intent intent) {
		callback = intent;
	}

	public static void WGSetObserver(WGPlatformObserver o) {
		observer = o;
	}

	public static void WGSetPermission(int permissions) {
		permission = permissions;
	}

	/** A login made earlier on this device; tests store one here. */
	public static void storeLoginRecord(LoginRet ret) {
		record = ret;
	}

	/** Copies the stored record into ret and answers its platform, or 0 when there is none. */
	public static int WGGetLoginRecord(LoginRet ret) {
		if (record == null) {
			return 0;
		}
		ret.flag = record.flag;
		ret.desc = record.desc;
		ret.platform = record.platform;
		ret.open_id = record.open_id;
		ret.pf = record.pf;
		ret.pf_key = record.pf_key;
		ret.token = new Vector<TokenRet>(record.token);
		return record.platform;
	}

	public static void WGLogout() {
		record = null;
	}

	public static void WGLogin(EPlatform platform) {
		LoginRet ret = new LoginRet();
		ret.flag = 1;
		ret.desc = "no client for " + platform + " on this device";
		observer.OnLoginNotify(ret);
	}

	public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
		shareFailed(WeGame.QQPLATID, scene);
	}

	public static void WGSendToWeixin(eWechatScene scene, String title, String desc, String url, String mediaTagName,
			byte[] thumbData, int thumbDataLen) {
		shareFailed(WeGame.WXPLATID, scene);
	}

	public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen) {
		shareFailed(WeGame.WXPLATID, scene);
	}

	private static void shareFailed(int platform, Enum<?> scene) {
		ShareRet ret = new ShareRet();
		ret.flag = 1;
		ret.platform = platform;
		ret.desc = "no client for " + scene + " on this device";
		observer.OnShareNotify(ret);
	}
}
