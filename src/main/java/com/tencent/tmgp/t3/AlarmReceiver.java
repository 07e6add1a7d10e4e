/*
 * Turns a delivered alarm broadcast into a tappable system notification. onReceive reads the alarm
 * type from the intent and makes sure the notification channel exists. It then posts a fixed title
 * and text, and tapping the notification reopens the launch screen.
 */
package com.tencent.tmgp.t3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * Posts the reminder notification for a delivered alarm, one per type; the type travels under
 * ALARM_TYPE_KEY. Tapping it opens LaunchActivity.
 */
public class AlarmReceiver extends BroadcastReceiver{
public static final int ALARM_TYPE_PVENUM = 1;
	
	public static final int ALARM_TYPE_INVESTIGATE = 2;
	
	public static final int ALARM_TYPE_EIGHT_CLOCK = 3;
	
	public static final String ALARM_TYPE_KEY = "alarm_type_key";
	

	// 获取应用信息
	private ApplicationInfo m_AppInfo = null;
	
	private String ALARM_NOTIFICATION_TITLE="塔防三国志";
	
	private String ALARM_NOTIFICATION_CONTENT="主公，您不在的这段时间群龙无首，将士们需要你，你快回来~";
	
	private int ALARM_HHMM = 2000;
	

	@Override
	public void onReceive(Context context, Intent intent) {
		m_AppInfo = context.getApplicationInfo();
		// When the extra is absent the type is 0. The type serves as both the notification id and
		// the PendingIntent request code, so a newer alarm of the same type replaces the earlier
		// notification instead of stacking.
		int type = intent.getIntExtra(ALARM_TYPE_KEY, 0);
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The Builder below posts to this channel id. Creating a channel that already exists does
		// not add a second one, so calling this on every alarm is harmless.
		nm.createNotificationChannel(new NotificationChannel(ALARM_TYPE_KEY, ALARM_NOTIFICATION_TITLE,
				NotificationManager.IMPORTANCE_DEFAULT));
		// FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
		PendingIntent open = PendingIntent.getActivity(context, type, new Intent(context, LaunchActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		// setAutoCancel removes the notification once the user taps it.
		nm.notify(type, new Notification.Builder(context, ALARM_TYPE_KEY)
				.setSmallIcon(m_AppInfo.icon)
				.setContentTitle(ALARM_NOTIFICATION_TITLE)
				.setContentText(ALARM_NOTIFICATION_CONTENT)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}

	
}
