// Stand-in for the billing service's game-currency pay view. There is no pay service here, so
// every launch answers its delegate unpaid.
package com.pay.api;

import android.util.Log;

public class APPayGameService {
	/** Told the result of a pay view. */
	public interface Delegate {
		void PayGameServiceResult(int resultCode, int payChannel, int payState, int provideState, int saveNum);
	}

	private static Delegate delegate;

	public static void SetDelegate(Delegate d) {
		delegate = d;
	}

	public static void LaunchSaveCurrencyView(String openId, String openKey, String sessionId, String sessionType,
			String zoneId, String pf, String pfKey, String acctType, String saveValue, boolean isCanChange, int resId) {
		Log.d("APPayGameService", "LaunchSaveCurrencyView " + acctType + " " + saveValue + " icon " + resId + ": unpaid");
		// failed, no channel, not paid, nothing provided, 0 saved
		delegate.PayGameServiceResult(-1, -1, -1, -1, 0);
	}
}
