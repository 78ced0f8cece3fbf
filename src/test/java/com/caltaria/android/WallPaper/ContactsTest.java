/*
 * Covers three screens. DroidContacts fills the static contactsMap from the contacts provider,
 * ContactsBlocking edits the static toBlockcontactsMap, and PlanetsActivity picks contacts into
 * that map. The picker test then rings a picked number to show that the receiver ends it under
 * rule 4. Both maps are statics shared by all tests, so clearStatics empties them after each one.
 */
package com.caltaria.android.WallPaper;

import static com.caltaria.android.WallPaper.Frames.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import com.android.internal.telephony.StandInTelephony;
import java.util.HashMap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PhoneDataProvider;

/** Contacts loading, the custom block list and the contact picker. */
@RunWith(PhoneTestRunner.class)
public class ContactsTest {
	@After
	public void clearStatics() {
		TelephonyManager.setupITelephonyForTest(null);
		PolishedLiveWallpaperService.contactsMap.clear();
		PolishedLiveWallpaperService.toBlockcontactsMap.clear();
	}

	/**
	 * Inserts a Contacts row and a Phone data row linked by the same id, so the contact has both a
	 * name and a number.
	 */
	private static void contact(long id, String name, String number) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(ContactsContract.Contacts._ID, id);
		row.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Contacts.CONTENT_URI, row);
		row = new ContentValues();
		row.put(Phone.CONTACT_ID, id);
		row.put(Phone.DISPLAY_NAME, name);
		row.put(Phone.NUMBER, number);
		resolver.insert(Phone.CONTENT_URI, row);
	}

	private static int rows(Activity screen, int list) {
		return ((ListView) screen.findViewById(list)).getAdapter().getCount();
	}

	private static void add(Activity screen, String number) {
		((EditText) screen.findViewById(R.id.editCtrlforNumber)).setText(number);
		screen.findViewById(R.id.buttonCtrlEllipsis).performClick();
	}

	@Test
	public void droidContactsLoadsReversedNumbersWhileItsDialogShows() throws Exception {
		// PhoneDataProvider answers the contacts authority, so DroidContacts's queries reach the
		// rows inserted below.
		Robolectric.setupContentProvider(PhoneDataProvider.class, ContactsContract.AUTHORITY);
		contact(1, "Ann", "555-0100");
		contact(2, "Bob", "5550199");
		Activity loader = Robolectric.setupActivity(DroidContacts.class);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time so
		// that work posted back from loading runs, until the loader finishes.
		for (int wait = 0; !loader.isFinishing() && wait < 100; wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertTrue(loader.isFinishing());
		HashMap<String, String> loaded = new HashMap<String, String>();
		// Keys are the digits reversed. 555-0100 loses its hyphen and becomes 0010555, and 5550199
		// becomes 9910555.
		loaded.put("0010555", "Ann");
		loaded.put("9910555", "Bob");
		assertEquals(loaded, PolishedLiveWallpaperService.contactsMap);
	}

	@Test
	public void blockListAddsTypedNumbersAndRemovesAll() {
		// A preloaded entry shows as one row when the screen opens.
		PolishedLiveWallpaperService.toBlockcontactsMap.put("5550142", "5550142");
		Activity list = Robolectric.setupActivity(ContactsBlocking.class);
		assertEquals(1, rows(list, R.id.blocklist));
		add(list, "5550177");
		assertEquals(2, rows(list, R.id.blocklist));
		// A typed number is stored with itself as the value.
		assertEquals("5550177", PolishedLiveWallpaperService.toBlockcontactsMap.get("5550177"));
		// A single Remove click empties both the list and the map of their two entries.
		list.findViewById(R.id.buttonRemove).performClick();
		assertEquals(0, rows(list, R.id.blocklist));
		assertTrue(PolishedLiveWallpaperService.toBlockcontactsMap.isEmpty());
	}

	@Test
	public void blankAndRepeatedNumbersAreRefused() {
		Activity list = Robolectric.setupActivity(ContactsBlocking.class);
		// A blank number is refused with a toast. Adding the same number twice keeps one entry and
		// shows the duplicate toast.
		add(list, "");
		assertEquals("Number cannot be left blank", ShadowToast.getTextOfLatestToast());
		add(list, "5550177");
		add(list, "5550177");
		assertEquals("Number already exist in block list.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(list, R.id.blocklist));
		assertEquals(1, PolishedLiveWallpaperService.toBlockcontactsMap.size());
	}

	@Test
	public void pickedContactJoinsTheBlockListAndItsCallsEndUnderRule4() {
		StandInTelephony phone = new StandInTelephony();
		TelephonyManager.setupITelephonyForTest(phone);
		new Frames();
		settings().edit().putBoolean("CallBlocking_Key", true).putString("callblocking_formats", "4").commit();
		PolishedLiveWallpaperService.contactsMap.put("0010555", "Ann");

		Activity list = Robolectric.setupActivity(ContactsBlocking.class);
		// The button starts the picker; its intent is captured and replayed to build
		// PlanetsActivity as Android would.
		list.findViewById(R.id.buttonFromContactList).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(PlanetsActivity.class, open).setup().get();
		ListView contacts = (ListView) picker.findViewById(R.id.mainListView);
		HashMap<?, ?> row = (HashMap<?, ?>) contacts.getAdapter().getItem(0);
		assertEquals("Ann 5550100", row.get("name") + " " + row.get("number"));
		// Two clicks tick and then untick the row, leaving the map empty. The third click ticks it
		// again and stores the name under the number.
		contacts.performItemClick(null, 0, 0);
		contacts.performItemClick(null, 0, 0);
		assertTrue(PolishedLiveWallpaperService.toBlockcontactsMap.isEmpty());
		contacts.performItemClick(null, 0, 0);
		assertEquals("Ann", PolishedLiveWallpaperService.toBlockcontactsMap.get("5550100"));
		picker.onBackPressed();
		// The picker returns cancelled, yet the list shows the picked contact, so the block list
		// refreshes from the shared map whatever the result code.
		shadowOf(list).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(1, rows(list, R.id.blocklist));

		// Rule 4 was stored above, so a ring from the picked number ends.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "5550100"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(phone.calls.contains("endCall"));
	}
}
