package com.tencent.tmgp.t3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device's part: its memory, the launcher's start, the clock, and the process's stdout. */
public final class Device {
	/** Gives the device availMb megabytes of free memory. */
	public static void giveMemory(long availMb) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mi.availMem = availMb << 20;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
	}

	/** Launches LaunchActivity as the launcher does, lets the clock run and follows each screen that opens. */
	public static List<Activity> launch() throws Exception {
		List<Activity> screens = new ArrayList<>();
		Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		while (screen != null) {
			System.out.println("Screen: " + screen.getClass().getSimpleName());
			screens.add(screen);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
		return screens;
	}

	/** Starts the app on a device with enough memory, up to the game screen. */
	public static GameActivity startGame() throws Exception {
		giveMemory(512);
		List<Activity> screens = launch();
		return (GameActivity) screens.get(screens.size() - 1);
	}

	/** A login stored on the device earlier, with one token ("t" + type) for each type given. */
	public static LoginRet record(int platform, int flag, int... tokenTypes) {
		LoginRet ret = new LoginRet();
		ret.platform = platform;
		ret.flag = flag;
		ret.desc = "flag " + flag;
		ret.open_id = "o";
		ret.pf = "pf";
		ret.pf_key = "pfk";
		for (int type : tokenTypes) {
			TokenRet token = new TokenRet();
			token.type = type;
			token.value = "t" + type;
			ret.token.add(token);
		}
		return ret;
	}

	interface LibC extends Library {
		LibC C = Native.load("c", LibC.class);

		int dup(int fd);

		int dup2(int fd, int fd2);

		int open(String path, int flags);

		int close(int fd);
	}

	/** What the native stand-in prints to stdout while job runs. */
	public static String nativeOut(Runnable job) throws Exception {
		File out = File.createTempFile("native", ".txt");
		out.deleteOnExit();
		int saved = LibC.C.dup(1);
		int fd = LibC.C.open(out.getPath(), 1); // O_WRONLY
		LibC.C.dup2(fd, 1);
		try {
			job.run();
		} finally {
			LibC.C.dup2(saved, 1);
			LibC.C.close(fd);
			LibC.C.close(saved);
		}
		return new String(Files.readAllBytes(out.toPath()), "UTF-8");
	}
}
