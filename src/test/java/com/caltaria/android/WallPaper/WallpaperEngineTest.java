/*
 * Drives the service and engine through Frames and checks drawn text and bitmaps with their
 * positions. It also checks side effects: activities started, receivers registered and preferences
 * written. Preferences are written before Frames is built, or a setting is changed afterwards so
 * that the engine reloads. contactsMap, m_iBitmapIndex and the default time zone are reset after
 * each test.
 */
package com.caltaria.android.WallPaper;

import static com.caltaria.android.WallPaper.Frames.positions;
import static com.caltaria.android.WallPaper.Frames.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.service.wallpaper.WallpaperService;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import standin.PhoneDataProvider;

/** The wallpaper service and its engine on a 320 x 480 screen: the engine's 48 px layout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp")
public class WallpaperEngineTest {
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void clearStatics() {
		PolishedLiveWallpaperService.contactsMap.clear();
		PolishedLiveWallpaperService.m_iBitmapIndex = 0;
		TimeZone.setDefault(zone);
	}

	private static Intent nextActivity() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Draws a frame and asserts it holds the text that the pattern gives for now. */
	private static String assertNow(Frames frames, String pattern, String rest) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		String before = format.format(new Date()) + rest;
		String frame = frames.draw();
		String after = format.format(new Date()) + rest;
		assertTrue(frame, frame.contains(before) || frame.contains(after));
		return frame;
	}

	@Test
	public void serviceStartsEngineWhichLoadsContactsOnlyWhileNoneAreLoaded() {
		PolishedLiveWallpaperService service = Robolectric.setupService(PolishedLiveWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// With contactsMap empty, creating the engine starts DroidContacts; with one entry
		// present, it starts nothing.
		engine.onCreate(engine.getSurfaceHolder());
		assertEquals(DroidContacts.class.getName(), nextActivity().getComponent().getClassName());

		PolishedLiveWallpaperService.contactsMap.put("0010555", "Ann");
		service.onCreateEngine().onCreate(engine.getSurfaceHolder());
		assertNull(nextActivity());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void clockAndDateInStoredPositionFormatLanguageAndFont() throws Exception {
		positions().edit().putInt("CLOCKXPOS", 30).putInt("CLOCKYPOS", 200).putInt("DATEXPOS", 40)
				.putInt("DATEYPOS", 250).putInt("SPALTERED", 1).commit();
		settings().edit().putString("date_formats", "3").putString("language_formats", "5")
				.putString("choose_fonts", "6").commit();
		Frames frames = new Frames();
		Resources res = frames.service.getResources();
		Date today = new Date();
		// Language 5 is expected to give French month names, and date format 3 to give
		// day/month/year.
		String french = res.getStringArray(R.array.months_array_french)[today.getMonth()];
		String frame = assertNow(frames, "HH:mm", "@30,200");
		// The clock sits at its stored point, 30,200, but the date is drawn 20 px below its stored
		// y, so 250 becomes 270.
		assertTrue(frame, frame.contains(today.getDate() + "/" + french + "/" + (today.getYear() + 1900) + "@40,270"));
		assertNotNull(ReflectionHelpers.getField(frames.service, "m_FaceFont"));
		assertEquals(-1, positions().getInt("SPALTERED", 0)); // positions reloaded once

		// Format 1 with language 2 is expected as Russian weekday, comma, two spaces, month, two
		// spaces, day.
		settings().edit().putString("date_formats", "1").putString("language_formats", "2").commit();
		frame = frames.draw();
		String weekday = res.getStringArray(R.array.planets_array_russian)[today.getDay()];
		String month = res.getStringArray(R.array.months_array_russian)[today.getMonth()];
		assertTrue(frame, frame.contains(weekday + ",  " + month + "  " + today.getDate() + "@40,270"));
	}

	@Test
	public void twelveHourClockDrawsAmOrPm() throws Exception {
		settings().edit().putBoolean("24hour_format", false).commit();
		// On this screen the clock's default point is 160,100, and KK gives hours 00 to 11.
		String frame = assertNow(new Frames(), "KK:mm", "@160,100");
		assertTrue(frame, frame.contains((new Date().getHours() < 12 ? "AM" : "PM") + "@"));
	}

	@Test
	public void batteryLevelPicksItsTileAndFullAt100() throws Exception {
		positions().edit().putInt("BATTERYXPOS", 10).putInt("BATTERYYPOS", 300).putInt("SPALTERED", 1).commit();
		Frames frames = new Frames();
		frames.draw();
		// At 47 percent the tile is expected to be the 48 px square cut at (336,192) from
		// battery48.
		charge(47);
		frames.engine.m_iTimeCount = 1; // a frame on the five-minute mark
		// A frame that holds the main thread for 0.4 s or more fails.
		long start = System.nanoTime();
		String frame = frames.draw();
		assertTrue("a frame holds the main thread", System.nanoTime() - start < 400_000_000L);
		assertTrue(frame, frame.contains("drawable/battery48 at (336,192) with width 48 and height 48 at (10,300)"));
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		// The engine registers exactly one battery receiver, and onDestroy removes it.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
		charge(100);
		settings().edit().putBoolean("missed_call", true).commit(); // the engine reloads its settings
		frame = frames.draw();
		// At 100 the whole full image is drawn instead of a tile.
		assertTrue(frame, frame.contains("drawable/full at (10,300)"));
		frames.engine.onDestroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(battery).size());
	}

	private static void charge(int level) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("scale", 100).putExtra("plugged", 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void missedCallShowsCountAndItsIconTogglesTheList() throws Exception {
		Robolectric.setupContentProvider(PhoneDataProvider.class, CallLog.AUTHORITY);
		Frames frames = new Frames();
		String frame = frames.draw();
		// With no missed calls, the plain phone icon is drawn at 65,80.
		assertTrue(frame, frame.contains("drawable/phone at (65,80)"));

		// This offset sets the default zone's clock to hour 11. At 14:xx UTC it is -3 h, so local
		// time is 11:xx. Adding two hours below then gives 13:xx on the same day.
		long elevenOClock = (11 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000L;
		TimeZone.setDefault(new SimpleTimeZone((int) elevenOClock, "11"));
		ContentValues call = new ContentValues();
		call.put(Calls.NUMBER, "5550100");
		call.put(Calls.TYPE, Calls.MISSED_TYPE);
		call.put(Calls.NEW, 1);
		call.put(Calls.CACHED_NAME, "Ann");
		call.put(Calls.DATE, System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().insert(Calls.CONTENT_URI, call);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Once the looper idles, the insert has the name, the number and a non-empty third value
		// written to positions.
		assertEquals("Ann", positions().getString("CSPEATI1", null));
		assertEquals("5550100", positions().getString("CSPEATI11", null));
		assertFalse(positions().getString("CSPEATI111", "").isEmpty());

		settings().edit().putBoolean("perform_updates", true).commit(); // the engine reloads its settings
		frame = frames.draw();
		// After a reload, the missed-call icon shows with the count 1 at 91,99.
		assertTrue(frame, frame.contains("drawable/phonemc at (65,80)") && frame.contains("1@91,99"));
		TimeZone.setDefault(new SimpleTimeZone((int) elevenOClock + 7200000, "13")); // seen two hours later
		// Tapping the icon opens the list with Ann's entry; with the zone moved two hours on, the
		// frame is expected to hold "  2:".
		frames.tap(80, 90);
		frame = frames.draw();
		assertTrue(frame, frame.contains("drawable/mclist48") && frame.contains("Ann@") && frame.contains("  2:"));
		// A tap at 305,85 closes the list again.
		frames.tap(305, 85);
		frame = frames.draw();
		assertFalse(frame, frame.contains("Ann@"));

		ContentValues seen = new ContentValues();
		seen.put(Calls.NEW, 0);
		// Marking every call seen and reloading brings back the plain icon.
		RuntimeEnvironment.getApplication().getContentResolver().update(Calls.CONTENT_URI, seen, null, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		settings().edit().putBoolean("missed_call", true).commit(); // the engine reloads its settings
		frame = frames.draw();
		assertTrue(frame, frame.contains("drawable/phone at (65,80)"));
	}

	@Test
	public void batteryTapShowsControlPanelWhoseBoxOpensSettings() throws Exception {
		settings().edit().putBoolean("battery_charging", true).commit();
		Frames frames = new Frames();
		frames.draw();
		// With battery_charging on, a tap at 20,100 opens the control panel drawn at 5,132. A tap
		// at 20,150 inside it starts LiveWallpaperSettings.
		frames.tap(20, 100);
		String frame = frames.draw();
		assertTrue(frame, frame.contains("drawable/bd48 at (5,132)"));
		frames.tap(20, 150);
		assertEquals(LiveWallpaperSettings.class.getName(), nextActivity().getComponent().getClassName());
	}
}
