/*
 * Lets the user edit the two ints stored under BATTERYXPOS and BATTERYYPOS in the shared
 * preferences file "com.caltaria.android.WallPaper.CaltariaLWP". onCreate reads the stored values
 * into two text fields and wires two buttons. Save checks both fields against CONST.INTFIELD, then
 * writes both ints and sets SPALTERED to CONST.ALTERED in one commit before closing. Cancel closes
 * without writing anything.
 */
package com.caltaria.android.WallPaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class BatterySettings extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public SharedPreferences sharedPreferences;
	private EditText editBatteryX;
	private EditText editBatteryY;
	private Button buttonSave;
	private Button buttonCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batterysettings);		
		editBatteryX = (EditText) findViewById(R.id.editBatteryX);
		editBatteryY = (EditText) findViewById(R.id.editBatteryY);		
		sharedPreferences = 
            getSharedPreferences("com.caltaria.android.WallPaper.CaltariaLWP",
            Context.MODE_PRIVATE);
		
		// If a key has never been saved, its field starts with the fallback value: 5 for X and 60
		// for Y.
		int iBattX=sharedPreferences.getInt("BATTERYXPOS",5);
		int iBattY=sharedPreferences.getInt("BATTERYYPOS",60);
		editBatteryX.setText(iBattX+"");
		editBatteryY.setText(iBattY+"");
		buttonSave = (Button) findViewById(R.id.saveBtnBattery);		
		buttonSave.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A field that is empty or holds more than an int of up to nine digits is caught here,
				// before Integer.parseInt.
				if(!editBatteryX.getText().toString().matches(CONST.INTFIELD) || !editBatteryY.getText().toString().matches(CONST.INTFIELD))				{
					// The OK button only dismisses the alert. The return keeps the activity open
					// with the typed text intact, so the user can correct it.
					AlertDialog alertDialog = new AlertDialog.Builder(BatterySettings.this).create();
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
				
					// parseInt cannot throw here, because the check above allows at most nine
					// digits. The largest such value, 999999999, is below Integer.MAX_VALUE
					// (2147483647).
					int iBattX = Integer.parseInt(editBatteryX.getText().toString());
					int iBattY = Integer.parseInt(editBatteryY.getText().toString());
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("BATTERYXPOS", iBattX);
					editor.putInt("BATTERYYPOS", iBattY);
					// SPALTERED is set in the same edit as the positions, so both changes land
					// together.
					editor.putInt("SPALTERED", CONST.ALTERED);
					// commit writes synchronously, so the new values are stored before finish
					// closes the screen.
					editor.commit();
					finish();
				}
			}
		});
		buttonCancel = (Button) findViewById(R.id.cancelBtnBattery);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
	}

}
