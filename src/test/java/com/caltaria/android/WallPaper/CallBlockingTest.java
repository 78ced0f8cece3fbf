/*
 * Runs the call receiver under each stored blocking rule against StandInTelephony, whose recorded
 * calls show whether a ring was ended. Each test starts the service through Frames with one
 * contact and one blocked number. The contact is 5550100, stored reversed as 0010555, and the
 * blocked number is 5550142.
 */
package com.caltaria.android.WallPaper;

import static com.caltaria.android.WallPaper.Frames.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.android.internal.telephony.StandInTelephony;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Call blocking: PHONE_STATE broadcasts reach the manifest's receiver, which ends calls by the stored rule. */
@RunWith(PhoneTestRunner.class)
public class CallBlockingTest {
	private final StandInTelephony phone = new StandInTelephony();

	@Before
	public void startWallpaper() {
		TelephonyManager.setupITelephonyForTest(phone);
		new Frames();
		PolishedLiveWallpaperService.contactsMap.put("0010555", "Ann");
		PolishedLiveWallpaperService.toBlockcontactsMap.put("5550142", "5550142");
	}

	@After
	public void stop() {
		// Clearing the telephony hook and the static maps keeps one test's state out of the next.
		TelephonyManager.setupITelephonyForTest(null);
		PolishedLiveWallpaperService.contactsMap.clear();
		PolishedLiveWallpaperService.toBlockcontactsMap.clear();
	}

	private static void rule(boolean blocking, int rule) {
		settings().edit().putBoolean("CallBlocking_Key", blocking)
				.putString("callblocking_formats", Integer.toString(rule)).commit();
	}

	/** Rings from the number; true when the call was silenced and ended. */
	private boolean ended(String number) {
		// Emptied first, so the answer reflects this broadcast alone.
		phone.calls.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", number));
		// Idling the main looper delivers the broadcast to the receiver before the calls are read.
		shadowOf(Looper.getMainLooper()).idle();
		if (phone.calls.isEmpty()) {
			return false;
		}
		assertEquals("[silenceRinger, endCall]", phone.calls.toString());
		return true;
	}

	@Test
	public void blockingAllEndsAnIncomingCall() {
		rule(true, 0);
		assertTrue(ended("5550199"));
	}

	@Test
	public void eachRuleEndsOnlyItsCalls() {
		rule(true, 1);
		assertTrue(ended("5550100"));
		assertFalse(ended("5550199"));
		rule(true, 2);
		assertFalse(ended("5550100"));
		assertTrue(ended("5550199"));
		rule(true, 4);
		assertTrue(ended("5550142"));
		assertFalse(ended("5550100"));
		rule(true, 3);
		assertFalse(ended("5550142"));
		rule(false, 0);
		assertFalse(ended("5550199"));
	}
}
