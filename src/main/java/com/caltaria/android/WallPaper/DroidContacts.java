package com.caltaria.android.WallPaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

/**
 * Loads every phone number into PolishedLiveWallpaperService.contactsMap on a background thread,
 * then closes itself.
 */
public class DroidContacts extends Activity implements Runnable {
		Context context;
		ProgressDialog dialog;
		String MINUS ="-";
		String NULSTR="";
		@Override
		public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.context = this.getApplicationContext();
		// Indeterminate progress dialog that stays up until the handler receives the done message.
		this.dialog =
	       ProgressDialog.show(this, "", "Loading contacts. Wait...", true);
		// The contact queries run off the UI thread.
		Thread thread = new Thread(this);
		thread.start();
		}
		/**
		 * Created when the activity is constructed, so handleMessage runs on that thread and can
		 * dismiss the dialog and finish.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dialog.dismiss();				
		       DroidContacts.this.finish();
		}
		};

	@Override
	public void run() {
		/* The first thing to do is retrieve the IDs from the 
		* CONTENT_URI for Contact */
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
		null,
	    null, null, null);
		while(cursor.moveToNext())
		{
			Log.d("MSG","Getting contacts, loop");
		// This ID selects this contact's phone rows in the nested query.
		String contactId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
		Log.d("MSG","ContactID"+contactId);

		/* After the contactId is retrieved, use it to query for this
		* particular contact. The Phone.CONTENT_URI is the Uniform Resource 
		* Identifier for the contact. It defines a unique address for accessing 
		* the information for this particular participant.
		*
		* A query on a Uniform Resource Identifier (URI) returns a cursor over 
		* the row or rows of the information that is at that URI.
		* */
		Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI,
	      null,
	      Phone.CONTACT_ID +" = "+ contactId,
	      null, null);
		/* Loop through the cursor and store each reversed number with its name. */
		while(phones.moveToNext())
		{
		String number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
		String name = 
		phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
		Log.d("MSG",number + "Name = "+ name);
	    // Only '-' is removed; spaces, parentheses and '+' stay. Example: "555-0123" becomes
	    // "5550123".
	    number = number.replaceAll(MINUS, NULSTR);
	    Log.d("MSG","PhoneNO="+ number);
		StringBuffer sb = new StringBuffer(number);
		// Reversed digits become the key, e.g. "5550123" becomes "3210555".
		String reverseContactPhoneNumber = sb.reverse().toString();
		reverseContactPhoneNumber = reverseContactPhoneNumber.replaceAll(MINUS, NULSTR);			    
			// put overwrites, so a number shared by two contacts keeps the last name read.
			PolishedLiveWallpaperService.contactsMap.put(reverseContactPhoneNumber, name);
			}
		phones.close();
		}
		cursor.close();
		// Sent only after both cursors are closed and every number is in the map.
		handler.sendEmptyMessage(0);
		 	
	}

}
