package com.galneria.laneracer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.unity3d.player.UnityPlayerNativeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

// Does Unity's part: the game calls the plugin on its activity; then Android fires the alarms.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		UnityAndroidHelper helper = new UnityAndroidHelper(game);
		helper.scheduleNotification(1, 30, "Fuel is full", "Your car is ready");
		helper.scheduleNotification(2, 60, "Daily prize", "Come back for it");
		helper.cancelNotification(2);
		System.out.println("ASID " + helper.getASID() + ", ADID " + helper.getADID());

		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		for (Notification n : shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications())
			System.out.println("Posted: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
	}
}
