/*
 * Dialog that shows a title and content text with one confirm button that cancels it; the
 * constructor stores the strings and onCreate writes them into the layout.
 */
package cn.zaldalio.lhoba.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;

public class PayInfoDialog extends Dialog implements View.OnClickListener {

	private Button confirmButton;
	private String title;
	private String content;
	Context context;
	int layoutId;

	public PayInfoDialog(Context context, String title, String content) {
		super(context, R.style.dialogStyle);
		this.title = "";
		this.content = "";
		this.context = context;
		this.layoutId = R.layout.pay_info_dialog;
		this.title = title;
		this.content = content;
	}

	public void onClick(View view) {
		// Only the confirm button uses this listener, so any click here closes the dialog.
		this.cancel();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.layoutId);
		this.confirmButton = (Button)this.findViewById(R.id.confirm_btn);
		// Title and content are written even when empty, which clears the layout's text.
		this.confirmButton.setOnClickListener(this);
		((TextView)this.findViewById(R.id.lblTitle1)).setText(this.title);
		((TextView)this.findViewById(R.id.lblContent)).setText(this.content);
	}
}
