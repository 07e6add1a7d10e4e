/*
 * The first screen: it gates startup on device memory. The static initializer loads the native
 * libraries once per process. onCreate sets up a fullscreen landscape window and starts the
 * OpenUDID sync and TestinAgent. It reads memory thresholds from manifest meta-data and calls
 * Utils.CleanLocalData when the stored version code differs from the installed one. After 2
 * seconds it either opens LogoActivity or shows a dialog that can only close the app.
 */
package com.tencent.tmgp.t3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.testin.agent.TestinAgent;

import java.io.BufferedReader;
import java.io.FileReader;

import org.OpenUDID.OpenUDID_manager;

public class LaunchActivity extends Activity {
    /**
     * Loaded with GET_META_DATA so the memory thresholds can be read from the manifest.
     */
    private ApplicationInfo appInfo = null;
    private Handler handler = null;
    private ActivityManager CurrentActivityManager = null;
    /**
     * Cached total memory in bytes; 0 means not read yet, or the read failed.
     */
    private long TotalMemory = 0;
    /**
     * Thresholds in megabytes. These defaults hold unless manifest meta-data overrides them.
     */
    private long MIN_FREE_MEMORY = 64;
    private long MIN_TOTAL_MEMORY = 500;
    
 /**
  * Value returned when no version code has been stored yet. On a first install, 0 differs from any
  * real versionCode, so cleanup and store happen once.
  */
 private static final int ENSURE_CHECKVERSIONCODE_OLDDATA = 0;
    
    static final String CLEAN_LOCAL_DATA = "clean_local_data";
    static final String VERSION_CODE = "version_code";
    
    /**
     * Guards the loadLibrary calls against running twice.
     */
    private static Boolean bNativeCodeInited = false;
    
    
    static {
		try {
			Log.w("System.loadLibrary", "begins.");
			if(!bNativeCodeInited)
			{
				System.loadLibrary("NativeRQD");
				System.loadLibrary("gameshared");
				bNativeCodeInited = true;
			}
			Log.w("System.loadLibrary", "ends.");
		} catch (Exception ex) {
			Log.w("GameActivity", ex.getMessage());
			ex.printStackTrace();
		}
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.launchpage);
        
        // Only starts the sync; the delayed step checks isInitialized before it uses the ID.
        OpenUDID_manager.sync(getApplicationContext());
    	TestinAgent.init(this);
    	
    	try {
			CurrentActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
    	
    	try {
			if (appInfo == null)
				appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, metaData is null and the exception is caught,
			// leaving the defaults of 64 and 500 in place.
			MIN_FREE_MEMORY = appInfo.metaData.getInt("MIN_FREE_MEMORY", 64);
			Log.e("LaunchActivity", "MIN_FREE_MEMORY: " + MIN_FREE_MEMORY);
			MIN_TOTAL_MEMORY = appInfo.metaData.getInt("MIN_TOTAL_MEMORY", 500);
			Log.e("LaunchActivity", "MIN_TOTAL_MEMORY: " + MIN_TOTAL_MEMORY);
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}
    	
    	SharedPreferences sp=this.getSharedPreferences(CLEAN_LOCAL_DATA, Context.MODE_PRIVATE);
        // Example: first run reads 0 while the installed version is 12, so local data is cleaned
        // and 12 is stored. The next launch reads 12 and skips the cleanup. commit writes
        // synchronously before moving on.
        int versionCode=sp.getInt(VERSION_CODE, ENSURE_CHECKVERSIONCODE_OLDDATA);
        int curVerCode = getVersionCode(this);
        if (versionCode!=curVerCode)
        {
        	Utils.CleanLocalData(this);//老数据,版本号不一样
            SharedPreferences.Editor editor=sp.edit();
            editor.putInt(VERSION_CODE, curVerCode);
            editor.commit();
        }
		handler = new Handler();
		// Both thresholds are longs, so the multiplication cannot overflow: 64 MB becomes 67108864
		// bytes and 500 MB becomes 524288000 bytes. Free and total memory must each be strictly
		// greater. A failed reading returns 0, which always leads to the dialog.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				/** Check to see if memory is low **/
				if(LaunchActivity.this.GetAvailableMemory() > MIN_FREE_MEMORY * 1024 * 1024 &&
							LaunchActivity.this.GetTotalMemory() > MIN_TOTAL_MEMORY * 1024 * 1024)
				{
					if(OpenUDID_manager.isInitialized()){
						TestinAgent.setUserInfo(OpenUDID_manager.getOpenUDID());
					}
					LaunchActivity.this.startActivity(new Intent(LaunchActivity.this, LogoActivity.class));
					LaunchActivity.this.finish();
				}
				else
				{
					AlertDialog exitDialog = new AlertDialog.Builder(LaunchActivity.this).create();
					exitDialog.setMessage("您的手机配置未达到运行游戏的最低要求，点击关闭游戏！");
					exitDialog.setButton("确定", exitOkListener);
					exitDialog.setCancelable(false);
					exitDialog.setCanceledOnTouchOutside(false);
					exitDialog.show();
				}
			}
		};
		// The 2000 ms delay keeps the launch page on screen before the check runs.
		handler.postDelayed(runnable, 2000);
    }
    
    /**
     * setButton with a label assigns the positive button, whose click arrives as BUTTON1. finish
     * then closes this screen.
     */
    private DialogInterface.OnClickListener exitOkListener = new DialogInterface.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog,int which) {
			switch(which){
	        	case AlertDialog.BUTTON1:
	        		Log.d("LaunchActivity", "确定退出");
	        		LaunchActivity.this.finish();
	        		break;
	        	default:
	        		break;
			}
		}
    };
    
    @Override
	protected void onStart(){
		super.onStart();
		TestinAgent.onStart(LaunchActivity.this);
	}

	@Override
	protected void onStop(){
		super.onStop();
		TestinAgent.onStop(LaunchActivity.this);
	}

	@Override
	protected void onDestroy(){
		// A delayed step still waiting must not start the next screen or show a dialog once this
		// screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Returns 0 if the package cannot be found.
	 */
	public int getVersionCode(Context context) {
		int versionCode=0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * Free memory in bytes, or 0 if the ActivityManager was not obtained.
	 */
	private long GetAvailableMemory()
	{
		long nRet = 0L;
		if (CurrentActivityManager != null)
		{
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			CurrentActivityManager.getMemoryInfo(mi);
			nRet = mi.availMem;
		}
		Log.e("LaunchActivity", "AvailableMemory: " + nRet);
		return nRet;
	}
	
	/**
	 * Same /proc/meminfo parse as the shared bridge: the first line's kB figure × 1024, cached per
	 * instance.
	 */
	private long GetTotalMemory()
	{
		if (0 != TotalMemory)
		{
			return TotalMemory;
		}
		try
		{
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			String line = reader.readLine();
			String[] items = line.split("\\s+");
			for (String item:items)
		    {
		        Log.i(line, item + "\t");
		    }
			TotalMemory = Long.valueOf(items[1]) * 1024;
			reader.close();
	    }
	    catch(Exception ex)
	    {
	        ex.printStackTrace();
	    }
		Log.e("LaunchActivity", "TotalMemory: " + TotalMemory);
	    return TotalMemory;
	}
}
