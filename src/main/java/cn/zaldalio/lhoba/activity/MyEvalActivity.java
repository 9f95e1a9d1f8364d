/*
 * Shows the logged-in user's own reviews in a pull-to-refresh list that can be pulled at either
 * end, and sets up social sharing. loadEvals sends regcity, userid and pageOffset through a
 * CommentListHandler, which calls the wsMyCommentList method. Results go to a MyEvalDataCallback
 * that carries the refresh flag, and MyEvalRefreshListener is registered to trigger further loads.
 * The share helper is created in onCreate and released in onDestroy. Activity results are passed
 * on to the Umeng single-sign-on handler registered for the request code.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.EvalAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.CommentListHandler;
import cn.zaldalio.lhoba.util.ShareHelper;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MyEvalActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// View
	private View rootView;
	PullToRefreshListView evalList;
	EvalAdapter evalAdapter;

	// data
	private final String valueOne = "1";
	private final String valueTwo = "2";
	/**
	 * Page index sent as "offset"; it starts at 1 and is package-visible.
	 */
	int pageOffset = 1;

	// 分享功能(分享组件)
	public ShareHelper ssoHelper;

	private void initList() {
		// action bar
		TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		TextView backBtn = (TextView) findViewById(R.id.textViewBack);
		textViewTitle.setText("我的评价");
		backBtn.setOnClickListener(this);

		// listview and adapter
		evalList = (PullToRefreshListView) rootView.findViewById(R.id.lstEval);
		// Mode.BOTH enables both pull-down refresh and pull-up load more.
		evalList.setMode(Mode.BOTH);// both support pull down to refresh and
									// pull up to load more
		evalAdapter = new EvalAdapter(this, null);
		evalList.setAdapter(evalAdapter);
		// set listener
		evalList.setOnRefreshListener(new MyEvalRefreshListener(this));
	}

	final void loadEvals(String refreshFlag) {
		// set uploading params
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));
		params.add(new BasicNameValuePair("offset", Integer.toString(pageOffset)));
		// 我的评价列表接口
		// 创建接口请求任务
		CommentListHandler evalListHandler = new CommentListHandler(this,
				App.SMethod.wsMyCommentList, params, true);
		// 绑定回调监听对象
		evalListHandler.setEncoded(false);
		// The callback keeps refreshFlag so it can tell why this load happened; the flag is not
		// part of the request.
		evalListHandler.setListener(new MyEvalDataCallback(this, refreshFlag));
		// execute
		evalListHandler.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The SSO handler is looked up by request code. When the lookup returns null, no Umeng
		// login is waiting for this result and nothing more is done.
		com.umeng.socialize.sso.UMSsoHandler ssoHandler = SocializeConfig
				.getSocializeConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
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
		rootView = View.inflate(this, R.layout.activity_my_eval, null);
		setContentView(rootView);
		initList();
		loadEvals("");

		// 分享功能
		ssoHelper = new ShareHelper(this).initShare();
	}

	@Override
	protected void onDestroy() {
		ssoHelper.release();
		super.onDestroy();
	}

	// list click listener
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Neither a footer tap nor any other item tap takes any action here.
		switch (view.getId()) {
		case R.id.foot_view:

			break;
		}
	}
}
