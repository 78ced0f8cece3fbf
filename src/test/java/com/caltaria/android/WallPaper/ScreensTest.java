/*
 * Drives BatterySettings, ClockSettings and Wallpaper as a user would: read the shown values,
 * type, save, then check the positions file that the engine reads. A bad field leaves that file
 * untouched. A picked image ends up drawn in the next frame.
 */
package com.caltaria.android.WallPaper;

import static com.caltaria.android.WallPaper.Frames.positions;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.PhoneDataProvider;

/** The battery position, clock and date position and wallpaper image screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void batteryScreenShowsAndSavesThePosition() {
		Activity screen = Robolectric.setupActivity(BatterySettings.class);
		// With nothing stored, the screen shows its defaults, 5 and 60.
		assertEquals("5", text(screen, R.id.editBatteryX));
		assertEquals("60", text(screen, R.id.editBatteryY));
		type(screen, R.id.editBatteryX, "12");
		type(screen, R.id.editBatteryY, "340");
		screen.findViewById(R.id.saveBtnBattery).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(12, positions().getInt("BATTERYXPOS", 0));
		assertEquals(340, positions().getInt("BATTERYYPOS", 0));
		// Saving also sets SPALTERED, the flag that makes the engine reload positions once (see
		// WallpaperEngineTest).
		assertEquals(CONST.ALTERED, positions().getInt("SPALTERED", 0));
		// A new screen reads back the saved 340.
		assertEquals("340", text(Robolectric.setupActivity(BatterySettings.class), R.id.editBatteryY));
	}

	@Test
	public void clockScreenShowsAndSavesThePositions() {
		Activity screen = Robolectric.setupActivity(ClockSettings.class);
		assertEquals("210", text(screen, R.id.editClockX));
		assertEquals("110", text(screen, R.id.editDateY));
		type(screen, R.id.editClockX, "20");
		type(screen, R.id.editClockY, "150");
		type(screen, R.id.editDateX, "25");
		type(screen, R.id.editDateY, "190");
		screen.findViewById(R.id.btnSave).performClick();
		assertTrue(screen.isFinishing());
		// Joined into one string, so a single failure shows all five stored values.
		assertEquals("20 150 25 190 1", positions().getInt("CLOCKXPOS", 0) + " " + positions().getInt("CLOCKYPOS", 0)
				+ " " + positions().getInt("DATEXPOS", 0) + " " + positions().getInt("DATEYPOS", 0) + " "
				+ positions().getInt("SPALTERED", 0));
	}

	@Test
	public void blankOrOversizedFieldShowsTheAlertAndStoresNothing() {
		Activity battery = Robolectric.setupActivity(BatterySettings.class);
		type(battery, R.id.editBatteryY, "");
		battery.findViewById(R.id.saveBtnBattery).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Eleven digits lie beyond the int range that getInt stores, and this value too leaves the
		// screen open.
		type(battery, R.id.editBatteryY, "99999999999");
		battery.findViewById(R.id.saveBtnBattery).performClick();
		assertFalse(battery.isFinishing());
		battery.findViewById(R.id.cancelBtnBattery).performClick();
		assertTrue(battery.isFinishing());

		Activity clock = Robolectric.setupActivity(ClockSettings.class);
		type(clock, R.id.editDateX, "");
		clock.findViewById(R.id.btnSave).performClick();
		type(clock, R.id.editDateX, "99999999999");
		clock.findViewById(R.id.btnSave).performClick();
		assertFalse(clock.isFinishing());
		// Neither screen wrote anything after its bad fields.
		assertTrue(positions().getAll().isEmpty());
	}

	@Test
	public void pickedImageBecomesTheNextFramesBackground() throws Exception {
		// PhoneDataProvider answers MediaStore queries, so the picked content URI resolves to the
		// DATA path inserted here.
		Robolectric.setupContentProvider(PhoneDataProvider.class, MediaStore.AUTHORITY);
		String path = new File("src/main/res/drawable-nodpi/icon.png").getAbsolutePath();
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DATA, path);
		Uri picked = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);

		positions().edit().putString("WALLPAPER", "/old.png").commit();
		Activity screen = Robolectric.setupActivity(Wallpaper.class);
		assertEquals("/old.png", text(screen, R.id.editCtrlWallpaperPath));
		screen.findViewById(R.id.buttonCtrlEllipsis).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// The button starts a chooser that wraps the actual ACTION_GET_CONTENT request for images.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
		// A URI with id 999 has no row, so the field keeps the old path.
		Uri gone = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "999");
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("/old.png", text(screen, R.id.editCtrlWallpaperPath));
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(path, text(screen, R.id.editCtrlWallpaperPath));
		// Apply stores the shown path under WALLPAPER and closes the screen.
		screen.findViewById(R.id.buttonApply).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(path, positions().getString("WALLPAPER", null));

		// A new engine draws the stored file; Robolectric describes such a bitmap as "Bitmap for
		// file:" followed by the path.
		String frame = new Frames().draw();
		assertTrue(frame, frame.contains("Bitmap for file:" + path));
	}
}
