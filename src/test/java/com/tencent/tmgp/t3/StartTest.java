/*
 * Runs the launch path the way the launcher does. Enough memory leads through LaunchActivity and
 * LogoActivity to the game. Too little memory leaves LaunchActivity showing an exit dialog. Back
 * during the wait starts nothing. Local data is wiped once per version code or on request.
 */
package com.tencent.tmgp.t3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.evdetix.sdkbridge.SharedManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void enoughMemoryGoesThroughTheLogoToTheGame() throws Exception {
		Device.giveMemory(512);
		List<Activity> screens = Device.launch();
		assertEquals(3, screens.size());
		assertTrue(screens.get(0) instanceof LaunchActivity && screens.get(0).isFinishing());
		assertTrue(screens.get(1) instanceof LogoActivity && screens.get(1).isFinishing());
		// GameActivity.onCreate sets both the static instance and SharedManager's current context.
		assertSame(GameActivity.getInstance(), screens.get(2));
		assertSame(screens.get(2), SharedManager.GetCurrentContext());
	}

	@Test
	public void tooLittleMemoryShowsTheExitDialogWhoseButtonFinishes() throws Exception {
		Device.giveMemory(32);
		List<Activity> screens = Device.launch();
		assertEquals(1, screens.size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The low-memory screen stays open until the dialog's positive button is pressed.
		assertFalse(screens.get(0).isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screens.get(0).isFinishing());
	}

	@Test
	public void backDuringTheLaunchWaitStartsNothingMore() {
		Device.giveMemory(512);
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
		launch.get().onBackPressed();
		// The activity is destroyed before the 2-second idle, so its pending start must not fire.
		launch.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(launch.get()).getNextStartedActivity());
	}

	@Test
	public void localDataIsCleanedOncePerVersionCodeOrWhenAsked() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File save = new File(app.getFilesDir(), "save.dat");
		// This file sits beside files/ under the app directory. The wipe must keep it while
		// removing save.dat.
		File lib = new File(app.getFilesDir().getParent(), "lib/libgame.so");
		lib.getParentFile().mkdirs();
		assertTrue(save.createNewFile() && lib.createNewFile());
		Device.startGame();
		assertFalse(save.exists());
		assertTrue(lib.exists());

		save.createNewFile();
		Device.startGame();
		assertTrue(save.exists());
		SharedManager.CleanLocalData();
		assertFalse(save.exists());

		save.createNewFile();
		SharedManager.ClearCurrentVersionCodeInSP();
		Device.startGame();
		assertFalse(save.exists());
	}
}
