/*
 * Handles the server reply to a data sync. It writes the reply's fields into the DataStore's
 * shared database, then closes that database and notifies the store's listener.
 */
package cn.zaldalio.lhoba.database;

import java.util.List;

import cn.zaldalio.lhoba.net.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

class SyncCallback implements ResultListener {

	final DataStore store;

	SyncCallback(DataStore store) {
		this.store = store;
	}

	@Override
	public void onResult(List results) {
		try {
			JSONObject syscontent = ((JSONObject) results.get(0));
			String status = syscontent.getString("status");
			// Only status "1" saves anything. DATAVER is written last, so if an earlier field is
			// missing the old version stays and the next request still sends it.
			if (status.equals("1")) {
				store.saveCityList(syscontent.getString("citylist"));
				store.setSysValue("CUISINE", syscontent.getString("cuisine"));
				store.setSysValue("PRICE", syscontent.getString("price"));
				store.setSysValue("OPTION", syscontent.getString("option"));
				store.setSysValue("AD", syscontent.getString("ad"));
				store.setSysValue("DATAVER", syscontent.getString("dataver"));
				store.synced = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Also after a missing field: the database is closed and the listener called.
			store.db.close();
			if (store.listener != null) {
				store.listener.onSyncComplete();
			}
		}
	}

}
