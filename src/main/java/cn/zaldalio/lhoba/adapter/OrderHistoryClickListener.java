/*
 * Handles clicks for one order-history row by switching on the clicked view's id. The shop name
 * opens BusinessInfoActivity. Evaluation opens BusinessEvalAddActivity with request code 0, and
 * details opens OrderFoodListActivity with request code 1. Both go through the adapter's activity,
 * so its onActivityResult sees those codes. Pay, the two icons and the status image call the
 * adapter's loadDishes, loadCarteDetail and loadPayInfo. Any other id falls to the empty default.
 */
package cn.zaldalio.lhoba.adapter;

import android.content.Intent;
import android.view.View;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.BusinessEvalAddActivity;
import cn.zaldalio.lhoba.activity.BusinessInfoActivity;
import cn.zaldalio.lhoba.activity.OrderFoodListActivity;
import cn.zaldalio.lhoba.model.ListingDetail;

class OrderHistoryClickListener implements View.OnClickListener {
	final OrderHistoryAdapter adapter;
	private final ListingDetail order;

	OrderHistoryClickListener(OrderHistoryAdapter orderHistoryAdapter,
			ListingDetail order) {
		this.adapter = orderHistoryAdapter;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lblName: {
			Intent intent = new Intent(adapter.activity,
					BusinessInfoActivity.class);
			intent.putExtra("shopid", order.getShopId());
			intent.putExtra("city", order.getCity());
			adapter.activity.startActivity(intent);
			break;
		}
		case R.id.btnEvaluation: {
			Intent intent = new Intent(adapter.activity,
					BusinessEvalAddActivity.class);
			intent.putExtra("target", 2);
			intent.putExtra("shopid", order.getShopId());
			intent.putExtra("shopname", order.getShopName());
			// The orderid extra carries the carte id, not getOrderId().
			intent.putExtra("orderid", order.getCarteId());
			intent.putExtra("city", order.getCity());
			intent.putExtra("type", "1");
			adapter.activity.startActivityForResult(intent, 0);
			break;
		}
		// 支付
		case R.id.btnPay:
			// Pay sends a dish-list request rather than opening an activity. What happens next
			// depends on OrderPaymentCallback.
			adapter.loadDishes(order);
			break;
		case R.id.preCarteIcon:
		// Both icons share one case and both load the carte detail for this order.
		case R.id.reservationIcon:
			adapter.loadCarteDetail(order);
			break;
		case R.id.imgStatus: {
			adapter.loadPayInfo(order);
			break;
		}
		case R.id.btnDetail: {
			Intent intent = new Intent(adapter.activity,
					OrderFoodListActivity.class);
			intent.putExtra("shopid", order.getShopId());
			intent.putExtra("city", order.getCity());
			intent.putExtra("carteid", order.getCarteId());
			// Passes addition as the raw string. Only OrderHistoryAdapter.getView parses it as an
			// integer.
			intent.putExtra("addition", order.getAddition());

			intent.putExtra("orderid", order.getOrderId());
			intent.putExtra("shopname", order.getShopName());
			intent.putExtra("status", order.getStatus());
			intent.putExtra("seat", order.getRoom());
			intent.putExtra("people", order.getPeople());
			intent.putExtra("isprecarte", order.getIsComment());
			intent.putExtra("mealtime", order.getDate() + " "
					+ order.getTime());
			// The "from" extra is added only when getIsPreCarte() is 1, the same rule that shows the
			// pre-carte icon. Otherwise it is absent.
			if (1 == order.getIsPreCarte()) {
				intent.putExtra("from", 9);
			}

			adapter.activity.startActivityForResult(intent, 1);
			break;
		}
		default: {
		}
		}
	}

}
