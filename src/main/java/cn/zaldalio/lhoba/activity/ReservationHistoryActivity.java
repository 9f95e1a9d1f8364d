/*
 * Shows the user's past reservations in a pull-to-refresh list fed by paged server requests.
 * onCreate inflates the layout into rootView, wires the list and adapter, then requests the first
 * page. Refresh gestures, the near-bottom scroll check and a cancelled child result that carries
 * data all lead back to loadHistory or a load task. The offset field is the page cursor these
 * paths share, and the result callback is told which kind of load produced the data.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.ReservationHistoryAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.OrderListTask;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReservationHistoryActivity extends Activity implements OnClickListener,OnScrollListener, OnItemClickListener{

	ReservationHistoryAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Gate for scroll-triggered loading: onScroll starts a load only while this is false, and sets
	 * it to true when it does.
	 */
	boolean canLoad = true;
	/**
	 * Page cursor sent as "offset"; reset to 1 for a fresh load.
	 */
	int offset = 1;
	private final String typeFirst = "1";//首次加载
	private final String typeSecond = "2";//二次加载
	
	
	private View rootView;
	private Activity context;
	
	/**
	 * 初始化UI
	 */
	private void initView() {
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView back = (TextView) findViewById(R.id.textViewBack);
		title.setText("历史预约");
		back.setOnClickListener(this);
		
		// Found through rootView, so onCreate must assign rootView before calling initView.
		listView = (PullToRefreshListView) rootView.findViewById(R.id.lstReservation);
		// BOTH enables pulling from the top and from the bottom; ReservationHistoryRefreshListener
		// receives both gestures.
		listView.setMode(Mode.BOTH);
		adapter = new ReservationHistoryAdapter(this,null);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ReservationHistoryRefreshListener(this));
	}
	
	
	/**
	 * Sends regcity, userid, city and the current offset. whichDown is passed unchanged to
	 * ReservationHistoryResultCallback.
	 */
	final void loadHistory(String whichDown) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("regcity",App.session
				.getRegCity()));
		paramList.add(new BasicNameValuePair("userid", App.session.getUserId()));
		paramList.add(new BasicNameValuePair("offset", Integer.toString(offset)));
		paramList.add(new BasicNameValuePair("city", App.session.getCityId()));
		OrderListTask task = new OrderListTask(
				this,
				App.SMethod.sHistoryOrderCarte, paramList);
		task.setListener(new ReservationHistoryResultCallback(this,whichDown));
		task.execute();	
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED with a non-null data intent reloads from page 1; requestCode is not
		// checked.
		switch (resultCode) {
		case Activity.RESULT_CANCELED:
			if (data != null) {
				offset = 1;
				loadHistory(typeFirst);
				
			}
			break;
		default:
			break;
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			finish();
			break;
		default:
			break;
		}		
	}
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_reservation_history,
				null);
		setContentView(rootView);
		initView();
		// The initial load passes an empty whichDown rather than typeFirst.
		loadHistory("");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Clicks on the footer view do nothing; any other row opens BusinessInfoActivity with no
		// extras.
		switch (view.getId()) {
		case R.id.foot_view:
			break;
		default:
			Intent intent = new Intent(context,
					BusinessInfoActivity.class);
			startActivity(intent);
			break;
		}
		
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// True when the last visible row is within one row of the end. Example: 20 items, first
		// visible 12, 7 visible gives 20 <= 20, so a load may start.
		if (totalItemCount <= firstVisibleItem + visibleItemCount + 1) {
			if (!canLoad) {
				canLoad = true;
				new ReservationHistoryLoadTask(this).execute(offset);
			}
		}
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	
}
