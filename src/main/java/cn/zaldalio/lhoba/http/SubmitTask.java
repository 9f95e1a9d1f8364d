/*
 * execute stores the request settings, shows a blocking progress dialog unless loadingString is
 * empty, and starts the thread. run then posts to the URL from App.buildRequestUrl and sends
 * exactly one message to the handler. Because execute calls start, an instance can run only once,
 * and a second execute throws IllegalThreadStateException.
 */
package cn.zaldalio.lhoba.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zaldalio.lhoba.app.App;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * POST twin of HttpThread: posts the params as a UTF-8 form on its own thread and sends the raw
 * body string to the handler under the caller's message code, or -2 when the request fails.
 */
public class SubmitTask extends Thread {

	private Handler handler;
	private Context context;
	private App.SMethod method;
	private List params;
	private String city;
	private int msgWhat;
	ProgressDialog dialog;

	public SubmitTask(Handler handler) {
		this.handler = handler;
	}

	public void execute(Context context, App.SMethod functionName, List params, String city, String loadingString, int what) {
		this.context = context;
		this.method = functionName;
		this.params = params;
		this.city = city;
		this.msgWhat = what;
		// loadingString must not be null. An empty string means no dialog is shown, and dialog
		// stays null.
		if (!loadingString.equals("")) {
			dialog = ProgressDialog.show(this.context, "提示", loadingString, true);
		}
		this.start();
	}

	@Override
	public void run() {
		Message msg;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are 5000 ms each, so a server that stalls longer ends as a
			// -2 message.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpPost httpPost = new HttpPost(App.buildRequestUrl(method, "", city));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient(httpParameters).execute(httpPost);
			// Only status 200 carries the body as obj under msgWhat. Any other status, such as 404
			// or 500, gives -2 with no body.
			msg = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? handler.obtainMessage(msgWhat,
					EntityUtils.toString(response.getEntity(), "UTF-8")) : handler.obtainMessage(-2);
		} catch (Exception e) {
			e.printStackTrace();
			// Network, timeout and encoding errors all end here as -2.
			msg = handler.obtainMessage(-2);
		}
		// Dismissal is requested before the message goes out.
		if (dialog != null) {
			dialog.dismiss();
		}
		handler.sendMessage(msg);
	}
}
