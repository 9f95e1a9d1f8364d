package cn.zaldalio.lhoba.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import cn.zaldalio.lhoba.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper {
	public static final String DB_DIR = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/cn.zaldalio.lhoba";
	private static final String DB_PATH = DB_DIR + "/" + "lhoba.db";

	public static SQLiteDatabase openDatabase() {
		return SQLiteDatabase.openOrCreateDatabase(DB_PATH, null);
	}

	/**
	 * The bundled raw database is copied only when no file exists at DB_PATH, so an existing
	 * database is never overwritten. I/O errors are logged and then swallowed; a copy that fails
	 * partway is deleted.
	 */
	public static void copyDatabaseIfMissing(Context context) {
		try {
			File dbFile = new File(DB_PATH);
			if (!dbFile.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.lhoba);
				FileOutputStream fos = new FileOutputStream(DB_PATH);

				// Copy the bundled database from the raw resources
				byte[] buffer = new byte[400000];
				int bytesRead;
				try {
					while ((bytesRead = is.read(buffer)) > 0) {
						fos.write(buffer, 0, bytesRead);
					}
				} finally {
					fos.close();
					is.close();
				}
			}
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
			// A partial copy is removed, so that the next call copies again.
			new File(DB_PATH).delete();
		}
	}
}
