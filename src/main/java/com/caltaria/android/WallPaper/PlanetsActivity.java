/*
 * Builds its rows only in onCreate, so PolishedLiveWallpaperService.contactsMap must be filled
 * before the screen opens. Each tick goes straight into the shared static toBlockcontactsMap, so
 * the screen returns no result to its caller. A number already in toBlockcontactsMap shows ticked
 * when the screen opens.
 */
package com.caltaria.android.WallPaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contact picker started by ContactsBlocking: lists the contacts loaded into
 * PolishedLiveWallpaperService.contactsMap with a check box each. Checking one puts its number, as
 * the phone gives it, with its name into toBlockcontactsMap; unchecking removes it.
 */
public class PlanetsActivity extends Activity {
	/**
	 * Row maps in list order. A click's position indexes straight into this list, and the adapter
	 * reads the same maps.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	ListView mainListView;
	SimpleAdapter mSchedule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mainListView = (ListView) findViewById(R.id.mainListView);
		for (String key : PolishedLiveWallpaperService.contactsMap.keySet()) {
			// contactsMap keys are the numbers reversed; reversing again gives the number.
			String number = new StringBuffer(key).reverse().toString();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", PolishedLiveWallpaperService.contactsMap.get(key));
			map.put("number", number);
			map.put("checked", PolishedLiveWallpaperService.toBlockcontactsMap.containsKey(number));
			listItem.add(map);
		}
		// SimpleAdapter sets a Boolean on the check box and text on the two text views.
		mSchedule = new SimpleAdapter(this, listItem, R.layout.simplerow,
				new String[] { "checked", "name", "number" }, new int[] {
						R.id.CheckBox01, R.id.rowTextView, R.id.rowTextView1 });
		mainListView.setAdapter(mSchedule);
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> map = listItem.get(position);
				String number = (String) map.get("number");
				// Flips the row's stored Boolean. An unticked contact becomes ticked and is added;
				// a second click removes it again.
				boolean checked = !(Boolean) map.get("checked");
				map.put("checked", checked);
				if (checked) {
					PolishedLiveWallpaperService.toBlockcontactsMap.put(number, (String) map.get("name"));
				} else {
					PolishedLiveWallpaperService.toBlockcontactsMap.remove(number);
				}
				// Without this the check box keeps its old state, since the adapter rebinds rows
				// only on a change notice.
				mSchedule.notifyDataSetChanged();
			}
		});
	}
}
