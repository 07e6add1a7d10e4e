// Stand-in for the billing service's open-service (membership) view. There is no pay service
// here, so every launch answers its delegate unpaid.
package com.pay.api;

import android.util.Log;

public class APPayOpenService {
	/** Told the result of an open-service view. */
	public interface Delegate {
		void PayOpenServiceResult(int resultCode, int payChannel, int payState, int provideState, int saveNum);
	}

	private static Delegate delegate;

	public static void SetDelegate(Delegate d) {
		delegate = d;
	}

	public static void LaunchOpenServiceView(String openId, String openKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, String serviceCode, String serviceName, int resId, String remark) {
		Log.d("APPayOpenService", "LaunchOpenServiceView " + serviceCode + " icon " + resId + " " + remark + ": unpaid");
		// failed, no channel, not paid, nothing provided, 0 saved
		delegate.PayOpenServiceResult(-1, -1, -1, -1, 0);
	}
}
