/*
 * Lists messages, held as AddressInfo objects, in item_message rows with title, receive time and a
 * read or unread badge. Each row's delete label opens a ConfirmDialog; confirming deletes the
 * message through DataStore and asks the hosting MyMessageActivity to refresh, so the context must
 * be that activity. markRead changes only the in-memory flag, and callers refill the list with
 * clear and addItems.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.MyMessageActivity;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.model.AddressInfo;
import cn.zaldalio.lhoba.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息对象适配器，用于消息列表
 */
public class MessageAdapter extends BaseAdapter {
	Context context;
	private List items;
	private Map readStates = new HashMap();

	public MessageAdapter(Context context, List items) {
		this.context = context;
		// A null list is replaced by an empty one, so later calls need no null checks.
		if (items == null) {
			this.items = new ArrayList();
		} else {
			this.items = items;
		}
	}

	/**
	 * 绑定消息数据
	 * 
	 * @param view
	 *            消息列表行
	 * @param message
	 *            待绑定的Message对象
	 */
	private void bindMessage(View view, final AddressInfo message) {
		TextView txtTitle = (TextView) view.findViewById(R.id.lblTitle);
		txtTitle.setText(message.getTitle());

		TextView lblTime = (TextView) view.findViewById(R.id.lblTime);
		lblTime.setText(message.getReceiveTime());

		final TextView txtStatus = (TextView) view.findViewById(R.id.lblStatus);

		// The read flag: "1" means read, and any other value shows as unread.
		// It must not be null.
		if (message.getReadFlag().equals("1")) {
			txtStatus.setText("已读");
			// Read messages get the sbutton_unused background and unread ones b_button, so the
			// badge look follows the flag.
			txtStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sbutton_unused));
		} else {
			txtStatus.setText("未读");
			txtStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.b_button));
		}
		// 删除按钮
		TextView lblDel = (TextView) view.findViewById(R.id.lblDel);
		lblDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConfirmDialog confirmDiaHolder = new ConfirmDialog(context,
						"提示", context.getResources().getString(
								R.string.message_delete_info));
				confirmDiaHolder
						.setCancelListener(new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				confirmDiaHolder
						.setConfirmListener(new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 删除消息，并刷新列表
								DataStore dataStore = new DataStore(context);
								dataStore.deleteMessage(message.getId());
								dataStore.close();
								((MyMessageActivity) context)
										.refreshMessages();
								dialog.dismiss();
							}
						});
				confirmDiaHolder.show();
			}
		});
	}

	/**
	 * 返回数据列表
	 * 
	 * @return
	 */
	public List getItems() {
		// Returns the live list, not a copy; changes made through it show up in the adapter.
		return this.items;
	}

	/**
	 * 标记消息为已读
	 * 
	 * @param id
	 *            消息的Id，用于在内存中表标记
	 */
	public void markRead(String id) {
		// Every message with a matching id is updated, not only the first; ids must not be null,
		// and rows change only once the list is redrawn.
		for (AddressInfo msg : (List<AddressInfo>) this.items) {
			if (msg.getId().equals(id)) {
				msg.setReadFlag("1");
			}
		}
	}

	/**
	 * 增加多项
	 * 
	 * @param items
	 *            待增加的数据
	 */
	public void addItems(List items) {
		// Adds to the same list the caller passed in, so that list grows too.
		this.items.addAll(items);
	}

	/**
	 * 移出所有数据
	 */
	public void clear() {
		if (this.items != null) {
			this.items.clear();
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		AddressInfo message = (AddressInfo) this.items.get(index);

		// A recycled row gets every field and the delete listener rebound, so no earlier message's
		// handler stays attached.
		if (view == null) {
			view = View.inflate(context, R.layout.item_message, null);
		}

		bindMessage(view, message);
		return view;
	}

}
