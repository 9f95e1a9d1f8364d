/*
 * Adds one to the number in the people field on each click: the trimmed text is parsed and the sum
 * written back, e.g. " 3 " becomes "4".
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;
import android.widget.EditText;

class PlusOneClickListener implements View.OnClickListener
{
    final ReservationListAdapter owner;
    private final EditText input;

    PlusOneClickListener(ReservationListAdapter adapter, EditText enteredPeople)
    {
        super();
        this.owner = adapter;
        this.input = enteredPeople;
    }

    public void onClick(View view)
    {
        String number = input.getText().toString().trim();
        // The field must hold an integer; empty or non-numeric text makes parseInt throw
        // NumberFormatException.
        input.setText(String.valueOf(1 + Integer.parseInt(number)));
    }
}
