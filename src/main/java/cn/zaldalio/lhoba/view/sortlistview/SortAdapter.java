/*
 * Adapter over a raw list of CityItem that shows each name, with a letter header shown only on the
 * first row of each letter. Groups come out right when the list is sorted by sortLetters, as
 * PinyinComparator does.
 */
package cn.zaldalio.lhoba.view.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行上方显示字母。
 */
public class SortAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Raw list: getView and getPositionForSection cast its elements to CityItem, and updateList
	 * replaces it as a whole.
	 */
	private List list;

	public SortAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	/** 换成过滤后的列表 */
	public void updateList(List list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** 首字母为 section 的第一行，没有则 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// Compares the first char of sortLetters with section as an int code, so callers pass
			// a char such as 'B'. This is a linear scan that returns the first match.
			if (((CityItem) list.get(i)).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses only rows that this method built, where child 0 is the letter header and child 1
		// is the name.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView letter = new TextView(context);
			letter.setBackgroundColor(Color.LTGRAY);
			letter.setPadding(padding, padding / 4, padding, padding / 4);
			TextView name = new TextView(context);
			name.setTextColor(Color.BLACK);
			name.setPadding(padding, padding, padding, padding);
			row.addView(letter);
			row.addView(name);
		}
		CityItem city = (CityItem) list.get(position);
		TextView letter = (TextView) row.getChildAt(0);
		letter.setText(city.getSortLetters());
		// The header shows only when this row is the first with its letter; for example, in a list
		// of Beijing and Baoding, both with B, only position 0 shows it.
		boolean first = position == getPositionForSection(city.getSortLetters().charAt(0));
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		((TextView) row.getChildAt(1)).setText(city.getName());
		return row;
	}
}
