/*
 * Robolectric tests run UnityAndroidHelper against a freshly set-up game activity and read its
 * effects through shadows: the scheduled alarms, the notification an alarm posts and what tapping
 * it opens, the two ids, and whether AlarmReceiver posts anything. JUnit makes a new instance for
 * each test, so the field initialisers give every test its own activity, helper and alarm shadow.
 */
package com.galneria.laneracer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.unity3d.player.UnityPlayerNativeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class UnityAndroidHelperTest {

	Activity game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
	UnityAndroidHelper helper = new UnityAndroidHelper(game);
	ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));

	/**
	 * Fails unless exactly one alarm is pending, then returns the milliseconds until it triggers;
	 * callers allow 1000 ms of slack for time that passes during the test.
	 */
	long onlyAlarmDueIn() {
		assertEquals(1, alarms.getScheduledAlarms().size());
		return alarms.getScheduledAlarms().get(0).triggerAtTime - System.currentTimeMillis();
	}

	@Test
	public void scheduleAgainPostsTheNewTextThatOpensTheGame() throws Exception {
		helper.scheduleNotification(1, 10, "Old", "old");
		// Reusing key 1 must replace the 10-minute alarm, since two pending alarms would fail the
		// size check; 30 minutes is expected as 1,800,000 ms.
		helper.scheduleNotification(1, 30, "Fuel", "Race");
		assertEquals(30 * 60000, onlyAlarmDueIn(), 1000);
		Notification n = UnityHostExample.fireAlarms(game).get(0);
		assertEquals("Fuel", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Race", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("app_icon", game.getResources().getResourceEntryName(n.icon));
		n.contentIntent.send();
		assertEquals(UnityPlayerNativeActivity.class.getName(),
			shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelRemovesOnlyItsKeyAndZeroMinutesIsDueNow() {
		helper.scheduleNotification(1, 0, "Now", "now");
		helper.scheduleNotification(2, 5, "Later", "later");
		helper.cancelNotification(2);
		// After key 2 is cancelled, only key 1 is left, and its 0 minutes put it due about 0 ms
		// from now.
		assertEquals(0, onlyAlarmDueIn(), 1000);
	}

	@Test
	public void idsAreTheDevicesOwn() {
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a5d1");
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("3569");
		assertEquals("a5d1", helper.getASID());
		assertEquals("3569", helper.getADID());
	}

	@Test
	public void nothingIsPostedWhereTheGameActivityCannotLoad() {
		// A class loader with a null parent sees only bootstrap classes, so the receiver cannot
		// resolve the game activity and must post nothing, even with a title extra.
		new AlarmReceiver().onReceive(new ContextWrapper(game) {
			public ClassLoader getClassLoader() { return new ClassLoader(null) {}; }
		}, new Intent().putExtra(UnityAndroidHelper.NOTIFICATION_TITLE_FIELD, "T"));
		assertTrue(UnityHostExample.fireAlarms(game).isEmpty());
	}
}
