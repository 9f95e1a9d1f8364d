/*
 * Lists the businesses the logged-in user follows in a pull-to-refresh list that can be pulled at
 * either end. loadConcerns builds the request from App.session data plus pageOffset and runs a
 * CollectListHandler. Its results go to a ConcernDataCallback, which receives the refresh flag
 * passed in. ConcernRefreshListener is registered on the list for pull gestures, and onCreate
 * makes the first load with an empty flag.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.BusinessListAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.CollectListHandler;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MyConcernActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	// View
	private View rootView;
	/**
	 * Package-visible, like the adapter and pageOffset, so the listener and callback classes in
	 * this package can reach them.
	 */
	PullToRefreshListView concernList;
	BusinessListAdapter concernAdapter;

	// data
	private final String valueOne = "1";
	private final String valueTwo = "2";
	/**
	 * Page index sent as "offset"; it starts at 1.
	 */
	int pageOffset = 1;

	// Other
	private Activity hostActivity;

	private void initList() {
		// action bar
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		TextView backBtn = (TextView) findViewById(R.id.textViewBack);
		textViewTitle.setText("我的关注");
		backBtn.setOnClickListener(this);

		// listview and adapter
		concernList = (PullToRefreshListView) rootView
				.findViewById(R.id.lstConcern);
		// Mode.BOTH lets the list fire refresh events from both the top and the bottom edge.
		concernList.setMode(Mode.BOTH);// both support pull down to refresh and
										// pull up to load more
		concernAdapter = new BusinessListAdapter(this, null, 0);
		concernList.setAdapter(concernAdapter);
		// set listener
		concernList.setOnRefreshListener(new ConcernRefreshListener(this));
	}

	final void loadConcerns(String refreshFlag) {
		// set uploading params
		DecimalFormat df = new DecimalFormat("000.00000000");
		String lngStr = df.format(App.session.getLongitude());
		String latStr = df.format(App.session.getLatitude());
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("city", App.session.getCityId()));
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		// The current pageOffset is read at call time, so any change to it must be made before
		// this method is called.
		params.add(new BasicNameValuePair("offset", Integer.toString(pageOffset)));
		params.add(new BasicNameValuePair("lng", lngStr));
		params.add(new BasicNameValuePair("lat", latStr));
		// create a handler
		CollectListHandler concernListHandler = new CollectListHandler(this,
				params);
		// set data callback listener
		concernListHandler.setListener(new ConcernDataCallback(this,
				refreshFlag));
		// execute
		concernListHandler.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_my_concern, null);
		setContentView(rootView);
		initList();
		loadConcerns("");
	}

	// pagelist item click listener
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		int viewId = view.getId();
		// Taps on the list footer are ignored. Any other row opens BusinessInfoActivity with no
		// extras attached.
		if (viewId != R.id.foot_view) {
			Intent intent = new Intent(hostActivity,
					BusinessInfoActivity.class);
			startActivity(intent);
		}
	}
}
