/*
 * Exercises the SharedManager calls that native code makes, against a game started by
 * Device.startGame with 512 MB free. The tests cover device queries, the log flag and storage
 * path, links, the announcement web view, typed reminder alarms and their notification, and the
 * customer-service message. Each test checks what reaches Android (started intents, views, alarms,
 * notifications) or what the native side prints to stdout, which Device.nativeOut captures.
 */
package com.tencent.tmgp.t3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evdetix.sdkbridge.SharedManager;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.WGPlatform;

import java.io.File;
import java.util.List;

import org.OpenUDID.OpenUDID_manager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SharedManagerTest {
	private GameActivity game;

	@Before
	public void startGame() throws Exception {
		game = Device.startGame();
	}

	@Test
	public void deviceQueriesAnswerFromTheDevice() throws Exception {
		String udid = SharedManager.GetOpenUDID();
		assertFalse(udid.isEmpty());
		// Clearing the cached id without touching its stored preference shows that GetOpenUDID
		// answers "" rather than null when nothing is synced; a fresh sync then reads the same
		// stored id back.
		ReflectionHelpers.setStaticField(OpenUDID_manager.class, "openUDID", null);
		assertEquals("", SharedManager.GetOpenUDID());
		OpenUDID_manager.sync(game);
		assertEquals(udid, SharedManager.GetOpenUDID());

		assertEquals("com.tencent.tmgp.t3", SharedManager.GetPackageName());
		// 512 MB from startGame, shifted left by 20 as giveMemory does, gives 536870912 bytes.
		assertEquals(512L << 20, SharedManager.GetAvailableMemory());
		assertTrue(SharedManager.GetTotalMemory() > 0);
		assertEquals("TestCpp()\n", Device.nativeOut(SharedManager::TestJava));
	}

	/** GetLogEnabled as in a new process: it looks at the storage once a process. */
	private static boolean logEnabledInNewProcess() {
		// GetLogEnabled scans storage only once per process, so resetting this flag makes the next
		// call scan again.
		ReflectionHelpers.setStaticField(SharedManager.class, "s_bLogFileScanned", false);
		return SharedManager.GetLogEnabled();
	}

	@Test
	public void logFlagAndSdCardPathFollowTheStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		assertEquals(root.getAbsolutePath() + "/", SharedManager.GetSdCardPath());
		assertFalse(logEnabledInNewProcess());
		assertTrue(new File(root, "com.tencent.tmgp.t3.txt").createNewFile());
		// The file now exists, but the cached answer from the scan above still says false until
		// the flag is reset.
		assertFalse(SharedManager.GetLogEnabled());
		assertTrue(logEnabledInNewProcess());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", SharedManager.GetSdCardPath());
		assertFalse(logEnabledInNewProcess());
	}

	@Test
	public void openUriViewsTheLink() {
		SharedManager.OpenUri("http://localhost/notice");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/notice", view.getDataString());
	}

	@Test
	public void announcementShowsInItsPlaceAndBackClosesIt() throws Exception {
		ViewGroup content = game.findViewById(android.R.id.content);
		// The second call replaces the first through GameActivity.openWebView, which closes any
		// open web view before adding one. That leaves two children: the one already there and the
		// new WebView.
		SharedManager.OpenWebView("http://localhost/a", 1, 2, 3, 4);
		SharedManager.OpenWebView("http://localhost/b", 10, 20, 300, 400);
		assertEquals(2, content.getChildCount());
		WebView web = (WebView) content.getChildAt(1);
		assertEquals("http://localhost/b", shadowOf(web).getLastLoadedUrl());
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertArrayEquals(new int[] {10, 20, 300, 400}, new int[] {at.leftMargin, at.topMargin, at.width, at.height});

		// Back with a web view open only closes it and tells native; super.onBackPressed is
		// skipped, so the activity does not finish.
		assertEquals("CloseWebViewAnnouncement()\n", Device.nativeOut(game::onBackPressed));
		assertEquals(1, content.getChildCount());
		assertFalse(game.isFinishing());
	}

	private static int typeOf(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getIntExtra(AlarmReceiver.ALARM_TYPE_KEY, 0);
	}

	@Test
	public void remindersSetTypedAlarmsAndADeliveredOneIsNotified() {
		AlarmManager am = game.getSystemService(AlarmManager.class);
		assertEquals(0, SharedManager.GetPushData("pveTime"));
		SharedManager.SetPushData("pveTime", 60);
		assertEquals(60, SharedManager.GetPushData("pveTime"));
		// Both calls use the same PendingIntent request code (the alarm type), so the second
		// replaces the first: (5 - 3) * 60 s = 120 s.
		SharedManager.PveNumNotify(1, 5);
		SharedManager.PveNumNotify(3, 5);
		SharedManager.InvestigateTime(30, 0);

		List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
		// There is one alarm per type. Their order in the list is not relied on, so each alarm is
		// picked by the type in its intent.
		assertEquals(2, alarms.size());
		ScheduledAlarm pve = typeOf(alarms.get(0)) == AlarmReceiver.ALARM_TYPE_PVENUM ? alarms.get(0) : alarms.get(1);
		ScheduledAlarm investigate = alarms.get(1 - alarms.indexOf(pve));
		assertEquals(AlarmReceiver.ALARM_TYPE_INVESTIGATE, typeOf(investigate));
		// The test relies on the clock not moving between setting the alarms and this check.
		assertEquals(SystemClock.elapsedRealtime() + 2 * 60 * 1000, pve.triggerAtTime);
		assertEquals(SystemClock.elapsedRealtime() + 30 * 1000, investigate.triggerAtTime);

		shadowOf(am).fireAlarm(pve);
		// Idling delivers the fired broadcast to AlarmReceiver, which posts a notification whose
		// id is the alarm type.
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = shadowOf(game.getSystemService(NotificationManager.class))
				.getNotification(AlarmReceiver.ALARM_TYPE_PVENUM);
		assertEquals("主公，您不在的这段时间群龙无首，将士们需要你，你快回来~",
				shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(LaunchActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// With a full count the delay is -1, which cancels only the PVE alarm and leaves the
		// investigate alarm.
		SharedManager.PveNumNotify(5, 5);
		assertEquals(AlarmReceiver.ALARM_TYPE_INVESTIGATE, typeOf(shadowOf(am).peekNextScheduledAlarm()));
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
	}

	@Test
	public void customerServiceSendsThePlayersInfo() {
		// Device.record sets open_id to "o", which the message must carry along with the platform
		// id.
		WGPlatform.storeLoginRecord(Device.record(WeGame.QQPLATID, 0));
		SharedManager.ContactCustomerService();
		Intent send = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("OpenUDID: " + SharedManager.GetOpenUDID() + "\nopenid: o\nplatform: " + WeGame.QQPLATID,
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
