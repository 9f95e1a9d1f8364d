/*
 * Lowers the person count held in an EditText by one, with a floor of one.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;
import android.widget.EditText;

class PersonCountDecrementListener implements View.OnClickListener {
    final  ReservationListAdapter adapter;
    private final EditText input;

    PersonCountDecrementListener( ReservationListAdapter adapter,  EditText input) {
        this.adapter=adapter;
        this.input = input;
    }

    public void onClick(View view) {
        // Non-numeric text, including an empty field, makes parseInt throw NumberFormatException.
        // For example, "3" becomes 2, and "1" gives 0, which is raised back to 1.
        Integer count = Integer.parseInt(input.getText().toString().trim()) - 1;
        // never go below one person
        if (count.intValue() <= 0)
            count = Integer.valueOf(1);
        input.setText(String.valueOf(count));
    }
}
