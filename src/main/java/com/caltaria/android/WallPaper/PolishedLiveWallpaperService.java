/*
 * Draws a live wallpaper with a clock, a date, a battery icon and a missed-call badge, and can end
 * ringing calls by a chosen rule. A call-log observer runs fillList, which records the newest
 * missed call in one of five slots in the "com.caltaria.android.WallPaper.CaltariaLWP"
 * preferences. Each engine loads its settings into the service's fields in
 * onSharedPreferenceChanged. drawSomething repaints every 500 ms while the wallpaper is visible,
 * reading the battery level that its broadcast receiver stores and the slots that fillList wrote.
 * Touches only flip flags (list open, close, control panel), which the next frame reads. The
 * static rule fields are shared with PhoneCallReceiver, which decides whether to end a call.
 */
package com.caltaria.android.WallPaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.service.wallpaper.WallpaperService;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.internal.telephony.ITelephony;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every engine from onCreateEngine is an inner object, so all engines read and write these same
 * instance fields; two live engines share positions, counts and flags.
 */
public class PolishedLiveWallpaperService extends WallpaperService {

	/**
	 * Static so the static PhoneCallReceiver can read it without a service instance. It is set
	 * from "CallBlocking_Key" in onSharedPreferenceChanged.
	 */
	private static boolean m_bIsCallBlockingEnabled;
	/**
	 * Read from "callblocking_formats". In PhoneCallReceiver, 0 ends every call, 1 ends callers
	 * found in contactsMap, 2 ends callers not found there, and 4 ends callers found in
	 * toBlockcontactsMap. Any other value, 3 included, lets the call ring, though 0 to 4 also pick
	 * the colored dot drawn next to the phone icon.
	 */
	private static int m_iCallBlockingRule;
	/**
	 * Last battery level from the battery broadcast, used directly as an index into batteryTiles.
	 * It stays 0 until the first broadcast arrives.
	 */
	static int m_iBitmapIndex;
	/**
	 * Static state of the charging animation in drawSomething: the tile index shown on the last
	 * frame. 100 or more means the separate full image was drawn.
	 */
	private static int m_iBatteryChargingPos = 0;
	/**
	 * Offset added to the battery level on each charging frame. It grows by 5, then by 1 near the
	 * top, and returns to 0 after the full image has been drawn.
	 */
	private static int m_iBatteryChargingStep = 0;
	/**
	 * PhoneCallReceiver looks up the incoming number reversed, so keys must be stored reversed.
	 * When the map is empty, an engine's onCreate passes it to DroidContacts.
	 */
	static HashMap<String, String> contactsMap = new HashMap<String, String>();
	/**
	 * Looked up with the incoming number as received, not reversed, for rule 4 only.
	 */
	static HashMap<String, String> toBlockcontactsMap = new HashMap<String, String>();

	private Handler handler = null;
	private ContentObserver missedCallsObserver = null;
	/**
	 * Per-frame scratch for the battery image. It is set back to null after each draw.
	 */
	private Bitmap bmpBattery = null;
	private Bitmap bmpMissedCallList = null;
	private Bitmap m_bmpSettings = null;
	/**
	 * One hundred tiles cut row by row from the battery sheet, so tile n is row n/10, column n%10,
	 * and a battery level of n selects tile n. drawSomething fills it when an engine's
	 * _batteryBitmap is still null.
	 */
	List<Bitmap> batteryTiles = new ArrayList<Bitmap>();

	/**
	 * Screen size, rewritten on each WhichDPIisOSRunning call. The default battery Y of m_iHeight
	 * / 6 depends on a call having run first.
	 */
	int m_iWidth = 0;
	int m_iHeight = 0;
	private Typeface m_FaceFont;
	/**
	 * drawSomething sets this to 1 on every frame before branching on it.
	 */
	int m_iSharedPreference = -1;
	boolean m_bBatteryCtrl = true;
	boolean m_bBatteryChargingCtrl = false;
	boolean m_bMissedCallCtrl = true;
	boolean m_b24HourFormat = true;
	boolean m_bSetAMPM = false;
	int m_iSPClockYPos = 0;
	int m_iSPClockXPos = 0;
	int m_iSPBatteryXPos = 0;
	int m_iSPBatteryYPos = 0;
	/**
	 * 0 or 1. A touch on the battery icon flips it when the charging preference is on. While it is
	 * 1, the settings bitmap is drawn under the battery, and a touch there opens
	 * LiveWallpaperSettings and sets it back to 0.
	 */
	int m_iControlPanelShow = 0;
	int m_iClockFontSize = CONST.DEFAULT_CLOCKSIZE;
	int m_iClockColor = CONST.CLOCKCOLOR; // Sets the default color of Clock as white.
	int m_iDateXPos;
	int m_iDateYPos;
	int m_iDateFontSize = CONST.DEFAULT_DATESIZE;
	String m_strWallpaperPath = "";
	/**
	 * One of CONST.LDPI, MDPI, HDPI or tabDPI. It picks every hard-coded offset and size in the
	 * touch and drawing code.
	 */
	int m_iWhichDPI = 0;
	/**
	 * From "date_formats". drawSomething maps it to one of the strDMY layouts, -1 to 12.
	 */
	private int m_iDateStylenFormat = 0;
	/**
	 * Selects the weekday and month string arrays. Value 7 is tied to font 21 in
	 * onSharedPreferenceChanged.
	 */
	private int m_iLanguage = 0;


	float m_TouchX = -1.0f, m_TouchY = -1.0f; // Default pt of touch -1,-1 will be taken as no touch event.

	int m_iMissedCallIconClickTriggered = 0; // 1--click is detected; 0 -- missed call never got clicked.
	/**
	 * Set to 1 by a touch on the close area. A frame that draws the badge clears it, together with
	 * the list flag.
	 */
	int m_imcDialogClose = 0;
	/**
	 * "non" until a count has been recorded. fillList compares it with the new count to decide
	 * whether to write a slot. "non" and "0" both hide the badge.
	 */
	String m_strMissedCallCount = "non";
	/**
	 * Number of new missed calls. It is loaded from "MCINFO" and rewritten by fillList.
	 */
	private int m_iMissedCallNumberCached = 0;
	/**
	 * The "plugged" extra of the battery broadcast. Only 0 counts as not charging, so the -1 seen
	 * before the first broadcast already runs the charging animation when it is enabled.
	 */
	private int m_iBatteryCharging = -1;

	private int m_iFontSpinnerPos = 0;
	public static final String SHARED_PREFS_NAME = "CaltariaLWP";

	public String MINUS = "-";
	public String NULSTR = "";

	/**
	 * The handler is bound to the looper of the thread that builds the service. The frame loop and
	 * the call-log observer both post to it, so fillList and drawSomething never run at the same
	 * time.
	 */
	public PolishedLiveWallpaperService() {
		super();
		handler = new Handler();
	}

	/**
	 * Function which informs which DPI the Wallpaper is being used.
	 */
	private int WhichDPIisOSRunning() {
		// getMetrics fills dm, and the size is kept in m_iWidth/m_iHeight as a side effect that
		// other code relies on.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);

		m_iWidth = dm.widthPixels;
		m_iHeight = dm.heightPixels;

		// Only exact portrait sizes match. For example, 480x854 gives HDPI, while 540x960 or a
		// landscape 480x320 matches no rule and falls to LDPI.
		if (((m_iWidth == 240) && (m_iHeight == 320))
				|| ((m_iWidth == 240) && (m_iHeight == 400))
				|| ((m_iWidth == 240) && (m_iHeight == 432))) {
			m_iWhichDPI = CONST.LDPI;
		} else if (((m_iWidth == 320) && (m_iHeight == 320))
				|| ((m_iWidth == 320) && (m_iHeight == 480))) {
			m_iWhichDPI = CONST.MDPI;
		} else if (((m_iWidth == 480) && (m_iHeight == 800))
				|| ((m_iWidth == 480) && (m_iHeight == 854))) {
			m_iWhichDPI = CONST.HDPI;
		} else if ((m_iWidth >= 600) && (m_iHeight >= 1024)) {
			m_iWhichDPI = CONST.tabDPI;
		} else {
			// Every size not listed gets the smallest layout.
			m_iWhichDPI = CONST.LDPI;
		}

		Log.d("MSG", "DPI is= +" + m_iWhichDPI + "Width" + m_iWidth + "Height="
				+ m_iHeight);
		return m_iWhichDPI;
	}

