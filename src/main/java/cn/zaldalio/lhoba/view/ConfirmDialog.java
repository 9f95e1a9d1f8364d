/*
 * Shows a two-button dialog whose layout, title and content are fixed at construction, and whose
 * button texts and listeners can be set afterwards. onCreate inflates the layout and routes both
 * buttons to this class's onClick. onClick passes each tap to the matching listener as
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The button texts are applied only in onCreate, so
 * setConfirmText and setCancelText must be called before the dialog is first shown.
 */
package cn.zaldalio.lhoba.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;

/**
 * 标题、内容加确认/取消按钮的对话框。没有设置监听的按钮只关闭对话框。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;
	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	private final int layoutId;

	public ConfirmDialog(Context context, String title, String content) {
		this(context, R.layout.layout_confirm_dialog, title, content);
	}

	/** layoutId 要有 lblTitle1、lblContent、confirm_btn、cancel_btn */
	public ConfirmDialog(Context context, int layoutId, String title, String content) {
		super(context, R.style.dialogStyle);
		this.layoutId = layoutId;
		this.title = title;
		this.content = content;
	}

	public void setConfirmText(String text) {
		this.confirmText = text;
	}

	public void setCancelText(String text) {
		this.cancelText = text;
	}

	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		this.confirmListener = listener;
	}

	public void setCancelListener(DialogInterface.OnClickListener listener) {
		this.cancelListener = listener;
	}

	public void onClick(View view) {
		// Any view other than confirm_btn counts as cancel, so both buttons share this single
		// handler.
		boolean confirm = view.getId() == R.id.confirm_btn;
		DialogInterface.OnClickListener listener = confirm ? this.confirmListener : this.cancelListener;
		// When a listener is set, the dialog stays open unless that listener closes it; cancel is
		// called only when no listener exists.
		if(listener != null) {
			listener.onClick(this, confirm ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
		} else {
			this.cancel();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.layoutId);
		Button confirmButton = (Button)this.findViewById(R.id.confirm_btn);
		Button cancelButton = (Button)this.findViewById(R.id.cancel_btn);
		confirmButton.setOnClickListener(this);
		// Both buttons get the same fixed color int, which overrides any text color the layout
		// gives them.
		confirmButton.setTextColor(-14774017);
		if(this.confirmText != null) {
			confirmButton.setText(this.confirmText);
		}

		cancelButton.setOnClickListener(this);
		cancelButton.setTextColor(-14774017);
		if(this.cancelText != null) {
			cancelButton.setText(this.cancelText);
		}

		// An empty title or content leaves whatever text the layout already has in lblTitle1 or
		// lblContent.
		if(!this.title.equals("")) {
			((TextView)this.findViewById(R.id.lblTitle1)).setText(this.title);
		}

		if(!this.content.equals("")) {
			((TextView)this.findViewById(R.id.lblContent)).setText(this.content);
		}
	}
}
