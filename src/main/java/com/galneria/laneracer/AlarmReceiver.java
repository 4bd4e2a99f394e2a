/*
 * Turns a scheduled alarm broadcast into a status-bar notification. It reads the title and message
 * extras that UnityAndroidHelper.scheduleNotification put on the intent, then posts a notification
 * whose tap opens the Unity player activity.
 */
package com.galneria.laneracer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

@SuppressLint("NewApi")
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive (Context context, Intent intent) {
		// Both extras are keyed by the helper's public constants, so the two classes must keep
		// using the same field names.
		String title = intent.getExtras().getString(UnityAndroidHelper.NOTIFICATION_TITLE_FIELD);
		String message = intent.getExtras().getString(UnityAndroidHelper.NOTIFICATION_MSG_FIELD);
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Class<?> activity = null;
		try {
			// The activity class is looked up by name at run time. If that class is absent, the
			// method returns without posting anything.
			activity = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerNativeActivity");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			return;
		}

		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			// Only the application's icon is taken from this lookup. A failed lookup also ends the
			// method without posting.
			info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}

		int icon = info.icon;
		// The millisecond clock cast to int keeps only its low 32 bits. The same value is both the
		// PendingIntent request code and the notification id, so notifications posted at different
		// moments don't replace one another.
		int id = (int)System.currentTimeMillis();

		PendingIntent contentIntent = PendingIntent.getActivity(context, id, new Intent(context, activity), 0);

		Notification notification  = new Notification.Builder(context)
			.setContentTitle(title).setSmallIcon(icon)
			.setContentText(message).setContentIntent(contentIntent)
			.build();
		notificationManager.notify(id, notification);
	}
}
