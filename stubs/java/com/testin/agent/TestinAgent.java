// Stand-in for the Testin crash-report agent: nothing is reported, each call only logs.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
	private static final String TAG = "TestinAgent";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getClass().getSimpleName());
	}

	public static void onStart(Context context) {
		Log.d(TAG, "onStart " + context.getClass().getSimpleName());
	}

	public static void onStop(Context context) {
		Log.d(TAG, "onStop " + context.getClass().getSimpleName());
	}

	public static void setUserInfo(String userInfo) {
		Log.d(TAG, "setUserInfo " + userInfo);
	}
}
