/*
 * Lists the user's cartes in a pull-to-refresh list, either history or unpaid, chosen by the
 * "hiskbn" extra ("0" for history, anything else for unpaid). onCreate inflates the layout into
 * contentView before calling setupViews, because the list is looked up through contentView; it
 * then loads the first page. loadOrders sends the session's city and user, the shared offset and
 * the kind, and a HistoryCallback receives the reply together with the requested state. Results
 * from other screens either reload from offset 1 or mark or drop one carte locally by its id.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldalio.lhoba.GuideListActivity;
import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.OrderHistoryAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.ListingDetail;
import cn.zaldalio.lhoba.net.OrderListHandler;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderHistoryActivity extends Activity implements
		View.OnClickListener {

	OrderHistoryAdapter historyAdapter; 
	PullToRefreshListView pullListView;
	private View contentView;
	LinearLayout emptyLayout;

	// State : 1->Ordered 2->Cancelled.
	private final String stateNormal = "1";
	private final String stateCancelled = "2";

	private boolean isFirstLoad = true;

	/**
	 * Stays "0" when the extra is absent, which gives the history title and sends hiskbn=0.
	 */
	private String historyKind = "0"; // 0 history, otherwise unpaid.
	/**
	 * The state is not sent to the server; it only reaches the callback.
	 */
	final void loadOrders(final String state) {
		 

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		param.add(new BasicNameValuePair("userid", App.session.getUserId()));

		param.add(new BasicNameValuePair("offset", Integer.toString(offset)));
		param.add(new BasicNameValuePair("hiskbn", this.historyKind));

		OrderListHandler handler = new OrderListHandler(this,
				App.SMethod.sHistoryCarte, param);
		handler.setListener(new HistoryCallback(this, state));
		handler.execute();
	}

	private void setupViews() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("hiskbn")) {
			historyKind = bundle.getString("hiskbn");
		}

		TextView txtTitle = (TextView) findViewById(R.id.textViewTitle);
		TextView txtBack = (TextView) findViewById(R.id.textViewBack);
		if ("0".equals(historyKind)) {
			txtTitle.setText("历史点菜");
		} else {
			txtTitle.setText("未支付账单");
		}

		txtBack.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.layNone);
		 
		
		// contentView must already be inflated by onCreate, or this lookup fails.
		pullListView = (PullToRefreshListView)contentView.findViewById(R.id.lstOrder);
		//If reach bottom, pull up loading.
		//If top, pull down to refresh.
		pullListView.setMode(Mode.BOTH);
		historyAdapter = new OrderHistoryAdapter(this  , null);
		pullListView.setAdapter(historyAdapter);
		pullListView.setOnRefreshListener(new RefreshListener(this));
		
		 

		// Runs after the list is set up, so the guide opens over a ready screen.
		showGuideOnce();

	}


	/**
	 * Matches on getCarteId(), and the last match wins. With no match, remove(null) leaves the list
	 * unchanged unless it holds a null.
	 */
	private void removeOrder(String id) {
		ListingDetail toDelete = null;
		List<ListingDetail> listItem = historyAdapter.getItems();
		for (ListingDetail detail : listItem) {
			if (id.equals(detail.getCarteId())) {
				toDelete = detail;
			}
		}

		historyAdapter.getItems().remove(toDelete);
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Every entry whose carte id matches gets status "2", whereas removeOrder drops only the last
	 * match.
	 */
	private void markOrderCancelled(String id) {
		List<ListingDetail> listItem = historyAdapter.getItems();
		for (ListingDetail detail : listItem) {
			if (id.equals(detail.getCarteId())) {
				detail.setStatus(this.stateCancelled);
			}
		}

		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * Starts at 1 for the first page, and every full reload sets it back to 1.
	 */
	int offset = 1;

	// Shows the list guide only the first time.
	public void showGuideOnce() {
		SharedPreferences sp = this.getSharedPreferences("shoudShowGuide",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String keyListGuide = "shoudOrderHistoryListGuide";
		// Defaults to true, so the guide shows on the first call; the flag is saved as false
		// before the guide starts, so later calls skip it.
		boolean shouldShowGuide = sp.getBoolean(keyListGuide, true);
		if (shouldShowGuide) {
			editor.putBoolean(keyListGuide, false);
			editor.commit();

			Intent guideIntent = new Intent(this, GuideListActivity.class);
			startActivity(guideIntent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = View.inflate(this, R.layout.activity_order_history, null);
		setContentView(contentView);
		
		setupViews();

		loadOrders(stateNormal);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and the request code are checked separately, so a single return can
		// trigger actions from both switches.
		switch (resultCode) {
		case 0: {
			// If cancel...data is null.
			if (data != null) {
				offset = 1;
				loadOrders(this.stateNormal);
			}
			break;
		}
		case 1: {
			
			if(resultCode == 1)
			{
				offset = 1;
			    loadOrders(this.stateNormal);
			}
			
			break;
		}
		case 11: {
			// This case assumes data is present and carries "carteid".
			Bundle bundle = data.getExtras();
			String id = bundle.getString("carteid");
			// The history view keeps the entry and shows it as cancelled, while the unpaid view
			// removes it.
			if ("0".equals(this.historyKind)) {
				markOrderCancelled(id);
			} else {
				removeOrder(id);
			}
			break;
		}
		
		}

		switch (requestCode) {
		// Request 10 reloads from the first page whatever its result code, in addition to any
		// reload started above.
		case 10: {
			 offset = 1;
			 loadOrders( this.stateNormal);
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textViewBack: {
			finish();
			break;

		}
		default: {
			break;
		}
		}
	}
}
