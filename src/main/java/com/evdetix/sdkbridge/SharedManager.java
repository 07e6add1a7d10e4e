/*
 * A static bridge that native game code calls into Java through. SetCurrentContext must run first:
 * it stores the Context and its ActivityManager, which nearly every other method relies on. Most
 * methods cast that Context to GameActivity and forward the call, usually posting it to the UI
 * thread with runOnUiThread. If the Context is still null, or is not a GameActivity, these calls
 * throw. The rest read device facts (OpenUDID, package name, external storage, memory) and cache
 * some results in static fields.
 */
package com.evdetix.sdkbridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.tencent.tmgp.t3.GameActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;

public final class SharedManager
{

	// C++调用的Java公共接口
    private static Context CurrentContext = null;
    /**
     * Stays null until SetCurrentContext runs, and GetAvailableMemory then reports 0.
     */
    private static ActivityManager CurrentActivityManager = null;
    /**
     * Total memory in bytes. The value 0 means "not read yet", so a failed read is simply retried
     * on the next call.
     */
    private static long TotalMemory = 0;
	// for log config, or read setting from the SD card
	private static boolean s_bLogFileScanned = false;
	/**
	 * Result of the one-time external storage scan done by GetLogEnabled; it is only meaningful
	 * once s_bLogFileScanned is true.
	 */
	private static boolean s_bLogEnabled = false;
	/**
	 * A second switch that GetLogEnabled ORs with the scan result, so either one turns logging on.
	 */
	private static boolean s_isOpenLog = false;
	
