/*
 * Shows a pull-to-refresh list of coupon promotions for the shop id given in the intent, fetched
 * page by page by offset. onCreate sets up the list and loads the first page with a listener-based
 * request. Pulling from the top reloads page 1, pulling from the bottom or scrolling near the end
 * loads the next page, and each request runs in an AsyncTask that appends its Task to the adapter.
 * The loading flag and the offset field are shared by these paths so that a new page is requested
 * only after the last one succeeded.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.CouponAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.Task;
import cn.zaldalio.lhoba.net.CouponListHandler;
import cn.zaldalio.lhoba.net.ResponseListener;
import cn.zaldalio.lhoba.util.AppUtils;
import cn.zaldalio.lhoba.util.HobaUtils;
import cn.zaldalio.lhoba.view.pulltorefresh.OnRefreshListener;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PromotionActivity extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private View rootView;

	PullToRefreshListView listView;

	// adapter
	CouponAdapter adapter;

	// 类型
	private final String typeOne = "1";
	private final String typeTwo = "2";

	// 网络连接标志
	boolean loading = true;
	/**
	 * Page number of the last request; 1 is the first page.
	 */
	int offset = 1;

	private void initListView() {
		// 标题
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		TextView textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewTitle.setText("");
		textViewBack.setOnClickListener(this);

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.lstPromotion);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter starts empty; each successful page is appended to it.
		adapter = new CouponAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// pulled from the top: reload from the first page, else load the next one
				if (refreshView.isHeaderShown())
					offset = 1;
				else
					offset = offset + 1;
				new GetDataTask().execute(offset);
			}
		});
	}

	/**
	 * 活动UI Load
	 */
	private class GetDataTask extends
			AsyncTask<Integer, Void, Task> {
		Task task;

		@Override
		protected void onPostExecute(Task result) {
			// Call onRefreshComplete when the list has been refreshed.
			listView.onRefreshComplete();

			// On failure the error is logged and the list is left as it is; loading stays
			// unchanged on this path.
			if (result == null
					|| StringUtils.isBlank(result.getCode())
					|| !result.getCode().equals(HobaUtils.MSG_SUCCESSFUL)) {
				if (result == null
						|| StringUtils.isBlank(result.getCode())) {
					AppUtils.logMessage(PromotionActivity.this,
							"优惠信息加载失败");
				} else {
					if (StringUtils.isBlank(result.getShowMessage()))
						AppUtils.logMessage(PromotionActivity.this,
								"优惠信息加载失败");
					else
						AppUtils.logMessage(PromotionActivity.this,
								result.getShowMessage());
				}
				super.onPostExecute(result);
				return;
			} else {
				// the first page takes the place of the rows
				if (offset == 1)
					adapter.clearItems();
				// task holds the same object that doInBackground returned as result.
				adapter.addAll(task);
			}
			// Cleared only on success, which lets onScroll ask for another page.
			loading = false;
			super.onPostExecute(result);
		}

		@Override
		protected Task doInBackground(Integer... params) {
			int offset_lc = params[0];
			List<NameValuePair> params_lc = new ArrayList<NameValuePair>();
			// 定义url参数
			params_lc.add(new BasicNameValuePair("city", App.session.getCityId()));
			params_lc.add(new BasicNameValuePair("offset", Integer
					.toString(offset_lc)));
			Bundle extras = getIntent().getExtras();
			// With no extras the request goes out with an empty shop id.
			String shopId = "";
			if (extras != null)
				shopId = extras.getString("shopid");
			params_lc.add(new BasicNameValuePair("shopid", shopId));
			CouponListHandler handler = new CouponListHandler(
					PromotionActivity.this, params_lc);
			task = handler.promotionListRequest();
			return task;
		}
	}

	/**
	 * 加载优惠信息
	 */
	final void loadPromotions(String act_flag) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", App.session.getCityId()));
		params.add(new BasicNameValuePair("offset", Integer.toString(offset)));
		Bundle extras = getIntent().getExtras();
		String shopId = "";
		if (extras != null)
			shopId = extras.getString("shopid");
		params.add(new BasicNameValuePair("shopid", shopId));
		CouponListHandler handler = new CouponListHandler(this, params);
		handler.setListener(new ResponseListener() {
			@Override
			public void onError(String msg) {
				AppUtils.logMessage(PromotionActivity.this, "优惠信息加载失败");
			}

			@Override
			public void onFinish(JSONObject jsonObject, String msgCode) {
				if (!StringUtils.isBlank(msgCode))
					if (msgCode.equals(HobaUtils.MSG_SUCCESSFUL)) {
						// The cast requires the handler to deliver a Task as the JSONObject.
						Task task = (Task) jsonObject;
						if (task.getCode().equals(HobaUtils.MSG_SUCCESSFUL)) {
							loading = false;
							adapter.addAll(task);
						}
					} else
						AppUtils.logMessage(PromotionActivity.this, ((Task) jsonObject).getShowMessage());
			}
		});
		handler.execute();
	}

	/**
	 * 滚动到底部时加载数据
	 */
	private class LoadDataTask extends AsyncTask<Integer, Void, Task> {
		@Override
		protected Task doInBackground(final Integer... params) {
			// Receives the page number that onScroll has already incremented.
			int offset = params[0];
			List<NameValuePair> params_lc = new ArrayList<NameValuePair>();
			// 定义url参数
			params_lc.add(new BasicNameValuePair("city", App.session.getCityId()));
			params_lc.add(new BasicNameValuePair("offset", Integer
					.toString(offset)));
			Bundle extras = getIntent().getExtras();
			String shopId = "";
			if (extras != null)
				shopId = extras.getString("shopid");
			params_lc.add(new BasicNameValuePair("shopid", shopId));
			CouponListHandler handler = new CouponListHandler(
					PromotionActivity.this, params_lc);
			return handler.promotionListRequest();
		}

		@Override
		protected void onPostExecute(final Task result) {
			if (result == null
					|| StringUtils.isBlank(result.getCode())
					|| !result.getCode().equals(HobaUtils.MSG_SUCCESSFUL)) {
				if (result == null
						|| StringUtils.isBlank(result.getCode())) {
					AppUtils.logMessage(PromotionActivity.this,
							"优惠信息加载失败");
				} else {
					if (StringUtils.isBlank(result.getShowMessage()))
						AppUtils.logMessage(PromotionActivity.this,
								"优惠信息加载失败");
					else
						AppUtils.logMessage(PromotionActivity.this,
								result.getShowMessage());
				}
				super.onPostExecute(result);
				return;
			} else {
				// Lets the next near-the-end scroll request another page.
				loading = false;
				adapter.addAll(result);
			}
			super.onPostExecute(result);
		}
	}

	// 接口实现

	// 事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textViewBack:
			this.finish();
			break;
		}
	}

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_promotion, null);
		setContentView(rootView);
		initListView();
		loadPromotions("");
	}

	// 列表项点击处理
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		view.getId();
	}

	// 滚动处理
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is within one row of the end, e.g. first 10, visible 9,
		// total 20 gives 20 >= 20. The flag is set before the task starts, so further scroll
		// events don't start a second request.
		if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount
				&& !loading) {
			loading = true;
			this.new LoadDataTask().execute(++offset);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// ignore
	}
}
