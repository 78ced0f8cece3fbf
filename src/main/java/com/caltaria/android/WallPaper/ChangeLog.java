/*
 * Reads the raw changelog resource into one string and returns it in an alert dialog with an OK
 * button, which the caller must show; each call rereads the resource.
 */
package com.caltaria.android.WallPaper;

import android.app.AlertDialog;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Shows the full change log, res/raw/changelog, with its terms and privacy.
 */
public class ChangeLog {
	private final Context context;

	public ChangeLog(Context context) {
		this.context = context;
	}

	/**
	 * A dialog holding the whole text of res/raw/changelog, closed by its OK button.
	 */
	public AlertDialog getFullLogDialog() {
		String log = "";
		try (InputStream in = context.getResources().openRawResource(R.raw.changelog);
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			// With the \\A delimiter, next() returns the whole stream as one token; an empty
			// resource leaves the message empty.
			log = scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new AlertDialog.Builder(context)
				.setTitle(R.string.changelog_full_title)
				.setMessage(log)
				.setPositiveButton(R.string.changelog_ok_button, null)
				.create();
	}
}
