// Stand-in for the cocos2d-x engine's activity: no renderer is built here, and no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}

	/** There is no GL thread here, so the runnable runs at once on the caller's thread. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
