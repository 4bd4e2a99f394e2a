/*
 * Plays the host's part end to end: builds the game activity, gives the device fixed ids,
 * schedules notifications for keys 1 and 2, cancels key 2, then prints both ids and the title and
 * text of each notification the remaining alarms post. fireAlarms is shared with the helper's
 * tests so they can deliver alarms the way the platform would.
 */
package com.galneria.laneracer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.unity3d.player.UnityPlayerNativeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

// Does Unity's part: the game calls the plugin on its activity.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		Activity game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		UnityAndroidHelper helper = new UnityAndroidHelper(game);
		helper.scheduleNotification(1, 30, "Fuel is full", "Race now");
		helper.scheduleNotification(2, 60, "Daily prize", "Come back");
		// Cancelling key 2 leaves only key 1's 30-minute alarm to fire, so at most one
		// notification should print.
		helper.cancelNotification(2);
		System.out.println("ASID " + helper.getASID() + ", ADID " + helper.getADID());
		for (Notification n : fireAlarms(game))
			System.out.println("Posted: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));
	}

	// Fires each alarm still scheduled, as Android would; returns what was posted.
	static List<Notification> fireAlarms(Activity game) {
		// The alarm shadow lists every alarm still pending, so cancelled ones are never fired
		// here.
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarms.fireAlarm(alarm);
		// Idling the main looper runs the work that the fired alarms queued there, so the
		// receivers have posted before the list is read.
		ShadowLooper.idleMainLooper();
		return shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications();
	}
}
