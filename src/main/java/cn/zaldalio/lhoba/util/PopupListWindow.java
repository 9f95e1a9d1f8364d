/*
 * Wraps a full-screen PopupWindow that holds a ListView filled from LabeledEntry values. Callers
 * build it, chain setItems and the listeners, then show the window obtained from getPopupWindow. A
 * tapped row's position matches the entry's index in the list given to setItems.
 */
package cn.zaldalio.lhoba.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.LabeledEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupListWindow {
	private Activity activity;
	private PopupWindow popupWindow;
	private ListView listView;

	public PopupListWindow(Activity activity) {
		this.activity = activity;
		LayoutInflater inflater = this.activity.getLayoutInflater();
		View ctntView = inflater.inflate(R.layout.pop_up_list, null);
		this.listView = (ListView) ctntView.findViewById(R.id.pop_up_list_view);

		this.popupWindow = new PopupWindow(ctntView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Focusable, with a background drawable and outside touch enabled, so a touch outside the
		// window or the back key dismisses it. On older Android versions the background is what
		// lets those dismissals happen.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(true);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public PopupListWindow setOnItemClickListener(OnItemClickListener listener) {
		// Returns this so the setup calls can be chained.
		listView.setOnItemClickListener(listener);
		return this;
	}

	public PopupListWindow setOnDismissListener(OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
		return this;
	}

	public PopupListWindow setItems(List<LabeledEntry> entry) {
		// Each entry's value goes under the "text" key, which the adapter binds to the item text
		// view. Each call replaces the adapter, and an empty list shows no rows.
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		for (LabeledEntry item : entry) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("text", item.getValue());
			datas.add(data);
		}

		SimpleAdapter adapter = new SimpleAdapter(activity, datas,
				R.layout.pop_up_item, new String[] { "text" },
				new int[] { R.id.pop_up_item_text });
		listView.setAdapter(adapter);
		return this;
	}

}