	/**
	 * A null argument throws at getSystemService after CurrentContext has already been replaced.
	 */
	public static void SetCurrentContext(Context contextCurrent)
	{
		CurrentContext = contextCurrent;
		CurrentActivityManager = (ActivityManager)contextCurrent.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public static Context GetCurrentContext()
  	{
    	return CurrentContext;
  	}



	/**
	 * Runs on the caller's thread rather than being posted to the UI thread.
	 */
	public static void ContactCustomerService()
	{
		Log.d("SharedManager", "ContactCustomerService + ");
		((GameActivity)CurrentContext).sendUserInfo();
	}

    // =======================
    // 测试接口，用于测试jni
    // =======================
    public static native void TestCpp();
    /**
     * Java-to-native round trip used to check that the JNI binding works.
     */
    public static void TestJava()
    {
    	TestCpp();
    }

	// UDID相关接口
	public static String GetOpenUDID()
	{
		// Returns an empty string instead of waiting while the OpenUDID sync started by the launch
		// screens is still running.
		if(!OpenUDID_manager.isInitialized())
 		{
			return "";
		}
		return OpenUDID_manager.getOpenUDID();
	}

    /**
     * The click target is handed to the system as an ACTION_VIEW intent on the UI thread. The url
     * is captured as a final so the posted Runnable can use it.
     */
    public static void OpenUri(final String url) {
        ((Cocos2dxActivity) CurrentContext)
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("SharedManager", "OpenUri + " + url);
                        CurrentContext.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
    }

    public static String GetPackageName() {
        String strResult = "";
        try {
            // With no Context set yet, the result is "" rather than an exception.
            if (CurrentContext == null) {
                strResult = "";
            } else {
				strResult = CurrentContext.getPackageName();
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
		return strResult;
	}

	public static native void UmengUserMessageSum(int sum);

	public static native void QuitGame();

	public static native void StopGame();

	public static native void CloseWebViewAnnouncement();

	public static native void TencentOnLoad();

	/**
	 * The arguments are copied into finals so they survive until the UI thread runs the Runnable.
	 * Position and size are passed through unchanged.
	 */
	public static void OpenWebView(final String url, final int positionX, final int positionY, final int width, final int height)
	{
		((GameActivity)CurrentContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("SharedManager", "OpenWebView: " + url);
				((GameActivity)CurrentContext).openWebView(url, positionX, positionY, width, height);
			}
		});
	}

	public static void CleanLocalData()
	{
		((GameActivity)CurrentContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
			Log.d("SharedManager", "CleanLocalData: ");
			((GameActivity)CurrentContext).CleanLocalData();
			}
		});
	}

	public static void PveNumNotify(final int pveNum, final int pveMaxNum){
		((GameActivity)CurrentContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)CurrentContext).PveNumNotify(pveNum, pveMaxNum);
			}
		});
	}
	
	public static void InvestigateTime(final int invTime, final int extra){
		((GameActivity)CurrentContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)CurrentContext).InvestigateTime(invTime);
			}
		});
	}

	public static void SetPushData(final String key, final int pveTime){
		((GameActivity)CurrentContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)CurrentContext).SetPushData(key, pveTime);
			}
		});
		
	}
	/**
	 * Not posted to the UI thread, because a value has to come back to the caller synchronously.
	 */
	public static int GetPushData(String key)
	{
		Log.w("sharedManager", "getPushData success!!!");
		return ((GameActivity)CurrentContext).GetPushData(key);
	}

	/**
	 * The scan happens only on the first call per process and its result is cached. Logging is on
	 * when the file <external storage root>/<package name>.txt exists, for example
	 * ".../com.tencent.tmgp.t3.txt". A file created later is not seen until the process restarts.
	 * Unmounted storage or any exception, such as a null Context, counts as disabled and still
	 * marks the scan as done.
	 */
	public static boolean GetLogEnabled()
	{
		if (false == s_bLogFileScanned) {
			try {
				boolean bSdCardExists = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (bSdCardExists) {
					String strFullPath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/"
							+ CurrentContext.getPackageName()
							+ ".txt";
					Log.w("SD Card log file path", strFullPath);
					File fTxt = new File(strFullPath);
					if (fTxt.exists()) {
						s_bLogEnabled = true;
					} else {
						s_bLogEnabled = false;
					}
				} else {
					s_bLogEnabled = false;
				}
			} catch (Exception Ex) {
				Ex.printStackTrace();
				s_bLogEnabled = false;
			}
			s_bLogFileScanned = true;
		}

		if (s_bLogEnabled || s_isOpenLog) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the external storage root with a trailing "/". It returns "" when storage is not
	 * mounted or the lookup throws.
	 */
	public static String GetSdCardPath()
	{
		String strResult = "";
		try {
			boolean bSdCardExists = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (bSdCardExists) {
				strResult = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/";
				Log.w("SD Card path", strResult);
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			strResult = "";
		}
		return strResult;
	}

	/**
	 * Free memory in bytes as reported by the system; 0 if no ActivityManager has been set.
	 */
	public static long GetAvailableMemory()
	{
		long nRet = 0L;
		if (CurrentActivityManager != null)
		{
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			CurrentActivityManager.getMemoryInfo(mi);
			nRet = mi.availMem;
		}
		return nRet;
	}

	/**
	 * Parses the first line of /proc/meminfo. For example, "MemTotal:  2048000 kB" splits on
	 * whitespace into ["MemTotal:", "2048000", "kB"], and items[1] × 1024 gives 2097152000 bytes.
	 * Each token is logged under the whole line as its tag.
	 */
	public static long GetTotalMemory()
	{
		if (0 != TotalMemory) {
			return TotalMemory;
		}
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			String line = reader.readLine();
			String[] items = line.split("\\s+");
			for (String item : items) {
				Log.i(line, item + "\t");
			}
			TotalMemory = Long.valueOf(items[1]) * 1024L;
			reader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return TotalMemory;
	}
	
	/**
	 * Runs on the caller's thread; nothing is posted to the UI thread.
	 */
	public static void ClearCurrentVersionCodeInSP()
	{
		((GameActivity)CurrentContext).ClearCurrentVersionCodeInSP();
	}
}
