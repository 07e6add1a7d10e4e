/*
 * A short logo splash between the memory check and the game. It uses the same fullscreen landscape
 * setup and starts the OpenUDID sync and TestinAgent. After 500 ms it passes the ID to TestinAgent
 * if it is ready, opens GameActivity and finishes itself. onDestroy cancels that step if it has
 * not run yet.
 */
package com.tencent.tmgp.t3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.testin.agent.TestinAgent;

import org.OpenUDID.OpenUDID_manager;

public class LogoActivity extends Activity {
	
    private Handler handler;
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.logopage);
        
        OpenUDID_manager.sync(getApplicationContext());
    	TestinAgent.init(this);

		// The Handler is kept in a field so onDestroy can cancel the posted step.
		handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// At 500 ms the ID may still be syncing, in which case the user info is simply not
				// set.
				if(OpenUDID_manager.isInitialized()){
					TestinAgent.setUserInfo(OpenUDID_manager.getOpenUDID());
				}
				LogoActivity.this.startActivity(new Intent(LogoActivity.this, GameActivity.class));
				// Finishing the logo screen means Back from the game does not return to it.
				LogoActivity.this.finish();
			}
		};
		handler.postDelayed(runnable, 500);
    }
    
    @Override
	protected void onStart(){
		super.onStart();
		TestinAgent.onStart(LogoActivity.this);
	}

	@Override
	protected void onStop(){
		super.onStop();
		TestinAgent.onStop(LogoActivity.this);
	}

	@Override
	protected void onDestroy(){
		// The game screen must not start once the logo is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
