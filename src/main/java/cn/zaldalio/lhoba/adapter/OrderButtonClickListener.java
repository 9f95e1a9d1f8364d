package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.activity.OrderingActivity;
import cn.zaldalio.lhoba.model.RecordInfo;

class OrderButtonClickListener implements View.OnClickListener
{
	final OrderListAdapter adapter;
	private final RecordInfo item;

	OrderButtonClickListener(OrderListAdapter adapter, RecordInfo item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// A pre-carte (1) opens OrderingActivity directly with openType 9. Any other value first asks
		// the server for room and seat. Both paths use request code 4.
		if (item.getIsPreCarte() == 1) {
			Intent intent = new Intent(adapter.activity,OrderingActivity.class);
			intent.putExtra("shopid", item.getShopId());
			intent.putExtra("city", item.getCity());
			intent.putExtra("shopname", item.getShopName());
			intent.putExtra("carteid", item.getCarteId());
			intent.putExtra("addition", item.getAddition());
			intent.putExtra("from", 4);
			intent.putExtra("openType", 9);
			adapter.activity.startActivityForResult(intent,4);
		} else {
			adapter.requestOrderRoom(item);
		}
	}
}
