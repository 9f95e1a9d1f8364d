/*
 * Shows LabeledEntry values as plain text rows inflated from item_text, reusing recycled rows when
 * the list offers them.
 */
package cn.zaldalio.lhoba.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.LabeledEntry;

import java.util.List;

/**
 * 一般列表框适配器，接受一个List作为参数，自动生成以标签为Text的列表项
 */
public class TextAdapter extends ArrayAdapter<LabeledEntry> {
	List<LabeledEntry> items = null;
	Activity activity = null;

	public TextAdapter(Activity activity, List<LabeledEntry> items,
			ListView lstView) {
		super(activity, 0, items);
		this.items = items;
	}

	public View getView(int index, View view, ViewGroup parent) {
		// The constructor's Activity is the adapter's context and supplies the layout inflater;
		// the label here is lblText, not the text_item used by the grid adapters.
		activity = (Activity) this.getContext();
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.item_text,
					null);
		}
		TextView text = (TextView) view.findViewById(R.id.lblText);
		text.setText(this.getItem(index).getValue());
		return view;
	}
}
