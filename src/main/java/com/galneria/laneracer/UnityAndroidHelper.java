/*
 * Connects game code to Android system services. scheduleNotification arms an alarm that later
 * broadcasts the NOTIFY_INTENT action carrying a title and message. cancelNotification disarms the
 * alarm that was armed with the same key. Two getters return device identifiers. Every call goes
 * through the Context passed to the constructor.
 */
package com.galneria.laneracer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Calendar;

public class UnityAndroidHelper {

	/**
	 * These extra keys are shared with AlarmReceiver, which reads them back from the broadcast.
	 */
	public static String NOTIFICATION_TITLE_FIELD = "titleField";
	public static String NOTIFICATION_MSG_FIELD = "msgField";
	static String NOTIFY_INTENT = "com.galneria.laneracer.notify";

	Context 	mContext;

	public UnityAndroidHelper(Context currentContext) {
		mContext = currentContext;
	}

	/**
	 * key is the PendingIntent request code, and it alone tells one scheduled notification from
	 * another. cancelNotification must be given the same key.
	 */
	public void scheduleNotification(int key, int minutes, String title, String message) {

		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

		Calendar c = Calendar.getInstance();
		// The delay is added to the current time. For example, minutes = 90 fires an hour and a
		// half from now, while a negative value gives a past time that the alarm manager fires at
		// once.
		c.add(Calendar.MINUTE, minutes);
		long alarmTime = c.getTimeInMillis();

		Intent intent = new Intent(NOTIFY_INTENT);
		intent.putExtra(NOTIFICATION_TITLE_FIELD, title);
		intent.putExtra(NOTIFICATION_MSG_FIELD, message);

		// With FLAG_UPDATE_CURRENT, a second schedule with the same key reuses this pending intent
		// with the new title and message. set() then replaces the earlier alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
	}

	public String getASID() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getADID() {
		return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public void cancelNotification(int key) {
		AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(NOTIFY_INTENT);
		// Intent matching ignores extras, so this bare intent with the same action and key finds
		// the pending intent built in scheduleNotification.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}
}
