package com.tencent.tmgp.t3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evdetix.sdkbridge.SharedManager;
import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.testin.agent.TestinAgent;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game screen: the engine's activity, which the native code reaches through SharedManager and
 * TencentSDKHelper. It hands MSDK its start and passes the sign-in, share and pay results to native
 * code on the GL thread.
 */
public class GameActivity extends Cocos2dxActivity implements APPayGameService.Delegate, APPayOpenService.Delegate {
	private static final String PUSH_DATA = "push_data";

	private static GameActivity instance = null;

	/** The announcement shown by openWebView, or null. */
	private WebView webView = null;

	public static GameActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		SharedManager.SetCurrentContext(this);
		OpenUDID_manager.sync(getApplicationContext());
		TestinAgent.init(this);
		TencentSDKHelper.Initialized(this, new MsdkBaseInfo());
		TencentSDKHelper.setObserver(observer);
		TencentSDKHelper.handleCallback(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		TencentSDKHelper.handleCallback(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TestinAgent.onStart(GameActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(GameActivity.this);
	}

	private final WGPlatformObserver observer = new WGPlatformObserver() {
		@Override
		public void OnLoginNotify(final LoginRet ret) {
			if (ret.flag == 0) {
				TencentSDKHelper.checkLogin(ret.platform);
				return;
			}
			runOnGLThread(new Runnable() {
				public void run() {
					TencentSDKHelper.tencentLoginFailure(ret.desc);
				}
			});
		}

		@Override
		public void OnShareNotify(final ShareRet ret) {
			runOnGLThread(new Runnable() {
				public void run() {
					if (ret.flag == 0) {
						TencentSDKHelper.tencentSharedComplete(ret.platform);
					} else {
						TencentSDKHelper.tencentSharedError();
					}
				}
			});
		}
	};

	@Override
	public void PayGameServiceResult(final int resultCode, final int payChannel, final int payState,
			final int provideState, final int saveNum) {
		runOnGLThread(new Runnable() {
			public void run() {
				TencentSDKHelper.tencentRechargeComplete(resultCode, payChannel, payState, provideState, saveNum);
			}
		});
	}

	@Override
	public void PayOpenServiceResult(final int resultCode, final int payChannel, final int payState,
			final int provideState, final int saveNum) {
		runOnGLThread(new Runnable() {
			public void run() {
				TencentSDKHelper.tencentOpenQQVipComplete(resultCode, payChannel, payState, provideState, saveNum);
			}
		});
	}

	/** Sends the player's OpenUDID and stored login to a text app of the player's choice. */
	public void sendUserInfo() {
		LoginRet lr = new LoginRet();
		int platform = WGPlatform.WGGetLoginRecord(lr);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "OpenUDID: " + SharedManager.GetOpenUDID() + "\nopenid: " + lr.open_id
				+ "\nplatform: " + platform);
		startActivity(intent);
	}

	public void openWebView(String url, int x, int y, int width, int height) {
		closeWebView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		webView = new WebView(this);
		addContentView(webView, params);
		webView.loadUrl(url);
	}

	/** Removes the announcement; false when none shows. */
	private boolean closeWebView() {
		if (webView == null) {
			return false;
		}
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
		webView = null;
		return true;
	}

	@Override
	public void onBackPressed() {
		if (!closeWebView()) {
			super.onBackPressed();
			return;
		}
		runOnGLThread(new Runnable() {
			public void run() {
				SharedManager.CloseWebViewAnnouncement();
			}
		});
	}

	public void CleanLocalData() {
		Utils.CleanLocalData(this);
	}

	public void SetPushData(String key, int pveTime) {
		getSharedPreferences(PUSH_DATA, MODE_PRIVATE).edit().putInt(key, pveTime).commit();
	}

	public int GetPushData(String key) {
		return getSharedPreferences(PUSH_DATA, MODE_PRIVATE).getInt(key, 0);
	}

	public void InvestigateTime(int invTime) {
		setAlarm(AlarmReceiver.ALARM_TYPE_INVESTIGATE, invTime);
	}

	/** Reminds the player when the PVE count is full again, one pveTime per missing count. */
	public void PveNumNotify(int pveNum, int pveMaxNum) {
		if (pveNum < pveMaxNum) {
			setAlarm(AlarmReceiver.ALARM_TYPE_PVENUM, (long) (pveMaxNum - pveNum) * GetPushData("pveTime"));
		} else {
			setAlarm(AlarmReceiver.ALARM_TYPE_PVENUM, -1);
		}
	}

	/** One alarm of this type, seconds from now, replacing the last; a negative delay cancels it. */
	private void setAlarm(int type, long seconds) {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(this, AlarmReceiver.class).putExtra(AlarmReceiver.ALARM_TYPE_KEY, type);
		PendingIntent pi = PendingIntent.getBroadcast(this, type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (seconds < 0) {
			am.cancel(pi);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + seconds * 1000L, pi);
		}
	}

	/** Makes the next launch clean local data, as after a new version. */
	public void ClearCurrentVersionCodeInSP() {
		getSharedPreferences(LaunchActivity.CLEAN_LOCAL_DATA, MODE_PRIVATE).edit().remove(LaunchActivity.VERSION_CODE).commit();
	}

	/** Ends the game, back to the hall that started it. */
	public void backToQQHall() {
		finish();
	}
}
