package cn.zaldalio.lhoba.activity;

import cn.zaldalio.lhoba.view.sortlistview.LetterChangeListener;

class SideBarListener implements LetterChangeListener {
	final CityListActivity activity;

	SideBarListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the letter is used. -1 means that section has no city, and
		// the list stays where it is. The GPS header is row 0, so the adapter's row is one lower.
		int position = activity.adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			activity.cityListView.setSelection(position + 1);
		}
	}
}
