package com.caltaria.android.WallPaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Wallpaper extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private Button m_ctrlButtonEllipsis;
	private EditText m_ctrlWallpaperFilePath;
	private Button m_ctrlButtonApply;
	private Uri currImageURI = null;
	public String m_strWallPaperPath = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browse_wallpaper);

		m_ctrlWallpaperFilePath = (EditText) findViewById(R.id.editCtrlWallpaperPath);
		m_ctrlButtonApply = (Button) findViewById(R.id.buttonApply);

		// Load values
		final SharedPreferences mysp = getSharedPreferences(
				"com.caltaria.android.WallPaper.CaltariaLWP", MODE_PRIVATE);
		// With no saved value, the empty initial path is kept and shown.
		m_strWallPaperPath = mysp.getString("WALLPAPER", m_strWallPaperPath);
		m_ctrlWallpaperFilePath.setText(m_strWallPaperPath);
		Log.d("MSG", m_strWallPaperPath);

		m_ctrlButtonApply.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				m_strWallPaperPath = m_ctrlWallpaperFilePath.getText()
				.toString();
				final SharedPreferences mysp = getSharedPreferences(
						"com.caltaria.android.WallPaper.CaltariaLWP", MODE_PRIVATE);
				SharedPreferences.Editor editor = mysp.edit();
				// Set the value...
				if (m_strWallPaperPath.length() == 0)
					editor.putString("WALLPAPER", "");
				else
					editor.putString("WALLPAPER", m_strWallPaperPath);
				// Commit the edits!
					Log.d("MSG", "Main Yaha tu Kaha");
					// Flag value 1 marks that the stored path was changed. It is written on every
					// Apply, even when the path is the same as before.
					editor.putInt("SPALTERED", CONST.ALTERED); // Value for shared preferences has been altered...
					// commit writes synchronously, so both values are stored before finish()
					// closes this screen.
					editor.commit();
				
					Log.d("MSG", "The wallpaperis" + m_strWallPaperPath);
					finish();
			}});
		m_ctrlButtonEllipsis = (Button) findViewById(R.id.buttonCtrlEllipsis);
		m_ctrlButtonEllipsis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent,
						"Select Picture"), 1);
			}});

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Must match the request code 1 passed to startActivityForResult for the image
			// chooser.
			if (requestCode == 1) {
				currImageURI = data.getData();
				UpdateEditCtrl();
			}
		}
	}

	protected void UpdateEditCtrl() {
		// A result with no URI, or one without a file path, leaves both the stored path and the
		// text field unchanged.
		String realPath = currImageURI == null ? null : getRealPathFromURI(currImageURI);
		if (realPath != null) {
			m_strWallPaperPath = realPath;			
			m_ctrlWallpaperFilePath.setText(m_strWallPaperPath);	
		}
	}

	/**
	 * Maps a content URI to the file path held in the MediaStore DATA column, read from the first
	 * row of the query; null when the provider gives no cursor, no row or no such column.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}
}
