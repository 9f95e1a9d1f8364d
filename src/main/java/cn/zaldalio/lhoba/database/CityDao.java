/*
 * Reads city rows from the SQLite database opened in the constructor and turns them into
 * LabeledEntry lists of cities or districts. getDistricts, getAllCities and getHotCities close
 * that database before returning, so an instance serves one such call and a new CityDao is needed
 * for the next.
 */
package cn.zaldalio.lhoba.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zaldalio.lhoba.model.LabeledEntry;

import java.util.ArrayList;
import java.util.List;

public class CityDao {
	private SQLiteDatabase db = null;

	/**
	 * The DIST column holds comma-separated names, and each becomes an entry with only a value.
	 * "A,B" gives two entries; an empty DIST gives none.
	 */
	@SuppressWarnings("rawtypes")
	public List getDistricts(String cityid) {
		Cursor cur = db.rawQuery("SELECT * FROM city WHERE ID=?",
				new String[] { cityid });
		cur.moveToFirst();

		List dists = new ArrayList();
		while (!cur.isAfterLast()) {
			String distval = cur.getString(cur.getColumnIndex("DIST"));
			if (!distval.equals("")) {
				String[] values = distval.split(",");
				for (int i = 0; i < values.length; i++) {
					LabeledEntry label = new LabeledEntry();
					label.setValue(values[i]);
					dists.add(label);
				}
			}
			cur.moveToNext();
		}
		close();
		return dists;
	}

	public void close() {
		db.close();
	}

	public CityDao() {
		db = DatabaseHelper.openDatabase();
	}

	/**
	 * Returns the ID of the first row with this name, or an empty string when none matches, and
	 * leaves the database open.
	 */
	public String getCityIdByName(String name) {
		Cursor cur = db.rawQuery("SELECT * FROM city WHERE NAME=?",
				new String[] { name });
		cur.moveToFirst();

		String cityid = "";
		while (!cur.isAfterLast()) {
			cityid = cur.getString(cur.getColumnIndex("ID"));
			break;
		}
		return cityid;
	}

	public List getAllCities() {
		// Rows come back sorted by ID, each with ID as key and NAME as value.
		Cursor cur = db.query("city", null, null, null, null, null, "ID");
		cur.moveToFirst();

		List entries = new ArrayList();
		while (!cur.isAfterLast()) {
			LabeledEntry entry = new LabeledEntry();
			entry.setKey(cur.getString(cur.getColumnIndex("ID")));
			entry.setValue(cur.getString(cur.getColumnIndex("NAME")));
			entries.add(entry);
			cur.moveToNext();
		}
		close();
		return entries;
	}

	@SuppressWarnings("rawtypes")
	public List getHotCities() {
		// Only rows whose ISHOT is the string "1" are returned.
		Cursor cur = db.rawQuery("SELECT * FROM city WHERE ISHOT=? ",
				new String[] { "1" });
		cur.moveToFirst();

		List entries = new ArrayList();
		while (!cur.isAfterLast()) {
			LabeledEntry entry = new LabeledEntry();
			entry.setKey(cur.getString(cur.getColumnIndex("ID")));
			entry.setValue(cur.getString(cur.getColumnIndex("NAME")));
			entries.add(entry);
			cur.moveToNext();
		}
		close();
		return entries;
	}
}
