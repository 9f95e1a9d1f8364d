/*
 * Rewrites the watched amount field as the user types. onTextChanged applies three checks in order
 * to the new text, and each rewrite writes its result back into the EditText with the cursor at
 * the end. The before and after callbacks do nothing.
 */
package cn.zaldalio.lhoba.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the amount input to at most one decimal digit, prefixes a lone "."
 * with "0" and drops digits typed after a leading "0".
 */
class DecimalTextWatcher implements TextWatcher
{

    final ReservationListAdapter owner;
    private final EditText input;

    DecimalTextWatcher(ReservationListAdapter adapter, EditText enteredAmount)
    {
        super();
        this.owner = adapter;
        this.input = enteredAmount;
    }

    public void afterTextChanged(Editable editable)
    {

    }

    public void beforeTextChanged(CharSequence text,
                                  int start, int count, int after)
    {

    }

    public void onTextChanged(CharSequence text,
                              int start, int before, int count)
    {
        // The count of characters after the first "." is compared with one, e.g. "12.345" has
        // length 6 and "." at index 2, giving 6 - 1 - 2 = 3 > 1, so it is cut to index 2 + 2 and
        // becomes "12.3".
        if (text.toString().contains(".")
                && text.length()
                - 1
                - text.toString().indexOf(".") > 1)
        {
            text = text
                    .toString()
                    .subSequence(
                            0,
                            text.toString().indexOf(
                                    ".") + 2);
            // setText fires this watcher again with the shortened text, which then passes this
            // check.
            input.setText(text);
            input.setSelection(text.length());
        }
        // A lone "." becomes "0.", with the cursor after the ".".
        if (text.toString().trim().substring(0)
                .equals("."))
        {
            text = "0" + text;
            input.setText(text);
            input.setSelection(text.length());
        }

        // A leading "0" followed by anything other than "." is cut back to "0", e.g. "05" becomes
        // "0" while "0.5" stays.
        if (text.toString().startsWith("0")
                && text.toString().trim().length() > 1)
        {
            if (!text.toString()
                    .substring(1, 2).equals("."))
            {
                input.setText(text
                        .subSequence(0, 1));
                input.setSelection(1);
            }
        }
    }
}
