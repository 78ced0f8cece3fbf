/*
 * Opens LiveWallpaperSettings and checks its entries, the screens they start, the links to a
 * running engine and the About dialog. Preferences write to the file that Frames.settings() reads,
 * so changes made here reach a service started in the same test.
 */
package com.caltaria.android.WallPaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The settings screen, its screens below and its changelog dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * A field, so each test gets a newly set up screen.
	 */
	private final LiveWallpaperSettings screen = Robolectric.setupActivity(LiveWallpaperSettings.class);

	/** Taps the preference as its list row does. */
	private void tap(Preference preference) {
		// Preference.performClick(PreferenceScreen) is hidden from the SDK, so reflection calls it
		// with the root screen, as a row tap would.
		ReflectionHelpers.callInstanceMethod(preference, "performClick",
				ClassParameter.from(PreferenceScreen.class, screen.getPreferenceScreen()));
	}

	private Preference titled(String title) {
		PreferenceScreen root = screen.getPreferenceScreen();
		for (int i = 0; i < root.getPreferenceCount(); i++) {
			if (title.contentEquals(root.getPreference(i).getTitle())) {
				return root.getPreference(i);
			}
		}
		// Only top-level entries are searched, and a missing title fails with that title.
		throw new AssertionError(title);
	}

	@Test
	public void screenShowsEverySettingOpensItsScreensAndReachesTheEngine() {
		for (String key : new String[] { "24hour_format", "missed_call", "perform_updates", "battery_charging",
				"CallBlocking_Key", "choose_fonts", "language_formats", "date_formats", "callblocking_formats",
				"CLOCKSIZE", "DATESIZE", "Custom_Blocking" }) {
			assertNotNull(key, screen.findPreference(key));
		}
		// Opening the screen alone stores SPALTERED.
		assertEquals(CONST.ALTERED, Frames.settings().getInt("SPALTERED", 0));
		assertEquals(22, ((ListPreference) screen.findPreference("choose_fonts")).getEntries().length);
		assertEquals(12, ((ListPreference) screen.findPreference("date_formats")).getEntryValues().length);

		((ListPreference) screen.findPreference("callblocking_formats")).setValue("4");
		String[][] opens = { { "Custom blocking list", "ContactsBlocking" }, { "Battery position", "BatterySettings" },
				{ "Clock and date position", "ClockSettings" }, { "Wallpaper image", "Wallpaper" } };
		for (String[] open : opens) {
			tap(titled(open[0]));
			assertEquals(getClass().getPackage().getName() + "." + open[1],
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}

		Frames frames = new Frames();
		// Defaults to true, and the checkbox change below reaches the service at once through the
		// shared preferences.
		assertTrue(frames.service.m_b24HourFormat);
		((CheckBoxPreference) screen.findPreference("24hour_format")).setChecked(false);
		assertFalse(frames.service.m_b24HourFormat);
		((EditTextPreference) screen.findPreference("CLOCKSIZE")).setText(""); // a cleared size keeps the last
		assertEquals(80, frames.service.m_iClockFontSize);
	}

	@Test
	public void customBlockingIsEnabledOnlyForFormats3And4() {
		ListPreference format = (ListPreference) screen.findPreference("callblocking_formats");
		Preference custom = screen.findPreference("Custom_Blocking");
		assertFalse(custom.isEnabled()); // rule 0 from the start
		// SPALTERED comes back as soon as it is removed, so the screen rewrites it on a settings
		// change, removal included.
		Frames.settings().edit().remove("SPALTERED").commit();
		assertEquals(CONST.ALTERED, Frames.settings().getInt("SPALTERED", 0));
		for (int rule : new int[] { 3, 0, 4, 1, 2 }) {
			format.setValue(Integer.toString(rule));
			// Only rules 3 and 4 enable the custom list, whatever the order of changes.
			assertEquals(rule >= 3, custom.isEnabled());
		}
	}

	@Test
	public void aboutShowsTheChangelogAndOtherEntriesFallThrough() {
		// Entries other than About return false and open no dialog.
		assertFalse(screen.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference("missed_call")));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(titled("About"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.startsWith("Live Wallpaper " + CONST.Version) && text.contains("Terms and privacy"));
	}
}
