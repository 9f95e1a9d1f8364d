/*
 * Shows the page whose address arrives in the launching intent's "url" extra, in a WebView with
 * zoom controls and JavaScript enabled; the screen does nothing else.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.zaldalio.lhoba.R;

public class DownLoadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_load);
		WebView view = (WebView) findViewById(R.id.downLoadApp);
		WebSettings setting = view.getSettings();
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setJavaScriptEnabled(true);
		String url = this.getIntent().getStringExtra("url");
		view.loadUrl(url);
	}
}
