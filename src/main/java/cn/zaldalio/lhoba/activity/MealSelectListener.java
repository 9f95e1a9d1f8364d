/*
 * Fills the reservation form from the meal tapped in the list dialog, whose entries hold the meal
 * name as value and its default time as key, then closes that dialog.
 */
package cn.zaldalio.lhoba.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.view.ListDialog;

import java.util.List;

/**
 * Puts the chosen meal and its default time into the form and closes the list.
 */
class MealSelectListener implements AdapterView.OnItemClickListener {
	final ReservationActivity activity;
	private final List<LabeledEntry> meals;
	private final ListDialog dialog;

	MealSelectListener(ReservationActivity activity, List<LabeledEntry> meals, ListDialog dialog) {
		this.activity = activity;
		this.meals = meals;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the meals list given at construction.
		LabeledEntry meal = meals.get(position);
		activity.dinnerView.setText(meal.getValue());
		activity.timeView.setText(meal.getKey());
		dialog.dismiss();
	}
}
