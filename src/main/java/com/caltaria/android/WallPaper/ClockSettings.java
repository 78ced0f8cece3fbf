/*
 * Lets the user edit four stored ints: CLOCKXPOS, CLOCKYPOS, DATEXPOS and DATEYPOS, kept in the
 * preferences file "com.caltaria.android.WallPaper.CaltariaLWP". onCreate loads them into four
 * text fields. Save checks every field against CONST.INTFIELD, then writes all four values plus
 * SPALTERED = CONST.ALTERED in one commit and closes. Cancel closes without writing. The change
 * callback only logs, and nothing in this class registers it.
 */
package com.caltaria.android.WallPaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ClockSettings extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private EditText editTimeX;
	private EditText editTimeY;
	private EditText editDateX;
	private EditText editDateY;
	private Button buttonSave;
	private Button buttonCancel;
	public SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clock_time_settings);
		sharedPreferences = 
            getSharedPreferences("com.caltaria.android.WallPaper.CaltariaLWP",
            Context.MODE_PRIVATE);		
		// The log shows the SharedPreferences object's toString, not its contents.
		Log.d("MSG", sharedPreferences.toString());

		editTimeX = (EditText) findViewById(R.id.editClockX);
		editTimeY = (EditText) findViewById(R.id.editClockY);
		editDateX = (EditText) findViewById(R.id.editDateX);
		editDateY = (EditText) findViewById(R.id.editDateY);

		// The clock and date keys share the same fallbacks, 210 and 110. A date position that was
		// never saved therefore starts at the same numbers as an unsaved clock position.
		int iClockX = sharedPreferences.getInt("CLOCKXPOS",210);
		int iClockY = sharedPreferences.getInt("CLOCKYPOS",110);
		int iDateX = sharedPreferences.getInt("DATEXPOS",210);
		int iDateY = sharedPreferences.getInt("DATEYPOS",110);
		editTimeX.setText(iClockX+"");
		editTimeY.setText(iClockY+"");
		editDateX.setText(iDateX+"");
		editDateY.setText(iDateY+"");
		buttonSave = (Button) findViewById(R.id.btnSave);
		buttonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All four fields must hold an int of at most nine digits; otherwise an alert is shown
				// and nothing is written.
				if(!editTimeX.getText().toString().matches(CONST.INTFIELD) || !editTimeY.getText().toString().matches(CONST.INTFIELD) ||
						!editDateX.getText().toString().matches(CONST.INTFIELD) ||  !editDateY.getText().toString().matches(CONST.INTFIELD))				{
					// If any one field fails the check, this alert appears and none of the four
					// values is written. A partial save never happens.
					AlertDialog alertDialog = new AlertDialog.Builder(ClockSettings.this).create();
					alertDialog.setTitle(R.string.txtMainTitle);
					alertDialog.setMessage("No filed can be left blank");
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {							
						}
					});
					alertDialog.show();
					return;
				}
				else
				{
					// The nine-digit limit in INTFIELD keeps every value within int range, so
					// these parseInt calls cannot overflow.
					int iClockX = Integer
							.parseInt(editTimeX.getText().toString());
					int iClockY = Integer
							.parseInt(editTimeY.getText().toString());
					int iDateX = Integer
							.parseInt(editDateX.getText().toString());
					int iDateY = Integer
							.parseInt(editDateY.getText().toString());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("CLOCKXPOS", iClockX);
					editor.putInt("CLOCKYPOS", iClockY);
					editor.putInt("DATEXPOS", iDateX);
					editor.putInt("DATEYPOS", iDateY);
					editor.putInt("SPALTERED", CONST.ALTERED);
					// A synchronous commit makes the new values readable from this file as soon as
					// finish returns.
					editor.commit();
					
					finish();
				}
			}
		});
		buttonCancel = (Button) findViewById(R.id.btnCancel);
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No edit is made, so the stored values stay as they were loaded.
				finish();
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.d("MSG", "IN sharedmsg");
	}

}