	/**
	 * Returns dTo minus dFrom as "D:H:M", or as two spaces then "H:M" under one day; nothing is
	 * zero-padded. For example, 10:00 to 13:05 on one day is 11,100,000 ms, giving "  3:5"; 26 h 7
	 * min gives "1:2:7". drawSomething passes the stored call time as dFrom and now as dTo, so the
	 * result is the time elapsed.
	 */
	public String dateDifference(String dFrom, String dTo) {
		SimpleDateFormat timeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// An empty start is replaced by the current time. A slot blanked by ClearBTMCHistory
		// therefore yields "  0:0", which drawSomething does not draw.
		if (dFrom.equals("")) {
			dFrom = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date())
					.toString();
		}
		Date tTime = null;
		try {
			tTime = timeFormat.parse(dTo);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		Date fTime = null;
		try {
			fTime = timeFormat.parse(dFrom);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long timeDiff = tTime.getTime() - fTime.getTime();
		String dayTimeDiff = "  ";
		// 86400000 ms is one day, 3600000 one hour and 60000 one minute. The minutes are taken
		// modulo 60 so that hours are not counted twice.
		if (timeDiff / 86400000 > 0) {
			dayTimeDiff = Long.toString(timeDiff / 86400000) + ":";
		}

		return dayTimeDiff + Long.toString((timeDiff % 86400000) / 3600000)
				+ ":" + Long.toString((timeDiff % 86400000) / 60000 % 60);

	}

	@Override
	public void onCreate() {

		Log.d("MSG", "In OnCreate() - 1");
		// The observer instance is kept in a field so that onDestroy can unregister the same
		// object. With notifyForDescendants true, a change to any row under the call-log URI
		// triggers onChange.
		missedCallsObserver = new MissedCallsContentObserver();
		getApplicationContext()
				.getContentResolver()
				.registerContentObserver(
						android.provider.CallLog.Calls.CONTENT_URI, true,
						missedCallsObserver);
		new PhoneCallReceiver();
		SharedPreferences settings = getSharedPreferences(SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
		// Writes 0 under LOADCONTACTS in the SHARED_PREFS_NAME file each time the service is
		// created.
		settings.edit().putInt("LOADCONTACTS", 0).commit();
		new SMSReader();

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		getApplicationContext().getContentResolver().unregisterContentObserver(missedCallsObserver);
		super.onDestroy();
	}

	/**
	 * Function to fill MissedCalls for the wallpaper display.
	 */
	private void fillList() {
		Log.d("MSG", "Missed call info-fillList()");

		// Selects only missed calls still flagged new. With the call log's default sort order,
		// newest first, the first row is the latest missed call.
		Cursor c = getContentResolver().query(Calls.CONTENT_URI, null,
				Calls.TYPE + " = ? AND " + Calls.NEW + " = ?",
				new String[] { Integer.toString(Calls.MISSED_TYPE), "1" },
				Calls.DEFAULT_SORT_ORDER + " ");

		// On an empty result moveToFirst has no row to land on. The k == 0 path below clears the
		// slots and never reads a column.
		c.moveToFirst();
		int k = c.getCount();

		// Set first, so that ClearBTMCHistory stores the new count.
		m_iMissedCallNumberCached = k;
		if (k == 0) {
			Log.d("MSG", "Missed call info-k==0 Clear history()");
			ClearBTMCHistory();
		}
		// k holds the number of Calls...
		int i = c.getColumnIndex(Calls.NUMBER);
		int j = c.getColumnIndex(Calls.TYPE);
		int h = c.getColumnIndex(Calls.CACHED_NAME);
		// The query already limits rows to the missed type, so once k > 0 this type check passes.
		if (k > 0 && c.getInt(j) != Calls.INCOMING_TYPE) {
			String _number = c.getString(i);
			String contactName = c.getString(h);

			String currW =  Integer.toString(k);
			// A slot is written only when the count changed, so repeated onChange calls with the
			// same count do not overwrite the slot with a newer time.
			if (!m_strMissedCallCount.equalsIgnoreCase(currW)) {
				int nCounter = k;
				boolean _result = true;
				// Wrap the call count into one of the five stored slots.
				while (nCounter > 5 && _result) {
					// Gives the slot ((k - 1) % 5) + 1: for example, k = 7 gives 2, k = 10 gives 5
					// and k = 12 gives 2. Call six therefore overwrites slot 1.
					nCounter = nCounter - 5;
					if (nCounter < 6) {
						_result = false;
					}
				}
				// Slot n uses the key prefix followed by n once for the name, twice for the number
				// and three times for the time. Slot 2 gives "CSPEATI2", "CSPEATI22" and
				// "CSPEATI222". ClearBTMCHistory and drawSomething build the same keys, so they
				// must change together.
				String strCallerSPEntryatIndex = "CSPEATI"+nCounter;
				String strNumberSPEntryatIndex = "CSPEATI"+nCounter+nCounter;
				
				String strCallerTimeSPEntryatIndex = "CSPEATI"+nCounter+nCounter+nCounter;
				SharedPreferences mysp = getSharedPreferences("com.caltaria.android.WallPaper.CaltariaLWP",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mysp.edit();
				editor.putInt("MCINFO", m_iMissedCallNumberCached);
				// Add the Missed Call number counter in shared prefs....
				editor.putString(strCallerSPEntryatIndex, contactName);
				editor.putString(strNumberSPEntryatIndex, _number);
				// The stored time is when this observer ran, not a time read from the call-log
				// row.
				String currentDateTimeString = DateFormat.format("yyyy-MM-dd HH:mm:ss",new Date()).toString();
				editor.putString(strCallerTimeSPEntryatIndex, currentDateTimeString);
				
				editor.commit();
				Log.d("MSG", "Logged successfully....");
			}
			// Remembered so that the next onChange with an unchanged count skips the write.
			m_strMissedCallCount = currW;
			if (j == 7) {
				Log.d("MSG", "Call logg resetted  to 0");
				m_strMissedCallCount = "" + k;
			}

		}
		c.close();

	}

	/**
	 * Clears the stored missed call entries.
	 */
	void ClearBTMCHistory() {
		// Writes empty strings into all five slots and MCINFO with the cached count, which is 0
		// when called from fillList. drawSomething then falls back from the empty name to the
		// empty number and draws blank rows.
		Log.d("MSG", "ClearBTMC-History");
		SharedPreferences mysp = getSharedPreferences("com.caltaria.android.WallPaper.CaltariaLWP",
				Context.MODE_PRIVATE);
		// Runs 1 to 5, the same range of slots that fillList's wrap produces.
		for (int i = 1; i < 6; i++) {
			String strCallerSPEntryatIndex = "CSPEATI" + i;
			String strNumberSPEntryatIndex = "CSPEATI" + i + i;
			String strCallerTimeSPEntryatIndex = "CSPEATI" + i + i + i;

			SharedPreferences.Editor editor = mysp.edit();
			editor.putInt("MCINFO", m_iMissedCallNumberCached);
			// Add the Missed Call number counter in shared prefs....
			editor.putString(strCallerSPEntryatIndex, "");
			editor.putString(strNumberSPEntryatIndex, "");
			editor.putString(strCallerTimeSPEntryatIndex, "");
			editor.commit();

		}
	}

	public ImageView findViewById(int i) {
		return null;

	}

	class MissedCallsContentObserver extends ContentObserver {

		public MissedCallsContentObserver() {
			// onChange is posted to the service's handler, so fillList runs on the drawing
			// thread, between frames.
			super(handler);

		}

		@Override
		public boolean deliverSelfNotifications() {
			// Returning true also lets changes made through this process's own resolver reach
			// onChange.
			Log.d("MSG", "Delivered notification - 2");
			return true;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Because the observer was built with the service handler, this and the fillList call
			// below run on the handler's thread.
			super.onChange(selfChange);
			Log.d("MSG", "ONCHANGE----SELFCHANGE - 3" + selfChange);

			fillList();
		}
	}

	/**
	 * Static, so it reads only the static rule fields and contact maps and no engine or service
	 * state.
	 */
	public static final class PhoneCallReceiver extends BroadcastReceiver {
		Context context = null;
		private ITelephony telephonyService;

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("MSG", "Receving....Calls -4");
			// Read once and used two ways: unchanged for rule 4, reversed for rules 1 and 2. A
			// missing number makes the reversal throw inside the try, so the catch logs it and the
			// call keeps ringing.
			String incomingNumber = intent.getExtras().getString(
					"incoming_number");
			TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// The internal getITelephony method of TelephonyManager is fetched by reflection
				// and made accessible. It is invoked only in a branch that ends the call. Any
				// failure goes to the catch below, and the call rings on.
				Class<?> c = telephony.getClass();
				Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				Log.d("MSG", "I am in Call blocking: BOOL Val as 5-: "
						+ m_bIsCallBlockingEnabled);
				Log.d("MSG", "The switch m_iCallBlocking rule is 6-:"
						+ m_iCallBlockingRule);
				if (m_bIsCallBlockingEnabled) {
					Log.d("MSG", "The switch m_iCallBlocking rule is:"
							+ m_iCallBlockingRule);
					switch (m_iCallBlockingRule) {
					case 0:
						Log.d("MSG", "in Case 0 of rules 7");
						// The ringer is silenced first, then endCall hangs up.
						telephonyService = (ITelephony) m.invoke(telephony); // Get
																				// the
																				// internal
																				// ITelephony
																				// object

						telephonyService.silenceRinger();
						telephonyService.endCall();
						Log.d("MSG", "Call suppositely ended");
						break;
					case 1:
						// The number is reversed before the lookup, for example "5551234" becomes
						// "4321555", to match how contactsMap is keyed.
						String incomingNumberReverse0 = new StringBuffer(
								incomingNumber).reverse().toString();
						if (contactsMap.containsKey(incomingNumberReverse0)) {
							
							Log.d("MSG", "HashMap contains One as key, call will end");
							telephonyService = (ITelephony) m
									.invoke(telephony); // Get the
														// internal ITelephony
														// object
							telephonyService.silenceRinger();
							telephonyService.endCall();
							}else 
							{
								Log.d("MSG", "HashMap does not contain One as value, for case 1");
							}
						break;
					// The inverse of rule 1: callers found in contactsMap ring, and every other
					// number is ended.
					case 2:
						String incomingNumberReverse1 = new StringBuffer(
								incomingNumber).reverse().toString();
						if (contactsMap.containsKey(incomingNumberReverse1)) {
							Log.d("MSG","HashMap contains One as key for case 2");
						} else {
							Log.d("MSG","HashMap does not contain One as value for case 2");
							telephonyService = (ITelephony) m.invoke(telephony); 
							telephonyService.silenceRinger();
							telephonyService.endCall();
						}
						break;
					// The same end-call steps, but the lookup uses the unreversed number against
					// the separate block map.
					case 4:
						if (toBlockcontactsMap.containsKey( incomingNumber)) {
							Log.d("MSG", "HashMap does  contain One block number case 4");
							telephonyService = (ITelephony) m.invoke(telephony);
							telephonyService.silenceRinger();
							telephonyService.endCall();
						}
						break;
					// Covers 3 and every other value: the call is not touched.
					default:
						break;

					}

						
					}

			} catch (Exception e) {
				// Any failure while reflecting or ending the call is only logged. The call keeps
				// ringing and the receiver returns normally.
				Log.d("MSG", "The switch has errors : " + e.toString());
				e.printStackTrace();
				Log.d("MSG",
						"FATAL ERROR: could not connect to telephony subsystem");
				Log.e("MSG", "Exception object: " + e);
			}
		}
	}

	@Override
	public Engine onCreateEngine() {
		// A new engine for each request, such as a preview and the home screen. Each writes into
		// this service's shared fields.
		return new SampleLiveWallpaperEngine();
	}

	/**
	 * One wallpaper engine. It listens to the "CaltariaLWP" preferences and draws frames through
	 * drawSomething.
	 */
	class SampleLiveWallpaperEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		/**
		 * Replaced by a fresh Paint on every frame.
		 */
		private Paint mTextPaint;
		/**
		 * Controls whether drawSomething posts the next frame.
		 */
		private boolean visible = false;
		/**
		 * Starts at 1 so the first frame registers the battery receiver. Each frame then sets it
		 * from the current minute.
		 */
		int m_iTimeCount = 1;
		PolishedLiveWallpaperService.PhoneCallReceiver phoneCallReceiver;
		BroadcastReceiver batteryReceiver = null;
		/**
		 * Null means the next frame decodes either the custom path or the default wallpaper
		 * resource.
		 */
		Bitmap m_bmpWallPaper = null;
		/**
		 * Decoded once per engine. Its null state is also what triggers cutting the tiles into
		 * batteryTiles.
		 */
		Bitmap _batteryBitmap = null;
		Bitmap m_pngPhoneCall = null;
		Bitmap m_pngPhoneCallMC = null;
		Bitmap m_pngYellow = null;
		Bitmap m_pngRed = null;
		Bitmap m_pngGreen = null;
		Bitmap m_pngBlue = null;
		Bitmap m_pngOrange = null;


		/**
		 * Constructor.
		 */
		public SampleLiveWallpaperEngine() {
			super();

			// The listener covers only the SHARED_PREFS_NAME file. Positions and missed-call slots
			// live in the other file, which drawSomething polls through SPALTERED.
			SharedPreferences mPrefs = getSharedPreferences(SHARED_PREFS_NAME,
					MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Called once with a null key so that every field is loaded before the first frame.
			// The method reads all keys and ignores which one changed.
			onSharedPreferenceChanged(mPrefs, null);

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this, onTouchEvent would receive no events and the icons could not be
			// tapped.
			setTouchEventsEnabled(true);
			// LOAD all the contacts in our HashMap MAP --Starts Here....
			phoneCallReceiver = new PhoneCallReceiver();
			// Only starts DroidContacts while the map is empty. FLAG_ACTIVITY_NEW_TASK is needed
			// because a service, not an activity, starts it.
			if (contactsMap.isEmpty()) {
				Intent intent = new Intent(PolishedLiveWallpaperService.this,
						DroidContacts.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("hashMap", contactsMap);
				startActivity(intent);
			}
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {

			// Runs first because the per-DPI defaults and the battery Y default below use the size
			// it stores. A 480x800 screen gives HDPI, clock (230, 100) and battery Y 800 / 6 =
			// 133.
			m_iWhichDPI = WhichDPIisOSRunning();

			// Positions and the wallpaper path come from this second file, not from the
			// sharedPreferences argument.
			SharedPreferences mysp = getSharedPreferences("com.caltaria.android.WallPaper.CaltariaLWP",
					Context.MODE_PRIVATE);
			if (m_iWhichDPI == CONST.tabDPI) {
				m_iSPClockXPos = mysp.getInt("CLOCKXPOS", 450);
				m_iSPClockYPos = mysp.getInt("CLOCKYPOS", 100);
				m_iDateXPos = mysp.getInt("DATEXPOS", 450);
				m_iDateYPos = mysp.getInt("DATEYPOS", 110);
			} else if (m_iWhichDPI == CONST.HDPI) {
				m_iSPClockXPos = mysp.getInt("CLOCKXPOS", 230);
				m_iSPClockYPos = mysp.getInt("CLOCKYPOS", 100);
				m_iDateXPos = mysp.getInt("DATEXPOS", 230);
				m_iDateYPos = mysp.getInt("DATEYPOS", 100);
			} else {
				m_iSPClockXPos = mysp.getInt("CLOCKXPOS", 160);
				m_iSPClockYPos = mysp.getInt("CLOCKYPOS", 100);
				m_iDateXPos = mysp.getInt("DATEXPOS", 160);
				m_iDateYPos = mysp.getInt("DATEYPOS", 100);
			}
			m_iSPBatteryXPos = mysp.getInt("BATTERYXPOS",
					5);
			m_iSPBatteryYPos = mysp.getInt("BATTERYYPOS",
					m_iHeight / 6);
			m_strWallpaperPath = mysp.getString("WALLPAPER", "");
			// An empty path drops any custom bitmap, and the next frame decodes the default
			// wallpaper resource.
			if (m_strWallpaperPath.length() == 0) {
				m_bmpWallPaper = null;

			}
			String strClockSize = sharedPreferences.getString(
					"CLOCKSIZE", "80");
			// The size, format, font, language and blocking preferences are stored as strings and
			// must hold integers. The two sizes are typed in: one left empty or too long keeps the
			// size it had, where parseInt would throw.
			if (strClockSize.matches(CONST.INTFIELD)) {
				m_iClockFontSize = Integer.parseInt(strClockSize);
			}
			m_iClockColor = sharedPreferences.getInt("CLOCKCOLOR", CONST.CLOCKCOLOR);
			String strDateSize = sharedPreferences.getString(
					"DATESIZE", "18");
			if (strDateSize.matches(CONST.INTFIELD)) {
				m_iDateFontSize = Integer.parseInt(strDateSize);
			}

			// Restores the missed-call count saved by fillList, so a new engine shows the badge
			// before the next call-log change.
			m_iMissedCallNumberCached = mysp.getInt(
					"MCINFO", CONST.MCINFO);

			m_bBatteryChargingCtrl = sharedPreferences.getBoolean(
					"battery_charging", false);

			String strDateFormat = sharedPreferences.getString(
					"date_formats", "1");
			// Unlike the two sizes, this and the font, language and rule values are parsed
			// unchecked, so a non-integer string throws out of this method.
			m_iDateStylenFormat = Integer.parseInt(strDateFormat);
			m_bMissedCallCtrl = sharedPreferences
					.getBoolean("missed_call", true);
			m_bBatteryCtrl = sharedPreferences.getBoolean("perform_updates",
					true);
			
			String strFont = sharedPreferences.getString("choose_fonts", "0");
			m_iFontSpinnerPos = Integer.parseInt(strFont);
			// The caltaria font and the Hindi language always go together.
			if (m_iFontSpinnerPos == 21) {
				m_iLanguage = 7;
			}
			else {
				String sLanguage = sharedPreferences.getString("language_formats","0");
				m_iLanguage = Integer.parseInt(sLanguage);
				if (m_iLanguage == 7) {
					m_iFontSpinnerPos = 21;
				}
			}
		

			String strBlockingRule = sharedPreferences.getString("callblocking_formats", "0");
			// Static, so PhoneCallReceiver applies the new rule from its next call on.
			m_iCallBlockingRule = Integer.parseInt(strBlockingRule);

			m_b24HourFormat = sharedPreferences.getBoolean("24hour_format", true);
			// LOAD the Val of call Blocking -
			m_bIsCallBlockingEnabled = sharedPreferences.getBoolean("CallBlocking_Key",false);
			Log.d("MSG", "BLOCKING is" +m_bIsCallBlockingEnabled);
			// Each value loads a typeface from the assets on every preference change. 0 gives
			// null, the default face, and values above 21 keep the previous font.
			switch (m_iFontSpinnerPos) 
			{
			case 0:
				m_FaceFont = null;
				break;
			case 1:
			
				m_FaceFont = Typeface.createFromAsset( PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Amerika Sans.ttf");
				
				break;
			case 2:
		
			
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Champagne & Limousines.ttf");
			
				break;
			case 3:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Avalon Quest.ttf");
				break;
			case 4:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Eight One.ttf");
				break;
				
			case 5:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Amphion Regular.ttf");
				break;
			case 6:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/pirulen.ttf");
				break;
			case 7:
			
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/DotsAllForNow.ttf");
				break;
			case 8:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Architext Regular.ttf");
				break;
			case 9:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/KRAKEN THIN.ttf");
				break;
			case 10:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Wet Dreamz Light.ttf");
				break;
			case 11:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Atomic Clock Radio.ttf");
				break;
			case 12:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/DigitaldreamFat.ttf");
				break;
			case 13:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/squaretypeB_by_digitalAM.ttf");
				break;
			case 14:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Gayatri.ttf");
				break;
			case 15:
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/BYTE.TTF");
				
				break;
			case 16:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/HallandaleStencilSC.ttf");
				break;
			case 17:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Arctic.ttf");
				break;
				
			case 18:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Devil Breeze Light.otf");
				break;
			case 19:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Devil Breeze Book.otf");
				break;
			case 20:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/Wet Dreamz Book.otf");
				break;
			case 21:
				
				m_FaceFont = Typeface.createFromAsset(PolishedLiveWallpaperService.this.getBaseContext().getAssets(), "fonts/caltaria.ttf");
				break;
			default:
				break;
		
			}
		
			
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Compare the coordinates of the touch event with those of the
			// battery, missed call and settings icons.

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// MOVE only updates the stored point. Hit tests run on DOWN alone.
				m_TouchX = event.getX();
				m_TouchY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				m_TouchX = event.getX();
				m_TouchY = event.getY();
				// Recomputed on each press so the hit boxes follow the current screen size.
				m_iWhichDPI = WhichDPIisOSRunning();
				switch (m_iWhichDPI) {
				case CONST.LDPI: // 240X320
					Log.d("MSG", "CASE 1 SO IGNORING");
					// The "bat" box actually starts 38 px right of the battery, over the phone
					// icon, and toggles the missed-call list. With battery (5, 53), it spans x
					// 43..81 and y 53..91, and the close box spans x 218..238 and y 53..73.
					// Comparisons are strict, so edge pixels miss. This layout has no
					// control-panel boxes.
					int batXStartPos = m_iSPBatteryXPos + 38;
					int batYStartPos = m_iSPBatteryYPos;
					int batXEndPos = batXStartPos + 38;
					int batYEndPos = batYStartPos + 38;

					int mcXStartPos = batXStartPos + 175;
					int mcYStartPos = batYStartPos + 0;
					int mcXEndPos = mcXStartPos + 20;
					int mcYEndPos = mcYStartPos + 20;

					if ((m_TouchX > batXStartPos && m_TouchX < batXEndPos)
							&& (m_TouchY > batYStartPos && m_TouchY < batYEndPos)) {
						if (m_iMissedCallIconClickTriggered == 0) {

							m_iMissedCallIconClickTriggered = 1;
						} else if (m_iMissedCallIconClickTriggered == 1) {

							m_iMissedCallIconClickTriggered = 0;
						}
					}
					if ((m_TouchX > mcXStartPos && m_TouchX < mcXEndPos)
							&& (m_TouchY > mcYStartPos && m_TouchY < mcYEndPos)) {
						// Hides the list at once. m_imcDialogClose is then cleared by the next
						// frame that draws the badge.
						m_iMissedCallIconClickTriggered = 0; // So Just aline to
																// the click set
																// of
																// missed call
																// icon.
						m_imcDialogClose = 1;

					}
					break;

				case CONST.MDPI:// 320X480
					// Missed call icon
					batXStartPos = m_iSPBatteryXPos + 65;
					batYStartPos = m_iSPBatteryYPos;
					batXEndPos = batXStartPos + 48;
					batYEndPos = batYStartPos + 48;

					mcXStartPos = batXStartPos + 230;
					mcYStartPos = batYStartPos + 0;
					mcXEndPos = mcXStartPos + 20;
					mcYEndPos = mcYStartPos + 20;
					// battery icon
					int moXStartPos = m_iSPBatteryXPos;
					int moYStartPos = m_iSPBatteryYPos;
					int moXEndPos = moXStartPos + 48;
					int moYEndPos = moYStartPos + 48;

					if ((m_TouchX > batXStartPos && m_TouchX < batXEndPos)
							&& (m_TouchY > batYStartPos && m_TouchY < batYEndPos)) {
						if (m_iMissedCallIconClickTriggered == 0) {

							m_iMissedCallIconClickTriggered = 1;
						} else if (m_iMissedCallIconClickTriggered == 1) {

							m_iMissedCallIconClickTriggered = 0;
						}
					}
					if ((m_TouchX > mcXStartPos && m_TouchX < mcXEndPos)
							&& (m_TouchY > mcYStartPos && m_TouchY < mcYEndPos)) {
						m_iMissedCallIconClickTriggered = 0; // So Just aline to
																// the click set
																// of
																// missed call
																// icon.
						m_imcDialogClose = 1;

					}
					// Flipping the panel needs the charging preference, while opening settings
					// below needs the battery display on and the panel shown. Both must be on to
					// reach settings this way.
					if ((m_TouchX > moXStartPos && m_TouchX < moXEndPos)
							&& (m_TouchY > moYStartPos && m_TouchY < moYEndPos)
							&& m_bBatteryChargingCtrl) {
						if (m_iControlPanelShow == 0) {

							m_iControlPanelShow = 1;
						} else if (m_iControlPanelShow == 1) {

							m_iControlPanelShow = 0;
						}
					}
					// The box lies directly under the battery icon, where drawSomething draws the
					// bd48 settings bitmap at battery Y + 52.
					if ((m_TouchX > moXStartPos && m_TouchX < moXEndPos)
							&& (m_TouchY > moYEndPos && m_TouchY < (moYEndPos + 48))
							&& m_bBatteryCtrl
							&& m_iControlPanelShow == 1) {
						Log.d("MSG", "Clicked in settings-48");
						Intent myIntent = new Intent(
							PolishedLiveWallpaperService.this,LiveWallpaperSettings.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(myIntent);
							m_iControlPanelShow = 0;
					}

					break;

				// Both layouts share one set of boxes. With battery (5, 133): the list toggle
				// spans x 65..165 and y 123..223, the close box x 425..475 and y 103..163, the
				// battery icon x 5..77 and y 133..205, and settings y 205..277.
				case CONST.HDPI:// 480X800
				case CONST.tabDPI:// 600Xx1024
					// First handle Missed call icon click
					batXStartPos = m_iSPBatteryXPos + 60;
					batYStartPos = m_iSPBatteryYPos - 10;
					batXEndPos = batXStartPos + 100;
					batYEndPos = batYStartPos + 100;

					mcXStartPos = batXStartPos + 360;
					mcYStartPos = batYStartPos - 20;
					mcXEndPos = mcXStartPos + 50;
					mcYEndPos = mcYStartPos + 60;

					if ((m_TouchX > batXStartPos && m_TouchX < batXEndPos)
							&& (m_TouchY > batYStartPos && m_TouchY < batYEndPos)) {
						if (m_iMissedCallIconClickTriggered == 0) {

							m_iMissedCallIconClickTriggered = 1;
						} else if (m_iMissedCallIconClickTriggered == 1) {

							m_iMissedCallIconClickTriggered = 0;
						}
					}
					if ((m_TouchX > mcXStartPos && m_TouchX < mcXEndPos)
							&& (m_TouchY > mcYStartPos && m_TouchY < mcYEndPos)) {
						m_iMissedCallIconClickTriggered = 0; // So Just aline to
																// the click set
																// of
																// missed call
																// icon.
						m_imcDialogClose = 1;

					}
					// second handle the Battery icon setting...
					moXStartPos = m_iSPBatteryXPos;
					moYStartPos = m_iSPBatteryYPos;
					moXEndPos = moXStartPos + 72;
					moYEndPos = moYStartPos + 72;

					if ((m_TouchX > moXStartPos && m_TouchX < moXEndPos)
							&& (m_TouchY > moYStartPos && m_TouchY < moYEndPos)
							&& m_bBatteryChargingCtrl) {
						if (m_iControlPanelShow == 0) {

							m_iControlPanelShow = 1;
						} else if (m_iControlPanelShow == 1) {

							m_iControlPanelShow = 0;
						}
					}
					if ((m_TouchX > moXStartPos && m_TouchX < moXEndPos)
							&& (m_TouchY > moYEndPos && m_TouchY < (moYEndPos + 72))
							&& m_bBatteryCtrl
							&& m_iControlPanelShow == 1) {
						Log.d("MSG","Clicked on settings-78"+m_bBatteryCtrl+"CP:"+m_iControlPanelShow);
							Intent myIntent = new Intent(PolishedLiveWallpaperService.this,LiveWallpaperSettings.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(myIntent);
							m_iControlPanelShow = 0;
					}

					break;
				default:
					break;
				}

			} else {
				// UP, CANCEL and any other action reset the point to -1,-1, the no-touch value.
				m_TouchX = -1;
				m_TouchY = -1;

			}
			super.onTouchEvent(event);
		}

		void drawSomething() throws IOException {
			phoneCallReceiver = new PhoneCallReceiver();
			SharedPreferences mysp = getSharedPreferences("com.caltaria.android.WallPaper.CaltariaLWP",
					Context.MODE_PRIVATE);
			// The engine's listener does not watch this file, so a writer marks it ALTERED. This
			// frame reloads positions and the wallpaper, then sets the flag back to NOTCREATED so
			// the reload happens once per change.
			int iRetVal = mysp.getInt("SPALTERED", CONST.NOTCREATED);
			if (iRetVal == CONST.ALTERED) {
				m_strWallpaperPath = mysp.getString("WALLPAPER", "");
				if (m_strWallpaperPath.length() == 0) {
					m_bmpWallPaper = null;

				}
				// Refreshes m_iWidth/m_iHeight for the defaults. The return value is not stored,
				// so m_iWhichDPI here is the value from the previous call.
				WhichDPIisOSRunning();
				if (m_iWhichDPI == CONST.tabDPI) {
					m_iSPClockXPos = mysp.getInt("CLOCKXPOS", 450);
					m_iSPClockYPos = mysp.getInt("CLOCKYPOS", 100);
					m_iDateXPos = mysp.getInt("DATEXPOS", 450);
					m_iDateYPos = mysp.getInt("DATEYPOS", 110);
				} else if (m_iWhichDPI == CONST.HDPI) {
					m_iSPClockXPos = mysp.getInt("CLOCKXPOS", 230);
					m_iSPClockYPos = mysp.getInt("CLOCKYPOS", 80);
					m_iDateXPos = mysp.getInt("DATEXPOS", 230);
					m_iDateYPos = mysp.getInt("DATEYPOS", 100);
				} else {
					m_iSPClockXPos = mysp.getInt("CLOCKXPOS", 160);
					m_iSPClockYPos = mysp.getInt("CLOCKYPOS", 80);
					m_iDateXPos = mysp.getInt("DATEXPOS", 160);
					m_iDateYPos = mysp.getInt("DATEYPOS", 100);
				}
				SharedPreferences.Editor editor = mysp.edit();
				editor.putInt("SPALTERED", CONST.NOTCREATED);
				editor.commit();
				m_iSPBatteryXPos = mysp.getInt("BATTERYXPOS",
						5);
				m_iSPBatteryYPos = mysp.getInt("BATTERYYPOS",
						m_iHeight / 6);

				m_strMissedCallCount = "" + m_iMissedCallNumberCached;
				if (m_strWallpaperPath.length() != 0) {
					// A failed decode yields null, and the default wallpaper resource is drawn
					// instead.
					m_bmpWallPaper = BitmapFactory
							.decodeFile(m_strWallpaperPath);
				}
			}

			final SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;

			try {
				// lockCanvas returns null while the surface is not ready. The frame is then
				// skipped, but the next one is still posted below.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					// Fill in the Battery icons....
					if (m_iTimeCount == 1) {
						// Registered, in place of the last one, while m_iTimeCount is 1: on the first
						// frame and on each five-minute mark. The scale extra is read but not used,
						// so the level is taken as 0..100. A plugged value of 0 means running on
						// battery.
						if (batteryReceiver != null) {
							PolishedLiveWallpaperService.this.unregisterReceiver(batteryReceiver);
						}
						batteryReceiver = new BroadcastReceiver() {
							int level = -1;
							int voltage = -1;
							int temp = -1;

							@Override
							public void onReceive(Context context, Intent intent) {
								// ACTION_BATTERY_CHANGED is a sticky broadcast, so each new
								// registration gets the current level soon after. During any
								// minute that is a multiple of five, m_iTimeCount stays 1, and
								// this receiver is replaced on every frame of that minute.
								level = intent.getIntExtra("level", -1);
								intent.getIntExtra("scale", -1);
								temp = intent.getIntExtra("temperature", -1);
								voltage = intent.getIntExtra("voltage", -1);
								m_iBatteryCharging = intent.getIntExtra(
										"plugged", -1);
								Log.e("BatteryManager", "level is " + level
										+ "/, temp is " + temp + ", voltage is "
										+ voltage);
								// Used directly as the tile index in batteryTiles. Level 100 uses
								// the full image instead.
								m_iBitmapIndex = level;
							}
						};
						IntentFilter filter = new IntentFilter(
								Intent.ACTION_BATTERY_CHANGED);
						PolishedLiveWallpaperService.this.registerReceiver(
								batteryReceiver, filter);

					}
					// Decoded once per engine. Only the two phone icons are checked, and all seven
					// bitmaps are reloaded together.
					if (m_pngPhoneCall == null || m_pngPhoneCallMC == null) {
						m_pngPhoneCall = BitmapFactory.decodeResource(
								getResources(), R.drawable.phone);
						m_pngPhoneCallMC = BitmapFactory.decodeResource(
								getResources(), R.drawable.phonemc);
						m_pngYellow = BitmapFactory.decodeResource(
								getResources(), R.drawable.yellow);
						m_pngRed = BitmapFactory.decodeResource(getResources(),
								R.drawable.red);
						m_pngGreen = BitmapFactory.decodeResource(
								getResources(), R.drawable.green);
						m_pngBlue = BitmapFactory.decodeResource(getResources(),
								R.drawable.blue);
						m_pngOrange = BitmapFactory.decodeResource(
								getResources(), R.drawable.orange);
					}
					m_iWhichDPI = WhichDPIisOSRunning();
					int imgWidth, imgHeight;

					// Size of one battery tile for the running DPI.
					switch (m_iWhichDPI) {
					case CONST.LDPI:
						imgWidth = 38;
						imgHeight = 38;
						break;
					case CONST.MDPI:
						imgWidth = 48;
						imgHeight = 48;
						break;
					case CONST.HDPI:
					case CONST.tabDPI:
						imgWidth = 72;
						imgHeight = 72;
						break;
					default:
						imgWidth = 38;
						imgHeight = 38;
						break;
					}

					if (_batteryBitmap == null) {
						// Split the battery bitmap into 10x10 tiles, one per
						// charge level.
						switch (imgWidth) {
						case 38:
							_batteryBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.battery);
							break;
						case 48:
							_batteryBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.battery48);
							break;
						case 72:
							_batteryBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.battery72);
							break;
						default:
							break;
						}
						int heightPos = _batteryBitmap.getHeight();
						int widthPos = _batteryBitmap.getWidth();
						// Check if total number of Pixels is less than
						// Number of pixels in Image.
						if ((heightPos * widthPos) < (imgWidth * imgHeight * 100)) {
							imgWidth = heightPos / 10;
							imgHeight = widthPos / 10;
						}
						Bitmap b = null;
						// Row i and column j become tile i*10 + j. Level 47 is row 4, column 7,
						// cut at x = 7 * width and y = 4 * height.
						for (int i = 0; i < 10; i++) {
							for (int j = 0; j < 10; j++) {
								int startX = imgWidth * j;
								int startY = imgHeight * i;
								b = Bitmap.createBitmap(_batteryBitmap,
										startX, startY, imgWidth,
										imgHeight);
								batteryTiles.add(b);
							}
						}
					}

					// Repaint the Savior Background again and again...
					if (m_bmpWallPaper != null) {
						canvas.drawBitmap(m_bmpWallPaper, 0, 0, null);
					} else {
						m_bmpWallPaper = BitmapFactory.decodeResource(
								getResources(), R.drawable.wallpaper);
						canvas.drawBitmap(m_bmpWallPaper, 0, 0, null);
					}
					mTextPaint = new Paint();
					mTextPaint.setAntiAlias(true);
					mTextPaint.setColor(m_iClockColor);
					mTextPaint.setTextSize(m_iClockFontSize);
					Date dt = new Date();
					// The deprecated Date getters return local-time fields. getMonth is 0-based
					// and getYear counts from 1900.
					int hours = dt.getHours();
					int minutes = dt.getMinutes();

					// WRITE DOWN THE COUNT FOR THE TIME, EACH 5 MINUTES IN 1
					// HR(12 by 12 intervals);
					int j = 0;
					// Sets m_iTimeCount to 1 when the minute is a multiple of five and to 0
					// otherwise: 35 matches j = 7, while 36 matches nothing.
					for (j = 0; j < 12; j++) {
						if (minutes == j * 5) {

							m_iTimeCount = 1;
							break;
						} else {
							m_iTimeCount = 0;
						}
					}
					int iDayofWeek;
					Resources res = getResources();
					String[] weekdays;
					String[] months;
					// 0 and every value not listed use the English arrays. Each months array is
					// indexed by the 0-based month.
					switch ( m_iLanguage) {
					case 1:
						weekdays = res.getStringArray(R.array.planets_array_chinese);
						months = res.getStringArray(R.array.months_array_chinese);
						break;
					case 2:
						weekdays = res.getStringArray(R.array.planets_array_russian);
						months = res.getStringArray(R.array.months_array_russian);
						break;

					case 3:
						weekdays = res.getStringArray(R.array.planets_array_turkish);
						months = res.getStringArray(R.array.months_array_turkish);
						break;

					case 4:
						weekdays = res.getStringArray(R.array.planets_array_japanese);
						months = res.getStringArray(R.array.months_array_japanese);
						break;

					case 5:
						weekdays = res.getStringArray(R.array.planets_array_french);
						months = res.getStringArray(R.array.months_array_french);
						break;
					case 6:
						weekdays = res.getStringArray(R.array.planets_array_german);
						months = res.getStringArray(R.array.months_array_german);
						break;
					case 7:
						weekdays = res.getStringArray(R.array.planets_array_hindi);	
						months = res.getStringArray(R.array.months_array_hindi);
						break;
					default:
						weekdays = res.getStringArray(R.array.planets_array_english);
						months = res.getStringArray(R.array.months_array_english);
						break;

					}

					int iMonth = dt.getMonth();
					int iDate = dt.getDate();
					int iYear = dt.getYear() + 1900;
					int imon = iMonth + 1;
					String strDMY = "";

					// -1 and 0 fall through to case 1. A value outside -1..12 leaves strDMY empty,
					// so the date draws nothing. Day 4 of the third month (iMonth 2) gives "4-3-"
					// followed by the year in case 6 and "3/4/" followed by the year in case 9.
					switch (m_iDateStylenFormat) {
					case -1: // Default value;
					case 0:

					case 1:
						// getDay is 0 for Sunday, so each weekday array needs seven names starting
						// from Sunday.
						iDayofWeek = dt.getDay();
						strDMY = weekdays[iDayofWeek] + ",  "
								+ months[iMonth] + "  " + iDate;
						break;
					case 2:
						strDMY = months[iMonth] + " " + iDate;
						break;
					case 3:
						strDMY = iDate + "/" + months[iMonth] + "/" + iYear;
						break;
					case 4:
						strDMY = iDate + "-" + months[iMonth] + "-" + iYear;
						break;
					case 5:
						strDMY = iDate + " " + months[iMonth] + " " + iYear;
						break;

					case 6:
						strDMY = iDate + "-" + imon + "-" + iYear;
						break;
					case 7:
						strDMY = iDate + "/" + imon + "/" + iYear;
						break;
					case 8:
						strDMY = imon + "-" + iDate + "-" + iYear;
						break;
					case 9:
						strDMY = imon + "/" + iDate + "/" + iYear;
						break;
					case 10:
						strDMY = iDate + "." + imon + "." + iYear;
						break;
					case 11:
						strDMY = imon + "." + iDate + "." + iYear;
						break;
					case 12:
						strDMY = iDate + " " + months[iMonth];
						break;
					}

					if (!m_b24HourFormat) { // 12 hr format

						// Hours 12 to 23 become 0 to 11 with PM. 12:30 shows as "00:30 PM" and
						// 00:15 as "00:15 AM".
						if (hours >= 12 && hours <= 24) {
							hours = hours - 12;
							m_bSetAMPM = true;

						} else {
							m_bSetAMPM = false;
						}

					}
					String strHMS;
					// Pads each part to two digits: 9:05 gives "09:05" and 14:30 gives "14:30".
					if (minutes >= 0 && minutes <= 9) {
						if (hours >= 0 && hours < 10) {
							strHMS = "0" + hours + ":" + "0" + minutes;
						} else {
							strHMS = hours + ":" + "0" + minutes;
						}
					} else {
						if (hours >= 0 && hours < 10) {
							strHMS = "0" + hours + ":" + minutes;
						} else {
							strHMS = hours + ":" + minutes;
						}
					}
					// Paint the clock here.

					m_iSharedPreference = 1;
					if (m_iSharedPreference == 1) {
						m_strMissedCallCount = "" + m_iMissedCallNumberCached;
						// The bitmap decoded here is what the next frame's background draws.
						if (m_strWallpaperPath.length() != 0) {
							m_bmpWallPaper = BitmapFactory
									.decodeFile(m_strWallpaperPath);
						}
						mTextPaint.setTypeface(m_FaceFont);
						// Now,AM or PM is needed print it too.
						if (!m_b24HourFormat) {
							// The marker goes 5 px right of the clock text. Its width is measured
							// at the full clock size before the paint shrinks to one fifth, so
							// size 80 draws a 16 px "AM" or "PM" on the clock's baseline.
							Rect bounds = new Rect();
							mTextPaint.setTypeface(m_FaceFont);
							mTextPaint.setTextSize(m_iClockFontSize);
							mTextPaint.getTextBounds(strHMS, 0, strHMS.length(),
									bounds);
							int text_width = bounds.width();

							mTextPaint.setTextSize(m_iClockFontSize / 5);
							if (m_bSetAMPM) {
								canvas.drawText("PM", m_iSPClockXPos + text_width
										+ 5, m_iSPClockYPos, mTextPaint);
							} else {
								canvas.drawText("AM", m_iSPClockXPos + text_width
										+ 5, m_iSPClockYPos, mTextPaint);
							}

						}
						mTextPaint.setTextSize(m_iClockFontSize);
						canvas.drawText(strHMS, m_iSPClockXPos, m_iSPClockYPos,
								mTextPaint);
					} else if (m_iSharedPreference == 0) {
						mTextPaint.setTypeface(m_FaceFont);
						canvas.drawText(strHMS, m_iSPClockXPos, m_iSPClockYPos,
								mTextPaint);
					} else if (m_iSharedPreference == -1) {
						mTextPaint.setTypeface(m_FaceFont);
						canvas.drawText(strHMS, m_iSPClockXPos, m_iSPClockYPos,
								mTextPaint);
					}

					// Paint DATE here.
					mTextPaint.setColor(m_iClockColor);
					mTextPaint.setTextSize(m_iDateFontSize);
					mTextPaint.setTypeface(m_FaceFont);
					// The date baseline sits 20 px below the stored date Y.
					canvas.drawText(strDMY, m_iDateXPos, m_iDateYPos + 20,
							mTextPaint);

					// Paint battery and its settings here....
					if (m_bBatteryCtrl) {
						if (m_iControlPanelShow == 1) {

							// The bitmap is drawn just under the battery icon, inside the box that
							// onTouchEvent tests for opening settings.
							switch (m_iWhichDPI) {
							case CONST.LDPI:
							case CONST.MDPI:
								m_bmpSettings = BitmapFactory.decodeResource(
										getResources(), R.drawable.bd48);
								canvas.drawBitmap(m_bmpSettings, m_iSPBatteryXPos,
										m_iSPBatteryYPos + 52, null);
								break;
							case CONST.HDPI:
							case CONST.tabDPI:
								m_bmpSettings = BitmapFactory.decodeResource(
										getResources(), R.drawable.bd72);
								canvas.drawBitmap(m_bmpSettings, m_iSPBatteryXPos,
										m_iSPBatteryYPos + 79, null);
								break;
							}

						}
						if (m_iBatteryCharging != 0
								&& m_bBatteryChargingCtrl) {// Check if
																	// it is
																	// charging
																	// and the
																	// Battery
																	// preference
																	// is set;
							if (m_iBatteryChargingPos < 91) {
								// Level 60 shows 60, 65, ..., 90, then 95, then 100 (the full
								// image), then starts again at 60. The branch is chosen by the
								// previous frame's position.
								m_iBatteryChargingPos = m_iBitmapIndex + m_iBatteryChargingStep;
								m_iBatteryChargingStep = m_iBatteryChargingStep + 5;
							} else if (m_iBatteryChargingPos > 90
									&& m_iBatteryChargingPos < 100) {
								m_iBatteryChargingPos = m_iBitmapIndex + m_iBatteryChargingStep;
								m_iBatteryChargingStep = m_iBatteryChargingStep + 1;
							} else {
								m_iBatteryChargingPos = m_iBitmapIndex;
								m_iBatteryChargingStep = 0;
							}

							if (!batteryTiles.isEmpty()) {
								bmpBattery = null;
							}
							// setting the image according to our defined
							// indeces....
							if (m_iBatteryChargingPos >= 100) {
								bmpBattery = BitmapFactory.decodeResource(
								 getResources(), R.drawable.full); 
							} else {
								bmpBattery = batteryTiles .get(m_iBatteryChargingPos);
							}
							if (bmpBattery != null) {
								canvas.drawBitmap(bmpBattery, m_iSPBatteryXPos,
										m_iSPBatteryYPos, null);
								bmpBattery = null;
							}

						} else {
							if (!batteryTiles.isEmpty()) {
								bmpBattery = null;
							}
							// Level 100 has no tile, so the separate full image is drawn. Levels
							// 0..99 index batteryTiles directly.
							if (m_iBitmapIndex == 100) {
								bmpBattery = BitmapFactory.decodeResource(
										getResources(), R.drawable.full);
							} else {
								bmpBattery = batteryTiles.get(m_iBitmapIndex);
							}

							if (bmpBattery != null) {
								canvas.drawBitmap(bmpBattery, m_iSPBatteryXPos,
										m_iSPBatteryYPos, null);
								bmpBattery = null;
							}

						}
					}
					// Paint Missed Call icon Here....call.
					if (m_bMissedCallCtrl) {
						// The badge is shown only when a count above zero is known. Otherwise the
						// plain phone icon is drawn and m_strMissedCallCount is set to "0".
						if (!m_strMissedCallCount.equals("non") && !m_strMissedCallCount.equals("0")
								&& m_iMissedCallNumberCached != 0) {// So if(k=0) means delete all and show phone.png
							// else with .k number of missed call.
							if (m_pngPhoneCallMC != null) {
								mTextPaint.setColor(0xFFFFFFFF);
								int mcNumberXPos;
								// The phone icon's X is fixed per layout (45, 65, 80), while the
								// count text is offset from the battery X.
								switch (m_iWhichDPI) {
								case CONST.LDPI:
									mcNumberXPos = 45;

									canvas .drawBitmap(m_pngPhoneCallMC,	mcNumberXPos, m_iSPBatteryYPos, null);

									mTextPaint.setTypeface(null);
									mTextPaint.setTextSize(10f);
									canvas.drawText(m_strMissedCallCount,
											m_iSPBatteryXPos + 62,
											m_iSPBatteryYPos	+ 15, mTextPaint);
									mTextPaint.setTypeface(m_FaceFont);
									// The dot color follows the rule: 0 red, 1 yellow, 2 green, 3
									// blue, 4 orange. With the badge it is drawn even when
									// blocking is off.
									switch(m_iCallBlockingRule){
									case 0:
										canvas.drawBitmap(m_pngRed, 85, m_iSPBatteryYPos + 30, null);
										break;
									case 1:
										canvas.drawBitmap(m_pngYellow, 85, m_iSPBatteryYPos + 30, null);
										break;
									case 2:
										canvas.drawBitmap(m_pngGreen, 85, m_iSPBatteryYPos + 30, null);
										break;
									case 3:
										canvas.drawBitmap(m_pngBlue, 85, m_iSPBatteryYPos + 30, null);
										break;
									case 4:
										canvas.drawBitmap(m_pngOrange, 85, m_iSPBatteryYPos + 30, null);
										break;
										
									}
									break;
								case CONST.MDPI:
									mcNumberXPos = 65;
									canvas.drawBitmap(m_pngPhoneCallMC,
											mcNumberXPos, m_iSPBatteryYPos,
											null);
									mTextPaint.setTypeface(null);
									mTextPaint.setTextSize(16f);
									canvas.drawText(m_strMissedCallCount, m_iSPBatteryXPos
											+ 86,
											m_iSPBatteryYPos
													+ 19,
											mTextPaint);
									mTextPaint.setTypeface(m_FaceFont);
									
									
									switch(m_iCallBlockingRule){
									case 0:
										canvas.drawBitmap(m_pngRed, 95, m_iSPBatteryYPos + 30, null);
										break;
									case 1:
										canvas.drawBitmap(m_pngYellow, 95, m_iSPBatteryYPos + 30, null);
										break;
									case 2:
										canvas.drawBitmap(m_pngGreen, 95, m_iSPBatteryYPos + 30, null);
										break;
									case 3:
										canvas.drawBitmap(m_pngBlue, 95, m_iSPBatteryYPos + 30, null);
										break;
									case 4:
										canvas.drawBitmap(m_pngOrange, 95, m_iSPBatteryYPos + 30, null);
										break;
										
									}

									break;

								case CONST.HDPI:
								case CONST.tabDPI:
									mcNumberXPos = 80;
									canvas.drawBitmap(m_pngPhoneCallMC,
											mcNumberXPos, m_iSPBatteryYPos,
											null);
									mTextPaint.setTypeface(null);
									mTextPaint.setTextSize(18f);
									canvas .drawText(m_strMissedCallCount,	m_iSPBatteryXPos + 120, m_iSPBatteryYPos + 27,
											mTextPaint);
									mTextPaint.setTypeface(m_FaceFont);
									switch(m_iCallBlockingRule){
									case 0:
										canvas.drawBitmap(m_pngRed, 125, m_iSPBatteryYPos + 40, null);
										break;
									case 1:
										canvas.drawBitmap(m_pngYellow, 125, m_iSPBatteryYPos + 40, null);
										break;
									case 2:
										canvas.drawBitmap(m_pngGreen, 125, m_iSPBatteryYPos + 40, null);
										break;
									case 3:
										canvas.drawBitmap(m_pngBlue, 125, m_iSPBatteryYPos + 40, null);
										break;
									case 4:
										canvas.drawBitmap(m_pngOrange, 125, m_iSPBatteryYPos + 40, null);
										break;
										
									}
									break;
								}
								if (m_iMissedCallIconClickTriggered == 1) {
									// Now Load the background image
									// for the Missed Call
									switch (m_iWhichDPI) {
									case CONST.LDPI:
										bmpMissedCallList = BitmapFactory .decodeResource(getResources(),R.drawable.mclist48);
										canvas.drawBitmap(bmpMissedCallList,
												m_iSPBatteryXPos + CONST.LMCNUM
														- 28,
												m_iSPBatteryYPos, null);
										mTextPaint.setColor(0xFFFFFFFF);
										mTextPaint.setTextSize(8f);
										mTextPaint.setTypeface(null);
										canvas.drawText(
												m_strMissedCallCount,
												m_iSPBatteryXPos
														+ 180,
												m_iSPBatteryYPos
														+ 10,
												mTextPaint);
										mTextPaint.setTypeface(m_FaceFont);
										break;
									case CONST.MDPI:
										bmpMissedCallList = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.mclist48);
										canvas.drawBitmap(bmpMissedCallList,
												m_iSPBatteryXPos
														+ CONST.LMCNUM,
												m_iSPBatteryYPos, null);

										mTextPaint.setColor(0xFFFFFFFF);
										mTextPaint.setTextSize(13f);
										mTextPaint.setTypeface(null);
										canvas.drawText(
												m_strMissedCallCount,
												m_iSPBatteryXPos
														+ 220,
												m_iSPBatteryYPos
														+ 13,
												mTextPaint);
										mTextPaint.setTypeface(m_FaceFont);
										break;
									case CONST.HDPI:
									case CONST.tabDPI:
										bmpMissedCallList = BitmapFactory
												.decodeResource(getResources(),
														R.drawable.mclist);
										canvas.drawBitmap(bmpMissedCallList,
												m_iSPBatteryXPos
														+ CONST.HMCNUM
														+ CONST.HMCL,
												m_iSPBatteryYPos, null);
										mTextPaint.setTypeface(null);
										mTextPaint.setTextSize(18f);
										canvas.drawText(
												m_strMissedCallCount,
												m_iSPBatteryXPos
														+ 120,
												m_iSPBatteryYPos
														+ 27,
												mTextPaint);
										mTextPaint.setTypeface(m_FaceFont);
										break;
									}// switch(m_iWhichDPI)
									// Reads slots 1 to 5 in order. Row height is 9 px on LDPI, 13
									// px on MDPI and 20 px on HDPI, so HDPI row 3 sits at battery
									// Y + 98.
									int iCounter = 1;

									// LIMIT THE TEXT SIZE OF THE NUMBERS
									// TO FIRST 12...

									while (iCounter < 6) {
										String strCallerSPEntryatIndex = "CSPEATI"+ iCounter;
										String strNumberSPEntryatIndex = "CSPEATI"+ iCounter+ iCounter;
										String strCallerTimeSPEntryatIndex = "CSPEATI"+ iCounter+ iCounter+iCounter;

										String _name = mysp .getString(strCallerSPEntryatIndex,"");
										String _number = mysp .getString(strNumberSPEntryatIndex,"");
										// Get the differene in dates.
										String sFrom = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
										// A missing time key defaults to now, giving "  0:0", so
										// no elapsed time is drawn.
										String sTo = mysp .getString(strCallerTimeSPEntryatIndex,sFrom);
										String sDiff = dateDifference(sTo, sFrom);
										// An unnamed caller shows the number in the name column as
										// well.
										if (_name == null || _name.length() == 0) {
											_name = _number;
										}
										// Names longer than 16 characters keep 15 plus "...", and
										// numbers longer than 13 keep 12 plus "...". A
										// 20-character name becomes 18 characters, while a
										// 16-character one stays whole.
										if (_name.length() > 16) {
											_name = _name.substring(0, 15);

											_name = _name + "...";
										}
										if (_number.length() > 13) {
											_number =_number.substring(0, 12);
											_number = _number + "...";
										}

										switch (m_iWhichDPI) {
										case CONST.LDPI:
											mTextPaint.setTypeface(null);
											mTextPaint.setTextSize(8f);
											canvas.drawText(
													_name,
													m_iSPBatteryXPos
															+ CONST.LMCNUM
															- 25,
													m_iSPBatteryYPos
															+ (iCounter - 1)
															* 9
															+ 30,
													mTextPaint);
											canvas.drawText(
													_number,
													m_iSPBatteryXPos
															+ CONST.LMCNUM
															+ 40
															+ 7,
													m_iSPBatteryYPos
															+ (iCounter - 1)
															* 9
															+ 30,
													mTextPaint);
											// The elapsed time is drawn in yellow only when it is
											// at least one minute.
											if (!sDiff .equalsIgnoreCase("  0:0")) {
												mTextPaint.setColor(0xFFFFFF00);
												canvas .drawText(sDiff,	m_iSPBatteryXPos + CONST.LMCNUM	+ 40+ 60,
														m_iSPBatteryYPos + (iCounter - 1) * 9
																+ 30,mTextPaint);
												mTextPaint.setColor(0xFFFFFFFF);
											}
											mTextPaint.setTypeface(m_FaceFont);
											break;
										case CONST.MDPI:
											mTextPaint.setTypeface(null);
											mTextPaint.setTextSize(10f);
											canvas.drawText(_name, m_iSPBatteryXPos	+ CONST.LMCNUM+ 3,
													m_iSPBatteryYPos + (iCounter - 1)* 13+ 38,
													mTextPaint);
											canvas.drawText(
													_number,
													m_iSPBatteryXPos
															+ CONST.LMCNUM
															+ 40
															+ 50
															+ 3,
													m_iSPBatteryYPos
															+ (iCounter - 1)
															* 13
															+ 38,
													mTextPaint);
											if (!sDiff .equalsIgnoreCase("  0:0")) {
												mTextPaint.setColor(0xFFFFFF00);
												canvas.drawText(sDiff,	m_iSPBatteryXPos + CONST.LMCNUM+ 40
														+ 60+ 75,m_iSPBatteryYPos
																+ (iCounter - 1)
																* 13	+ 38,
														mTextPaint);
												mTextPaint.setColor(0xFFFFFFFF);
											}
											mTextPaint.setTypeface(m_FaceFont);
											break;
										case CONST.HDPI:
										case CONST.tabDPI:
											mTextPaint.setTypeface(null);
											mTextPaint.setTextSize(15f);
											canvas.drawText(
													_name,
													m_iSPBatteryXPos
															+ CONST.HMCNUM
															+ 16,
													m_iSPBatteryYPos
															+ (iCounter - 1)
															* 20
															+ 58,
													mTextPaint);
											canvas.drawText(
													_number,
													m_iSPBatteryXPos
															+ CONST.HMCNUM
															+ 20
															+ 145,
													m_iSPBatteryYPos
															+ (iCounter - 1)
															* 20
															+ 58,
													mTextPaint);
											if (!sDiff .equalsIgnoreCase("  0:0")) {
												mTextPaint.setColor(0xFFFFFF00);
												canvas.drawText(sDiff, m_iSPBatteryXPos + CONST.HMCNUM
																+ 20+ 275,
														m_iSPBatteryYPos+ (iCounter - 1)* 20
																+ 58,mTextPaint);
												mTextPaint.setColor(0xFFFFFFFF);
											}
											mTextPaint.setTypeface(m_FaceFont);
											mTextPaint.setTextSize(18f);
											break;
										}
										iCounter++;
									}
									mTextPaint.setColor(0xFFFFFFFF);
									mTextPaint.setTextSize(18f);
								}
								// Runs only on frames that draw the badge. With no missed calls, a
								// close tap leaves this flag set.
								if (m_imcDialogClose == 1) {
									m_iMissedCallIconClickTriggered = 0;
									m_imcDialogClose = 0;
								}
								mTextPaint.setColor(m_iClockColor);
								mTextPaint.setTextSize(18f);
							}
						} else {
							// No missed calls: show the plain phone icon.
							m_strMissedCallCount = "0";
							if (m_pngPhoneCall != null) {
								mTextPaint.setColor(0xFFFFFFFF);

								switch (m_iWhichDPI) {
								// The smallest layout draws no blocking dot.
								case CONST.LDPI:
									mTextPaint.setTextSize(13f);
									canvas.drawBitmap(m_pngPhoneCall, 45,m_iSPBatteryYPos, null);
									break;
								case CONST.MDPI:
									mTextPaint.setTextSize(18f);
									canvas.drawBitmap(m_pngPhoneCall,65,	m_iSPBatteryYPos,null);
									if (m_bIsCallBlockingEnabled) {
										switch(m_iCallBlockingRule){
										case 0:
											canvas.drawBitmap(m_pngRed, 95, m_iSPBatteryYPos + 30, null);
											break;
										case 1:
											canvas.drawBitmap(m_pngYellow, 95, m_iSPBatteryYPos + 30, null);
											break;
										case 2:
											canvas.drawBitmap(m_pngGreen, 95, m_iSPBatteryYPos + 30, null);
											break;
										case 3:
											canvas.drawBitmap(m_pngBlue, 95, m_iSPBatteryYPos + 30, null);
											break;
										case 4:
											canvas.drawBitmap(m_pngOrange, 95, m_iSPBatteryYPos + 30, null);
											break;
											
										}
										
									}
									break;
								case CONST.HDPI:
								case CONST.tabDPI:
									mTextPaint.setTextSize(18f);
									canvas.drawBitmap(m_pngPhoneCall,80,	m_iSPBatteryYPos,null);
									if (m_bIsCallBlockingEnabled) {
										switch(m_iCallBlockingRule){
										case 0:
											canvas.drawBitmap(m_pngRed, 125, m_iSPBatteryYPos + 40, null);
											break;
										case 1:
											canvas.drawBitmap(m_pngYellow, 125, m_iSPBatteryYPos + 40, null);
											break;
										case 2:
											canvas.drawBitmap(m_pngGreen, 125, m_iSPBatteryYPos + 40, null);
											break;
										case 3:
											canvas.drawBitmap(m_pngBlue, 125, m_iSPBatteryYPos + 40, null);
											break;
										case 4:
											canvas.drawBitmap(m_pngOrange, 125, m_iSPBatteryYPos + 40, null);
											break;
											
										}
										
									}
									break;
								}

								// With no missed calls, the list shows only its background and the
								// count, without slot rows.
								if (m_iMissedCallIconClickTriggered == 1) {
									// Now Load the background image
									// for the Missed Call
									switch (m_iWhichDPI) {
									case CONST.LDPI:
										bmpMissedCallList = BitmapFactory .decodeResource(getResources(),R.drawable.mclist48);
										canvas.drawBitmap(bmpMissedCallList,m_iSPBatteryXPos + CONST.LMCNUM	- 28,m_iSPBatteryYPos, null);
										mTextPaint.setTextSize(10f);
										mTextPaint.setTypeface(null);
										canvas.drawText(m_strMissedCallCount, m_iSPBatteryXPos + CONST.LMCNUM	+ 70,m_iSPBatteryYPos + 10,mTextPaint);
										mTextPaint.setTypeface(m_FaceFont);
										break;

									case CONST.MDPI:
										bmpMissedCallList = BitmapFactory.decodeResource(getResources(),R.drawable.mclist48);
										canvas.drawBitmap(bmpMissedCallList,m_iSPBatteryXPos+CONST.LMCNUM,m_iSPBatteryYPos, null);
										mTextPaint.setTextSize(13.f);
										mTextPaint.setTypeface(null);
										canvas.drawText(m_strMissedCallCount,	m_iSPBatteryXPos + CONST.LMCNUM	+ 110,m_iSPBatteryYPos + 12,mTextPaint);
										mTextPaint.setTypeface(m_FaceFont);
										break;
									case CONST.HDPI:
									case CONST.tabDPI:
										bmpMissedCallList = BitmapFactory .decodeResource(getResources(),R.drawable.mclist);
										canvas.drawBitmap(bmpMissedCallList,m_iSPBatteryXPos + CONST.HMCNUM	+ CONST.HMCL,m_iSPBatteryYPos,	null);
										mTextPaint.setTextSize(18f);
										mTextPaint.setTypeface(null);
										canvas.drawText(m_strMissedCallCount, m_iSPBatteryXPos
														+ CONST.HMCNUM
														+ 40
														+ 155,
												m_iSPBatteryYPos + 18,
												mTextPaint);
										mTextPaint.setTypeface(m_FaceFont);
										break;
									default:
										break;
									}

								}

							}
						}
					}
				}
			} finally {
				// Posting in finally releases the canvas even when a draw throws, so the surface
				// is not left locked.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Removing first keeps at most one pending frame. Frames come roughly 500 ms apart
			// plus drawing time, and the handler's thread stays free between them.
			handler.removeCallbacks(runnableSomething);
			if (visible) {
				handler.postDelayed(runnableSomething, 500);
			}
		}

		/**
		 * If drawSomething throws, the repost at its end is skipped, and frames stop until the
		 * next visibility change.
		 */
		private final Runnable runnableSomething = new Runnable() {
			@Override
			public void run() {
				try {
					drawSomething();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Stops pending frames first, then releases the battery receiver registered on the
			// service context.
			handler.removeCallbacks(runnableSomething);
			if (batteryReceiver != null) {
				PolishedLiveWallpaperService.this.unregisterReceiver(batteryReceiver);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			this.visible = visible;
			if (visible) {
				// Becoming visible draws at once, and that call posts the next frame, restarting
				// the loop. Hiding only cancels the pending frame.
				try {
					drawSomething();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				handler.removeCallbacks(runnableSomething);
			}
		}
	}
}
