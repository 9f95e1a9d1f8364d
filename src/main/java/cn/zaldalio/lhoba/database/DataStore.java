/*
 * Keeps settings, option lists, cities and stored messages in the local SQLite database, and
 * starts server syncs that refresh them. One connection is opened when the object is built and is
 * shared with SyncCallback, which writes the downloaded data and sets synced. Some methods close
 * that connection when they finish and others leave it open, so the closing calls must come last
 * on an instance. requestUpdate sends the stored data version and the app version; the callback
 * later closes the database and notifies the SyncListener.
 */
package cn.zaldalio.lhoba.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zaldalio.lhoba.model.AddressInfo;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.net.SysDataTask;
import cn.zaldalio.lhoba.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class DataStore {
	private Context context = null;
	protected SyncListener listener;
	/**
	 * Set true by SyncCallback only after every field of a successful response is saved.
	 */
	public boolean synced = false;

	public DataStore(Context ctx) {
		context = ctx;
	}

	/**
	 * An empty value leaves the stored data untouched. Only an existing sys row with this ID
	 * changes, because an UPDATE with no matching row writes nothing.
	 */
	final void setSysValue(String type, String value) {
		if (!value.equals("")) {
			db.execSQL("UPDATE sys SET DATA=? WHERE ID=?", new Object[] {
					value, type });
		}
	}

	final void saveCityList(String cityListStr) {
		if (!cityListStr.equals("")) {
			// The whole table is cleared first, so cities missing from the new list are dropped.
			// An empty string keeps the old list.
			db.execSQL("DELETE FROM city", new Object[] {});
			try {
				JSONArray cities = new JSONArray(cityListStr);
				if (cities != null) {
					for (int i = 0; i < cities.length(); i++) {
						JSONObject city = (JSONObject) cities.opt(i);
						// After the delete, a row can exist only if the same city ID appeared
						// earlier in this array; the later entry then overwrites it.
						if (cityExists(city.getString("city"))) {
							db.execSQL(
									"UPDATE city SET name=?,ishot=?,dist=? WHERE ID=?",
									new Object[] { city.getString("name"),
											city.getString("ishot"),
											city.getString("dist"),
											city.getString("city") });
						} else {
							// Values are positional, in the order id, name, ishot, dist, so they
							// must match the table's column order.
							db.execSQL("INSERT INTO city VALUES (?, ?, ?, ?)",
									new Object[] { city.getString("city"),
											city.getString("name"),
											city.getString("ishot"),
											city.getString("dist") });
						}
					}
				}
			} catch (JSONException e) {
				// A parse error stops the loop, but the delete and the rows written so far stay.
				e.printStackTrace();
			}
		}
	}

	private boolean cityExists(String cityid) {
		Cursor cur = db.rawQuery("SELECT * FROM city WHERE ID=?",
				new String[] { cityid });
		cur.moveToFirst();
		boolean exists = !cur.isAfterLast();
		cur.close();
		return exists;
	}

	private String getDataVersion() {
		Cursor cur = db.rawQuery("SELECT * FROM sys WHERE ID=?",
				new String[] { "DATAVER" });
		cur.moveToFirst();
		String verStr = "000000";
		while (!cur.isAfterLast()) {
			verStr = cur.getString(cur.getColumnIndex("DATA"));
			break;
		}
		cur.close();

		return verStr;
	}

	/**
	 * Field initializers run before the constructor body, so the database is open as soon as the
	 * object exists. Package access lets SyncCallback write to it and close it.
	 */
	SQLiteDatabase db = DatabaseHelper.openDatabase();

	/**
	 * Returns the messages for one mobile number, newest first by descending ID, then closes the
	 * database.
	 */
	public List getMessages(String mobile) {
		Cursor cur = db.rawQuery(
				"SELECT * FROM mymsg WHERE MOBILE=? ORDER BY ID DESC",
				new String[] { mobile });
		cur.moveToFirst();

		List entries = new ArrayList();
		while (!cur.isAfterLast()) {
			AddressInfo entry = new AddressInfo();
			entry.setId(cur.getString(cur.getColumnIndex("ID")));
			entry.setReceiveTime(cur.getString(cur.getColumnIndex("RECIEVEDT")));
			entry.setTitle(cur.getString(cur.getColumnIndex("TITLE")));
			entry.setContent(cur.getString(cur.getColumnIndex("CONTENT")));
			entry.setReadFlag(cur.getString(cur.getColumnIndex("READED")));
			entries.add(entry);
			cur.moveToNext();
		}
		cur.close();
		close();
		return entries;
	}

	public void close() {
		db.close();
	}

	public void setListener(SyncListener listener) {
		this.listener = listener;
	}

	public void insertMessage(String mobile, String recieveDate, String title,
			String content) {
		String sql = "insert into mymsg(MOBILE,RECIEVEDT,TITLE,CONTENT,READED)"
				+ " values (?,?,?,?,0)";
		db.execSQL(sql, new Object[] { mobile, recieveDate, title, content });
	}

	/**
	 * Stores the flag as "1" or "0" and closes the database, so this must be the last call on this
	 * store.
	 */
	public void setWifiDown(boolean isDown) {
		String down = "0";
		if (isDown) {
			down = "1";
		}
		db.execSQL("UPDATE sys SET DATA=? WHERE ID=?", new Object[] { down,
				"WIFI_DOWN" });
		close();
	}

	public void requestUpdate() {
		String ver = getDataVersion();
		String appver = AppUtils.getAppVersion(context);

		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("appver", appver));
		nameValuePairs.add(new BasicNameValuePair("dataver", ver));

		SysDataTask task = new SysDataTask(context, nameValuePairs);
		// The callback gets this store so that it can save the response into the same open
		// database.
		task.setListener(new SyncCallback(this));
		task.execute();
	}

	public void markMessageRead(String id) {
		db.execSQL("UPDATE mymsg SET READED=1 WHERE ID=?", new Object[] { id });
	}

	public void setMsgRemind(boolean remind) {
		String data = "0";
		if (remind) {
			data = "1";
		}
		db.execSQL("UPDATE sys SET DATA=? WHERE ID=?", new Object[] { data,
				"MSG_REMIND" });
		close();
	}

	/**
	 * The list always starts with a keyless catch-all entry. Each price range then gets the key
	 * "min,max", and after the last range comes an open-ended entry with the key "max,". For
	 * ranges 0–50 and 50–100 the keys are "0,50", "50,100" and "100,".
	 */
	public List getPriceOptions() {
		Cursor cur = db.rawQuery("SELECT * FROM sys WHERE ID=?",
				new String[] { "PRICE" });
		cur.moveToFirst();

		List entries = new ArrayList();
		LabeledEntry opt = new LabeledEntry();
		opt.setValue("不限");
		entries.add(opt);
		while (!cur.isAfterLast()) {
			String data = cur.getString(cur.getColumnIndex("DATA"));
			try {
				JSONArray prices = new JSONArray(data);
				for (int i = 0; i < prices.length(); i++) {
					JSONObject price = (JSONObject) prices.opt(i);
					LabeledEntry label = new LabeledEntry();
					
					label.setKey(price.getString("min") + "," + price.getString("max"));
					label.setValue(price.getString("min") + "～"
							+ price.getString("max") + "元");
					entries.add(label);
					if (i == prices.length() - 1) {
						LabeledEntry label2 = new LabeledEntry();
						
						label2.setKey(price
										.getString("max")
										+ ",");
						label2.setValue(price.getString("max")
								+ "元以上");
						entries.add(label2);
					}
				}
			} catch (JSONException e) {
				// Entries parsed before the error are kept and returned.
				e.printStackTrace();
			}
			cur.moveToNext();
		}
		cur.close();
		close();
		return entries;
	}

	public void deleteMessagesByMobile(String mobile) {
		db.execSQL("delete from mymsg WHERE MOBILE=?", new Object[] { mobile });
	}

	/**
	 * Starts with the same catch-all entry as the price list, then adds one keyless entry per
	 * comma-separated cuisine.
	 */
	public List getCuisineOptions() {
		Cursor cur = db.rawQuery("SELECT * FROM sys WHERE ID=?",
				new String[] { "CUISINE" });
		cur.moveToFirst();

		List entries = new ArrayList();
		LabeledEntry opt = new LabeledEntry();
		opt.setValue("不限");
		entries.add(opt);
		while (!cur.isAfterLast()) {
			String data = cur.getString(cur.getColumnIndex("DATA"));
			if (!data.equals("")) {
				String[] datas = data.split(",");

				for (int i = 0; i < datas.length; i++) {
					LabeledEntry label = new LabeledEntry();
					label.setValue(datas[i]);
					entries.add(label);
				}
			}
			cur.moveToNext();
		}
		cur.close();
		close();
		return entries;
	}

	public void deleteMessage(String id) {
		db.execSQL("DELETE FROM mymsg WHERE ID=?", new Object[] { id });
	}

	/**
	 * Returns the first matching row's data, or an empty string, and leaves the database open.
	 */
	public String getOptionData() {
		Cursor cur = db.rawQuery("SELECT * FROM sys WHERE ID=?",
				new String[] { "OPTION" });
		cur.moveToFirst();

		String data = "";
		while (!cur.isAfterLast()) {
			data = cur.getString(cur.getColumnIndex("DATA"));
			break;
		}
		cur.close();
		return data;
	}

	/**
	 * True when any WIFI_DOWN row holds "1"; a missing row reads as false.
	 */
	public boolean isWifiDown() {
		boolean isdown = false;
		Cursor cur = db.rawQuery("SELECT * FROM sys WHERE ID=?",
				new String[] { "WIFI_DOWN" });
		cur.moveToFirst();

		while (!cur.isAfterLast()) {
			String data = cur.getString(cur.getColumnIndex("DATA"));
			if (data.equals("1")) {
				isdown = true;
			}
			cur.moveToNext();
		}
		cur.close();
		return isdown;
	}

	public boolean isMsgRemind() {
		boolean isremind = false;
		Cursor cur = db.rawQuery("SELECT * FROM sys WHERE ID=?",
				new String[] { "MSG_REMIND" });
		cur.moveToFirst();

		while (!cur.isAfterLast()) {
			String data = cur.getString(cur.getColumnIndex("DATA"));
			if (data.equals("1")) {
				isremind = true;
			}
			cur.moveToNext();
		}
		cur.close();
		return isremind;
	}
}
