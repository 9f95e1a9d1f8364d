/*
 * Passes a list item click unchanged to the listener stored on its ListDialog. It reads the field
 * at click time, so a later setItemClickListener call still takes effect.
 */
package cn.zaldalio.lhoba.view;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickForwarder implements AdapterView.OnItemClickListener {
	final ListDialog dialog;

	ListItemClickForwarder(ListDialog dialog) {
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.dialog.itemClickListener.onItemClick(parent, view, position, id);
	}
}
