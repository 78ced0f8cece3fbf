package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's data providers (contacts, call log, media store), which the host lacks.
 * Registered for an authority, it keeps a table for each URI path in an in-memory SQLite database,
 * made on the first insert and widened by later ones, and runs the queries the app gives it.
 */
public class PhoneDataProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		return true;
	}

	/** The table for a URI: its path, without a trailing row id. */
	private static String table(Uri uri) {
		List<String> segments = new ArrayList<String>(uri.getPathSegments());
		if (rowId(uri) != null) {
			segments.remove(segments.size() - 1);
		}
		return String.join("/", segments);
	}

	private static String rowId(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? last : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = "\"" + table(uri) + "\"";
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY)");
		List<String> known = new ArrayList<String>();
		Cursor columns = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (columns.moveToNext()) {
			known.add(columns.getString(columns.getColumnIndex("name")));
		}
		columns.close();
		for (String key : values.keySet()) {
			if (!known.contains(key)) {
				// Typed after the first value, as the phone's columns are, so that the app's
				// string arguments compare with numbers.
				String type = values.get(key) instanceof Number ? "INTEGER" : "TEXT";
				db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + key + "\" " + type);
			}
		}
		long id = db.insert(table, null, values);
		Uri row = Uri.withAppendedPath(uri, Long.toString(id));
		getContext().getContentResolver().notifyChange(uri, null);
		return row;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String id = rowId(uri);
		if (id != null) {
			selection = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
			List<String> args = new ArrayList<String>();
			args.add(id);
			if (selectionArgs != null) {
				args.addAll(Arrays.asList(selectionArgs));
			}
			selectionArgs = args.toArray(new String[0]);
		}
		String table = table(uri);
		if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?",
				new String[] { table }) == 0) {
			// Nothing inserted there yet: no rows.
			return new MatrixCursor(projection == null ? new String[0] : projection);
		}
		return db.query("\"" + table + "\"", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Gives no MIME type for any URI, while the phone's providers name one for each URI they
		// serve.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// A row id ending the URI is dropped, so all rows matching the selection change; the
		// phone's providers change only that row.
		int rows = db.update("\"" + table(uri) + "\"", values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and returns zero, whereas the phone's providers remove matching rows.
		return 0;
	}
}
