/*
 * Dialog that shows a list of items in a ListView through TextAdapter, with an optional title, and
 * passes item clicks to a listener the caller sets. onCreate builds everything: it sets the
 * layout, attaches the adapter and a ListItemClickForwarder, fills in the title and sizes the
 * window. The context is cast to Activity there, so it must be an Activity.
 */
package cn.zaldalio.lhoba.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.TextAdapter;

import java.util.List;

public class ListDialog extends Dialog implements View.OnClickListener {

	private String title;
	/**
	 * Raw list handed straight to TextAdapter; the dialog holds the caller's reference.
	 */
	private List items;
	Context context;
	/**
	 * Defaults to layout_list. A custom layout must still contain lstItem, and textViewTitle when
	 * a title is given.
	 */
	int layoutId;
	AdapterView.OnItemClickListener itemClickListener;

	public ListDialog(Context context, String title, List items) {
		super(context, R.style.dialogStyle);
		this.title = "";
		this.context = context;
		this.layoutId = R.layout.layout_list;
		this.title = title;
		this.items = items;
	}

	public ListDialog(Context context, String title, List items, int layoutId) {
		super(context, R.style.dialogStyle);
		this.title = "";
		this.context = context;
		this.layoutId = layoutId;
		this.title = title;
		this.items = items;
	}

	/**
	 * Must be set before the first item click, because the forwarder calls this field without a
	 * null check.
	 */
	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void onClick(View view) {
		view.getId();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.layoutId);
		ListView lstItems = (ListView)this.findViewById(R.id.lstItem);
		TextAdapter adapter = new TextAdapter((Activity)this.context, this.items, lstItems);
		lstItems.setAdapter(adapter);
		lstItems.setOnItemClickListener(new ListItemClickForwarder(this));
		// An empty title leaves textViewTitle with whatever text the layout gives it.
		if(!this.title.equals("")) {
			((TextView)this.findViewById(R.id.textViewTitle)).setText(this.title);
		}

		// Make the dialog 80% of the screen width
		Window dialogWindow = this.getWindow();
		Display display = ((Activity)this.context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// For example, a display 1080 pixels wide gives a dialog width of 864; the cast drops any
		// fraction.
		params.width = (int)(display.getWidth() * 0.8D);
		dialogWindow.setAttributes(params);
		adapter.notifyDataSetChanged();
	}
}
