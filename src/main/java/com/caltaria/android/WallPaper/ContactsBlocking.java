/*
 * Shows the block list held in the static map PolishedLiveWallpaperService.toBlockcontactsMap,
 * which outlives this screen, and lets the user change it. The map is copied into listItem, one
 * row per key with "name" as the key and "number" as the value. A SimpleAdapter then binds each
 * row to the two text views of R.layout.simplerow. Every change updates the map and listItem
 * together, then sets a new adapter so the list redraws. The contact-list button opens
 * PlanetsActivity, and when it returns, onActivityResult rebuilds every row from the map.
 */
package com.caltaria.android.WallPaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ContactsBlocking extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	public SharedPreferences sharedPreferences;
	private Button buttonRemove;
	private Button buttonAddSingleContact;
	private Button buttonContactList;
	private EditText m_editNumber;
	private ArrayAdapter<String> adapter;
	/**
	 * These are the rows the adapters read. Each row's "name" and "number" entries must match the
	 * key array passed to every SimpleAdapter here.
	 */
	ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
	ListView myList;
	/**
	 * This is a scratch row that is reassigned before each row is built. Every row added to
	 * listItem is a separate map.
	 */
	HashMap<String, String> map;

	public void showToast(String strMessage) {
		Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_block_manually);
		myList = (ListView) findViewById(R.id.blocklist);
		Log.d("MSG","In ContactsBlocking...");
		buttonRemove = (Button) findViewById(R.id.buttonRemove);
		buttonRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing both the rows and the shared map keeps the display and the map in step.
				// Individually checked rows are not consulted here: every entry is removed.
				listItem.clear();
				// Clear all existing
				PolishedLiveWallpaperService.toBlockcontactsMap.clear();
				SimpleAdapter mSchedule = new SimpleAdapter(getBaseContext(),
						listItem, R.layout.simplerow,
						new String[] { "name", "number" }, new int[] {
								R.id.rowTextView, R.id.rowTextView1 });

				myList.setAdapter(mSchedule);
			}
		});

		m_editNumber = (EditText) findViewById(R.id.editCtrlforNumber);
		// Rows appear in the order the map's key set iterates, not in the order entries were
		// added.
		Iterator<String> iterator = PolishedLiveWallpaperService.toBlockcontactsMap
				.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = PolishedLiveWallpaperService.toBlockcontactsMap
					.get(key);
			map = new HashMap<String, String>();
			map.put("name", key);
			map.put("number", value);
			listItem.add(map);
		}
		SimpleAdapter mSchedule = new SimpleAdapter(getBaseContext(), listItem,
				R.layout.simplerow, new String[] { "name", "number" },
				new int[] { R.id.rowTextView, R.id.rowTextView1 });
		myList.setAdapter(mSchedule);
		myList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		buttonContactList = (Button) findViewById(R.id.buttonFromContactList);
		buttonContactList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsBlocking.this,
						PlanetsActivity.class);
				// The request code is 0. onActivityResult does not check the request code or the
				// result code.
				startActivityForResult(intent, 0);
			}
		});
		buttonAddSingleContact = (Button) findViewById(R.id.buttonCtrlEllipsis);
		buttonAddSingleContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// error check that text
				String strNumber = m_editNumber.getText().toString();
				// Only a completely empty field is rejected. A number made of spaces or other text
				// is accepted as typed.
				if (strNumber.equalsIgnoreCase(""))
					showToast("Number cannot be left blank");
				else {
					// The duplicate check compares exact strings. For example, "5551234" and
					// "555-1234" count as two different entries.
					if (PolishedLiveWallpaperService.toBlockcontactsMap
							.containsKey(strNumber)) {
						showToast("Number already exist in block list.");
						return;
					}
					// A number typed by hand has no contact name, so the number is stored as both
					// the name and the value.
					map = new HashMap<String, String>();
					map.put("name", strNumber);
					map.put("number", strNumber);
					listItem.add(map);
					PolishedLiveWallpaperService.toBlockcontactsMap.put(
							strNumber, strNumber);
					SimpleAdapter mSchedule = new SimpleAdapter(
							getBaseContext(), listItem, R.layout.simplerow,
							new String[] { "name", "number" }, new int[] {
									R.id.rowTextView, R.id.rowTextView1 });
					myList.setAdapter(mSchedule);
				}
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.d("MSG", "SP CHanged in blocking contacts");
	}

	

	/**
	 * The rows are rebuilt from the map even when the launched screen was cancelled. The list
	 * therefore always reflects the map's current contents.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("MSG","In OnActivity...");
		listItem.clear();
		Iterator<String> iterator = PolishedLiveWallpaperService.toBlockcontactsMap
				.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = PolishedLiveWallpaperService.toBlockcontactsMap
					.get(key);
			Log.d("MSG", "onactibe=====" + key);
			map = new HashMap<String, String>();
			map.put("name", key);
			map.put("number", value);
			listItem.add(map);
		}

		SimpleAdapter mSchedule = new SimpleAdapter(getBaseContext(), listItem,
				R.layout.simplerow, new String[] { "name", "number" },
				new int[] { R.id.rowTextView, R.id.rowTextView1 });
		myList.setAdapter(mSchedule);
	}

}
