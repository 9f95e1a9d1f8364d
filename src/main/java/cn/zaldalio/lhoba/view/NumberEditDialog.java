/*
 * Dialog with a title, content text, confirm and cancel buttons, and a number field between minus
 * and plus images. The ResultBean item's getIsNumDec picks the mode: 0 means whole numbers and any
 * other value means decimals. The field's keyboard, its initial text, the step listeners and
 * InputWatcher all read that flag through the package-private item field. onCreate sets the
 * layout, configures the buttons and labels, then calls initNumberInput, which needs the content
 * view to exist already.
 */
package cn.zaldalio.lhoba.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.model.ResultBean;

public class NumberEditDialog extends Dialog implements View.OnClickListener {
	private Button confirmButton;
	private Button cancelButton;
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener cancelListener;
	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	/**
	 * When false, the cancel button is set to GONE and takes no space in the layout.
	 */
	private boolean cancelVisible;
	/**
	 * Receives clicks on views other than the two buttons, when such views use this dialog as
	 * their listener.
	 */
	private ViewClickCallback clickCallback;
	Context context;
	int layoutId;
	/**
	 * Shared with DecreaseClickListener, IncreaseClickListener and InputWatcher, which read its
	 * decimal flag on every event.
	 */
	ResultBean item;

	public NumberEditDialog(Context context, String title, String content, ResultBean item) {
		super(context, R.style.dialogStyle);
		// Defaults applied before the arguments: empty texts mean onCreate keeps the layout's own
		// labels.
		this.title = "";
		this.content = "";
		this.confirmText = "";
		this.cancelText = "";
		this.cancelVisible = true;
		this.context = context;
		this.layoutId = R.layout.layout_new_info_dialog;
		this.title = title;
		this.content = content;
		this.item = item;
	}

	private void bindTextWatcher(EditText ele) {
		ele.addTextChangedListener(new InputWatcher(this, ele));
	}

	public void initNumberInput() {
		ImageView ivDecrease = (ImageView)this.findViewById(R.id.decrease);
		ImageView ivAdd = (ImageView)this.findViewById(R.id.add);
		EditText tvNumber = (EditText)this.findViewById(R.id.number);
		if(this.item.getIsNumDec().intValue() == 0) {
			tvNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Whole-number mode shows the value with no decimal part, e.g. 3 as "3"; decimal mode
			// below shows it as "3.0".
			tvNumber.setText(Integer.valueOf(this.item.getNum()).toString());
		} else {
			tvNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			tvNumber.setText(Float.valueOf(this.item.getNum()).toString());
		}

		// The watcher is added after the initial setText, so the starting value never goes through
		// the validator.
		this.bindTextWatcher(tvNumber);
		ivDecrease.setOnClickListener(new DecreaseClickListener(this, tvNumber));
		// Both step buttons edit the same field through setText, so their results pass through the
		// watcher too.
		ivAdd.setOnClickListener(new IncreaseClickListener(this, tvNumber));
	}

	public void setConfirmListener(DialogInterface.OnClickListener listener) {
		this.confirmListener = listener;
	}

	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.cancel_btn:
				// A set listener replaces the default cancel(), and the listener is then
				// responsible for closing the dialog.
				if(this.cancelListener != null) {
					this.cancelListener.onClick(this, BUTTON_POSITIVE);
				} else {
					this.cancel();
				}
				break;
			case R.id.confirm_btn:
				// Confirm works the same way: with a listener set, the dialog stays open unless
				// the listener closes it.
				if(this.confirmListener != null) {
					this.confirmListener.onClick(this, BUTTON_POSITIVE);
				} else {
					this.cancel();
				}
				break;
			default:
				// Any other id goes to the optional view callback; with no callback set, the click
				// is ignored.
				if(this.clickCallback != null) {
					this.clickCallback.onViewClicked(view);
				}
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(this.layoutId);
		this.confirmButton = (Button)this.findViewById(R.id.confirm_btn);
		this.cancelButton = (Button)this.findViewById(R.id.cancel_btn);
		// Custom button labels apply only when non-empty; otherwise the layout text stays.
		if(!this.confirmText.equals("")) {
			this.confirmButton.setText(this.confirmText);
		}

		if(!this.cancelText.equals("")) {
			this.cancelButton.setText(this.cancelText);
		}
		this.cancelButton.setVisibility(this.cancelVisible?View.VISIBLE:View.GONE);
		// Both buttons get the same fixed ARGB text color, overriding the layout's color.
		this.confirmButton.setTextColor(-14774017);
		this.cancelButton.setTextColor(-14774017);
		this.confirmButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
		// An empty title or content leaves the layout's text in place.
		if(!this.title.equals("")) {
			((TextView)this.findViewById(R.id.lblTitle1)).setText(this.title);
		}

		if(!this.content.equals("")) {
			((TextView)this.findViewById(R.id.lblContent)).setText(this.content);
		}

		// Must come after setContentView, since it looks up the number field and step images in
		// this layout.
		this.initNumberInput();
	}
}
