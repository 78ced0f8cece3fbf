/*
 * Builds a preference screen from R.xml.preferences, backed by the preferences file "CaltariaLWP".
 * The activity registers itself as that file's change listener in onCreate and unregisters in
 * onDestroy. On each change it sets SPALTERED and enables or disables the Custom_Blocking item
 * based on callblocking_formats. A click on the About item shows the full change-log dialog
 * instead of the default handling.
 */
package com.caltaria.android.WallPaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

public class LiveWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		 // This screen uses the file "CaltariaLWP", not the "com.caltaria.android.WallPaper.CaltariaLWP"
		 // file the other settings screens use.
		 getPreferenceManager().setSharedPreferencesName("CaltariaLWP");
		
		addPreferencesFromResource(R.xml.preferences);

		// Registration must come after setSharedPreferencesName, so that the listener watches
		// "CaltariaLWP". The matching unregister happens in onDestroy.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);		
		SharedPreferences cp = getSharedPreferences("CaltariaLWP",
                Context.MODE_PRIVATE);
		 // SPALTERED is set as soon as the screen opens, even if nothing is changed afterwards.
		 cp.edit().putInt("SPALTERED",CONST.ALTERED).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.d("MSG", "onSharedPreferenceChanged key is :-" + key);
		
		SharedPreferences cp = getSharedPreferences("CaltariaLWP",
                Context.MODE_PRIVATE);
		 cp.edit().putInt("SPALTERED",CONST.ALTERED).commit();
		// Any stored value that is not a number makes parseInt throw a NumberFormatException.
		String strVal = sharedPreferences.getString("callblocking_formats",
				"0");
		Log.d("MSG", "VAL is = " + strVal);
		int iVal = Integer.parseInt(strVal);
		
		// Custom blocking screen is enabled only for the custom call blocking formats
		switch (iVal) 
		{
		// Values outside 0 to 4 match no case and leave Custom_Blocking's enabled state as it was.
		// Because this code only runs on a change, the item keeps its initial state until the
		// first change.
		case 0:
		case 1:
		case 2:	
				findPreference("Custom_Blocking").setEnabled(false);
			break;
		case 3:
		case 4:
				findPreference("Custom_Blocking").setEnabled(true);
			break;
		}
	}


	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		Log.d("MSG", "The String is :-" + preference.toString());
		String sAbout  = "About Terms and privacy" ;
		// The clicked item is identified by its toString text, compared without regard to case,
		// rather than by a key.
		if(preference.toString().equalsIgnoreCase(sAbout))
		{
			Log.d("MSG", "in if");
			ChangeLog cl = new ChangeLog(this);
            cl.getFullLogDialog().show();
            return true;
		}
		// Returning false lets PreferenceActivity handle the click in its default way.
		return false;
	}
}
