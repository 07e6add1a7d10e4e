/*
 * Bridges a game whose logic runs in native code to the WGPlatform login, share and pay SDKs. The
 * login checks read the SDK's stored login record, pull the access and pay tokens out of it, and
 * hand them to the native tencentLoginSuccess on the GL thread through GameActivity. SDK screens
 * for login, sharing, recharge and opening services are posted to the UI thread, so those methods
 * return before anything is shown. The memory and OS-level readers feed checkGameAvailable, which
 * turns them into a numeric status code.
 */
package com.tencent.tmgp.t3;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.consts.WGCommon;
import com.tencent.msdk.tools.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class TencentSDKHelper {
	/**
	 * Public static fields with plain getters; nothing in this class assigns them, so they stay
	 * null until set from outside.
	 */
	public static String sequence;
	public static String macAddress;
	public static String GetSequence()
	{
		return sequence;
	}
	public static String GetMacAddress()
	{
		return macAddress;
	}
	/**
	 * Returns true only when the stored record has flag 0 on the WX, QQ or QQHALL platform, and in
	 * that case also schedules tencentLoginSuccess; unlike doLogin, it does nothing for failure
	 * flags or unknown platforms.
	 */
	public static boolean checkLogin(int _platform) {
		boolean isLogin = false;
		LoginRet lr = new LoginRet();
		int platform = WGPlatform.WGGetLoginRecord(lr);
		// Passing QQHALL overrides the platform from the record, so the record's flag is judged as
		// a hall login whatever platform stored it.
		if (_platform == WeGame.QQHALL)
			platform = WeGame.QQHALL;
		Log.d("TAG", "platform:" + platform);
		Log.d("TAG", "flag:" + lr.flag);
		if (platform == WeGame.WXPLATID || platform == WeGame.QQPLATID
				|| platform == WeGame.QQHALL) {
			switch (lr.flag) {
			case 0:// 登陆成功
				Log.d("TAG", "tencentLoginSuccess, platform:" + platform);
				String openId = lr.open_id;
				String pf = lr.pf;
				String pfKey = lr.pf_key;
				String wxAccessToken = "";
				String wxPayToken = "";
				// A token of type 1 becomes the access token and type 2 the pay token; a missing
				// type leaves "", and a later token of the same type overwrites an earlier one.
				for (TokenRet tr : lr.token) {
					if (tr.type == 1) {
						wxAccessToken = tr.value;
					}
					if (tr.type == 2) {
						wxPayToken = tr.value;
					}
				}
				// Final copies let the anonymous Runnable capture the tokens and platform, which
				// were reassigned and so cannot be captured directly.
				final String aToken = wxAccessToken;
				final String pToken = wxPayToken;
				final int loginPlatform = platform;
				
				// The native callback is queued on the GL thread, so this method can return true
				// before native code has been told about the login.
				GameActivity.getInstance().runOnGLThread(new Runnable() {
					public void run() {
						tencentLoginSuccess(openId, aToken, pToken, pf,
								pfKey, loginPlatform);
					}
				});
				isLogin = true;
				break;
			case 2000:
			case 2001:
			case 2002:
			case 2004:
				break;

			default:
				break;
			}
		}
		return isLogin;
	}

	/**
	 * Same record check as checkLogin, but it also handles failure. Flag 0 notifies native code,
	 * while flags 2000, 2001, 2002 or 2004, or a platform outside WX, QQ and QQHALL, start
	 * recovery. A hall session logs out and returns to the hall; any other session opens the QQ
	 * login screen. Other flags do nothing.
	 */
	public static void doLogin(int _platform) {
		LoginRet lr = new LoginRet();
		int platform = WGPlatform.WGGetLoginRecord(lr);
		if (_platform == WeGame.QQHALL)
			platform = WeGame.QQHALL;
		Log.d("TAG", "platform:" + platform);
		Log.d("TAG", "flag:" + lr.flag);
		if (platform == WeGame.WXPLATID || platform == WeGame.QQPLATID
				|| platform == WeGame.QQHALL) {
			switch (lr.flag) {
			case 0:// 登陆成功
				Log.d("TAG", "tencentLoginSuccess, platform:" + platform);
				String openId = lr.open_id;
				String pf = lr.pf;
				String pfKey = lr.pf_key;
				String wxAccessToken = "";
				String wxPayToken = "";
				for (TokenRet tr : lr.token) {
					if (tr.type == 1) {
						wxAccessToken = tr.value;
					}
					if (tr.type == 2) {
						wxPayToken = tr.value;
					}
				}
				final String aToken = wxAccessToken;
				final String pToken = wxPayToken;
				final int loginPlatform = platform;
				
				GameActivity.getInstance().runOnGLThread(new Runnable() {
					public void run() {
						tencentLoginSuccess(openId, aToken, pToken, pf,
								pfKey, loginPlatform);
					}
				});
				break;
			case 2000:
			case 2001:
			case 2002:
			case 2004:
				Log.d("TAG", lr.desc);
				// Logging out before returning to the hall keeps the failed record from being
				// picked up again on the next check.
				if (platform == WeGame.QQHALL) {
					doLogout();
					backToQQHall();
				} else {
					showLogin();
				}
				break;
			default:
				break;
			}
		} else {
			// Case if not logged in.
			if (platform == WeGame.QQHALL) {
				doLogout();
				backToQQHall();
			} else {
				showLogin();
			}
		}
	}

	public static void doLogout() {
		WGPlatform.WGLogout();
	}

	public native static void tencentLoginSuccess(String openId,
			String wxAccessToken, String wxPayToken, String pf, String pfKey,
			int loginPlatform);

	public native static void tencentLoginFailure(String desc);

	public native static void testLog(int test);

	public static void showRelogin() {
		showLogin();
	}

	/**
	 * Each share call is posted to the UI thread and returns at once; the caller gets no result
	 * from it, only the SDK's own later reporting.
	 */
	public static void WGSendToQQ(final String title, final String desc,
			final String url, final String imgUrl, final int imgUrlLen) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WGPlatform.WGSendToQQ(eQQScene.QQScene_Session, title, desc,
						url, imgUrl, imgUrlLen);
			}
		});
	}

	public static void WGSendToWeixinFriend(final String title,
			final String desc, final String url, final String mediaTagName,
			final byte[] thumbData, final int thumbDataLen) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WGPlatform.WGSendToWeixin(eWechatScene.WechatScene_Session,
						title, desc, url, mediaTagName, thumbData, thumbDataLen);
			}
		});
	}

	/**
	 * Session and timeline photo sharing differ only in the wechat scene passed to the same SDK
	 * call.
	 */
	public static void WGSendToWeixinFriendWithPhoto(
			final String mediaTagName, final byte[] imgData, final int imgDataLen) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WGPlatform.WGSendToWeixinWithPhoto(
						eWechatScene.WechatScene_Session, mediaTagName,
						imgData, imgDataLen);
			}
		});
	}

	public static void WGSendToWeixinTimelineWithPhoto(
			final String mediaTagName, final byte[] imgData, final int imgDataLen) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WGPlatform.WGSendToWeixinWithPhoto(
						eWechatScene.WechatScene_Timeline, mediaTagName,
						imgData, imgDataLen);
			}
		});
	}

	public native static void tencentSharedComplete(int type);

	public native static void tencentSharedError();

	public native static void tencentOpenQQVipComplete(int resultCode,
			int payChannel, int payState, int provideState, int saveNum);

	public native static void tencentRechargeComplete(int resultCode,
			int payChannel, int payState, int provideState, int saveNum);

	/**
	 * Always asks for a QQ login, whatever platform the caller or record used.
	 */
	public static void showLogin() {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
			}
		});
	}


	public static void backToQQHall() {
		GameActivity.getInstance().backToQQHall();
	}

	/**
	 * Exiting is the same action as returning to the hall.
	 */
	public static void exitGame() {
		GameActivity.getInstance().backToQQHall();
	}

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		WGPlatform.Initialized(activity, info);
	}

	public static void handleCallback(Intent intent) {
		WGPlatform.handleCallback(intent);
	}

	public static void setObserver(WGPlatformObserver callback) {
		WGPlatform.WGSetObserver(callback);
	}

	public static void WGSetPermisson(int permissions) {
		WGPlatform.WGSetPermission(permissions);
	}

	/**
	 * The environment argument is ignored; the call only logs a message.
	 */
	public static void WGChangeEnvironment(WGCommon.Environment env) {
		Logger.d("ThreeKindoms","此接口只有Java层");
	}

	
	/**
	 * Returns true as soon as the work is queued, not when the view opens or payment finishes.
	 * GameActivity is set as the pay delegate before launching, so results go to the activity.
	 */
	public static boolean showRecharge(final String savenum,
			final String openid, final String ptoken, final String pf,
			final String pfkey, final String zoneid) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				APPayGameService.SetDelegate(GameActivity.getInstance());
				Logger.d("openid = "+openid);
				// Tokens are masked in the log while the other fields are printed.
				Logger.d("ptoken = ***");
				Logger.d("zoneid = "+zoneid);
				Logger.d("pf = "+pf);
				Logger.d("pfkey = ***");
				Logger.d("savenum = "+savenum);
				// The session id "openid" and session type "kp_actoken" are fixed literals;
				// savenum goes to the SDK as a string.
				APPayGameService.LaunchSaveCurrencyView(openid, ptoken, "openid", "kp_actoken", zoneid, pf, pfkey, "common", savenum, false, R.drawable.coin48);
			}
		});
		return true;
	}
	
	public static boolean showBlueVIPRecharge(final String openid,
			final String ptoken, final String pf, final String pfkey,
			final int isLuxury) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		return true;
		
	}


	/**
	 * Picks a service code, remark and icon from vipLevel and openVipLevel. For example, vipLevel
	 * 0 with openVipLevel 2 gives "CJCLUBT" with the qqsvip icon, and vipLevel 1 with openVipLevel
	 * 0 gives "LTMCLUB" with the qqvip icon. Any vipLevel other than 0 or 1, including negatives,
	 * gives "CJCLUBT" and qqsvip. The zone id is passed empty.
	 */
	public static boolean openServiceView(final String openid,
			final String ptoken, final String pf, final String pfkey,
			final int openVipLevel, final String serviceName,
			final int isOpenVip, final int vipLevel) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				int serviceResId;
				String serviceCode;
				String remark;
				// The qqvip icon is the default, replaced by qqsvip whenever openVipLevel is
				// nonzero or vipLevel is not 0 or 1.
				serviceResId = R.drawable.qqvip;
				APPayOpenService.SetDelegate(GameActivity.getInstance());
				Log.d("enterOpenVie::", "onEnter");
				if (vipLevel == 0) {
					Log.d("notVip", "notVip");
					if (openVipLevel == 0) {
						serviceCode = "LTMCLUB";
						remark = "aid=mvip.youxi.inside.t3";
						Log.d("onclick", "Vip");
					} else {
						serviceCode = "CJCLUBT";
						remark = "aid=mvip.0.inside.t3_svip";
						Log.d("onclick", "SuperVip");
					}
					if (openVipLevel != 0) {
						serviceResId = R.drawable.qqsvip;
					}
				} else if (vipLevel == 1) {
					if (openVipLevel == 0) {
						serviceCode = "LTMCLUB";
						remark = "aid=mvip.youxi.inside.t3";
					} else {
						serviceCode = "CJCLUB";
						remark = "aid=mvip.youxi.inside.t3_svip";					
					}
					if (openVipLevel != 0) {
						serviceResId = R.drawable.qqsvip;
					}
				} else {
					serviceCode = "CJCLUBT";
					remark = "aid=mvip.youxi.inside.t3_svip";
					serviceResId = R.drawable.qqsvip;
				}
				Log.d("log:::::","openid:"+openid+"\n"
						+"ptoken:***\n"
						+"sessionId:openid\n"
						+"sessionType:kp_actoken\n"
						+"zoneid: \n"
						+"pf:"+pf+" \n"
						+"pfkey:***\n"
						+"serviceCode : "+serviceCode+"\n"
						+"serviceName : 开通黄钻\n"
						+"serviceResid :"+serviceResId+"\n"
						+"remark : "+remark);
				APPayOpenService.LaunchOpenServiceView(openid, ptoken, "openid", "kp_actoken", "", pf, pfkey,
						serviceCode, serviceName, serviceResId, remark);
			}
		});
		return true;
	}

	public static boolean openServiceView(final String openid,
			final String ptoken, final String zoneId, final String pf,
			final String pfkey, final String serviceName, final int openMonth,
			final boolean isCanChange) {
		GameActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				APPayOpenService.SetDelegate(GameActivity.getInstance());
				Log.d("enter::Yellow diamond", "onEnter");
			}
		});
		return true;
	}

	// 获取系统总内存

	public static long getTotalMemory(Context context) {

		// Reads the first line of /proc/meminfo, such as "MemTotal: 2048000 kB", splits it on
		// whitespace and parses item 1 as kilobytes. It returns megabytes by integer division:
		// 2048000 / 1024 = 2000. An IOException leaves the total at 0.
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件

		String line;

		String[] items;

		long totalMemoryKb = 0;

		try {

			FileReader fileReader = new FileReader(memInfoPath);

			BufferedReader reader = new BufferedReader(
					fileReader, 8192);

			// This relies on the kernel listing total memory on the first line.
			line = reader.readLine();// 读取meminfo第一行，系统总内存大小

			items = line.split("\\s+");

			for (String num : items) {

				Log.i(line, num + "\t");

			}

			totalMemoryKb = Integer.valueOf(items[1]).intValue();

			reader.close();

		} catch (IOException e) {

		}
		System.out.println("总运存--->>>" + totalMemoryKb/1024);
		return totalMemoryKb/1024;

	}

	// 获取当前可用内存

	public static long getAvailMemory(Context context) {

		// availMem is in bytes; dividing by 1024*1024 gives whole megabytes, for example 104857600
		// becomes 100.
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

		am.getMemoryInfo(mi);

		System.out.println("可用内存---->>>" + mi.availMem / (1024 * 1024));

		return mi.availMem / (1024 * 1024);

	}

	// 获取系统版本及名称

	public static int getSDKVersion() {

		String osVersion, osRelease, model, sdkVersion;

		osVersion = "null";

		osRelease = "null";

		model = "null";

		sdkVersion = "null";

		String versionPath = "/proc/version";

		String line;

		String[] items;

		try {

			FileReader fileReader = new FileReader(versionPath);

			BufferedReader reader = new BufferedReader(
					fileReader, 8192);

			line = reader.readLine();

			items = line.split("\\s+");

			osVersion = items[2];

			reader.close();

		} catch (IOException e) {

		}

		osRelease = android.os.Build.VERSION.RELEASE;// 获取系统版本

		model = android.os.Build.MODEL;// 获取手机型号

		sdkVersion = android.os.Build.DISPLAY;// 获取构建显示名

		// Only the API level is returned, and checkGameAvailable compares it with 10.
		return Build.VERSION.SDK_INT;
	}
	
	/**
	 * The checks run in order and the first one that fails decides the code: total memory under
	 * 320 MB gives 1, available memory under 55 MB gives 2, API level 10 or lower gives 3,
	 * otherwise 0. For example, total 300 and available 40 gives 1. A failed meminfo read makes
	 * the total 0, which also gives 1.
	 */
	public static int checkGameAvailable(){
		
		final long availableTmp = getAvailMemory(GameActivity.getInstance());
		final long totalTmp = getTotalMemory(GameActivity.getInstance());
		final int sdkTmp = getSDKVersion();
		
		int retCode = 0;
		
		if(totalTmp < 320){
			retCode = 1;
			return retCode;
		}
		
		if(availableTmp < 55){
			retCode = 2;
			return retCode;
		}
		
		if(sdkTmp<=10){
			retCode = 3;
		}
		

		return retCode;
	}

}
