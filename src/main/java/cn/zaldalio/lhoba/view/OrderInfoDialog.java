/*
 * Dialog that shows an order's title, addition, room, date and time in fixed labels, with one
 * confirm button that cancels it. The constructor stores the strings, and onCreate sets the layout
 * and writes all five labels.
 */
package cn.zaldalio.lhoba.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;

public class OrderInfoDialog extends Dialog implements View.OnClickListener {

	private Button confirmButton;
	private String title;
	private String addition;
	private String room;
	private String date;
	private String time;
	Context context;
	int layoutId;

	public OrderInfoDialog(Context context, String title, String addition, String room, String date, String time) {
		super(context, R.style.dialogStyle);
		this.title = "";
		this.addition = "";
		this.room = "";
		this.date = "";
		this.time = "";
		this.context = context;
		this.layoutId = R.layout.order_info_dialog;
		this.title = title;
		// Concatenating with "" turns a null argument into the text "null" instead of leaving the
		// field null. The title is not treated this way.
		this.addition = addition + "";
		this.room = room + "";
		this.date = date + "";
		this.time = time + "";
	}

	public void onClick(View view) {
		// Only the confirm button is registered, so any click here closes the dialog.
		this.cancel();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.layoutId);
		this.confirmButton = (Button)this.findViewById(R.id.confirm_btn);
		// The five labels below are set unconditionally, so an empty string clears that label's
		// layout text.
		this.confirmButton.setOnClickListener(this);
		((TextView)this.findViewById(R.id.lblTitle1)).setText(this.title);
		((TextView)this.findViewById(R.id.carteAddition)).setText(this.addition);
		((TextView)this.findViewById(R.id.room)).setText(this.room);
		((TextView)this.findViewById(R.id.date)).setText(this.date);
		((TextView)this.findViewById(R.id.time)).setText(this.time);
	}
}
