/*
 * Performs one GET request on a background thread and reports the outcome to a Handler. execute
 * stores the request details, may show a progress dialog, and starts the thread. run calls
 * queryServer, which builds the URL with App.buildRequestUrl, makes up to five attempts and parses
 * the UTF-8 body as JSON. A failure shows a toast on the worker thread, calls the optional
 * ErrorListener and dismisses the dialog; queryServer then throws a RuntimeException, which run
 * turns into the failure message.
 */
package cn.zaldalio.lhoba.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.util.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;

/**
 * Runs one GET on its own thread and posts the parsed JSONArray to the handler under the caller's
 * message code. Code -2 means the request failed.
 */
public class HttpThread extends Thread {

	private Handler handler = null;
	private String requestData;
	private App.SMethod method;
	private Context context;
	/**
	 * Null unless execute got a non-empty loading text; each exit path of run dismisses it when it
	 * is set.
	 */
	ProgressDialog dialog;
	private String city = "";
	private int msgWhat;
	private ErrorListener errorListener;

	public HttpThread(Handler handler) {
		this.handler = handler;
	}

	private JSONArray queryServer(Context context, App.SMethod functionName, String postData, String city) {
		JSONArray jarr = new JSONArray();
		String url;
		HttpResponse response;
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		StringBuilder builder = new StringBuilder();
		url = App.buildRequestUrl(functionName, postData, city);
		HttpGet httpGet = new HttpGet(url);
		BufferedReader reader = null;
		String line;
		// 最多请求5次
		for (int i = 1; i <= 5; i++) {
			// Non-200 replies and UnknownHostException wait one second before the next attempt;
			// any other exception stops the attempts at once.
			try {
				response = httpClient.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
					line = reader.readLine();
					while (line != null) {
						builder.append(line);
						line = reader.readLine();
					}
					reader.close();
					// The first character picks the form: a body starting with [ is parsed as it
					// is, and any other body, such as an object, is wrapped into a one-element
					// array. An empty body makes subSequence throw, which goes to the general
					// catch below.
					if (builder.toString().subSequence(0, 1).equals("[")) {
						jarr = new JSONArray(builder.toString());
					} else {
						jarr = new JSONArray("[" + builder.toString() + "]");
					}
					return jarr;
				} else {
					Thread.sleep(1000);
					// Still null after the fifth non-200 reply, which makes run show the error
					// toast and send -2.
					jarr = null;
				}
			} catch (UnknownHostException e) {
				// Only the fifth unknown-host failure gives up; earlier ones sleep and retry.
				if (i == 5) {
					// Toast needs a Looper on this worker thread. The error then goes on to run,
					// which sends -2 to the handler and ends the thread.
					Looper.prepare();
					Toast.makeText(context, this.context.getResources().getString(R.string.unknow_host_error), Toast.LENGTH_SHORT).show();
					LogHelper.writeLog("无法连接服务器 ："+this.context.getResources().getString(R.string.unknow_host_error));
					if (errorListener != null) {
						errorListener.onError();
					}
					if (dialog != null) {
						dialog.dismiss();
					}
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					throw new RuntimeException(e);
				} else {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			} catch (Exception e) {
				// Any other failure, such as a non-JSON body, a read error or an interrupted
				// sleep, is reported once, with no retry.
				Looper.prepare();
				Toast.makeText(context, this.context.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();
				if (errorListener != null) {
					errorListener.onError();
				}
				// The log entry holds the method name, the request data as JSON, and whatever body
				// text had been read.
				LogHelper.writeErrorLog(this.context.getResources().getString(R.string.process_error) + " at HttpThread QueryServer method : " + e.getMessage(), this.method.name(), new com.google.gson.Gson().toJson(postData), builder.toString());
				if (dialog != null) {
					dialog.dismiss();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				throw new RuntimeException(e);
			}
		}
		// Reached only after five non-200 replies, with jarr null.
		return jarr;
	}

	/**
	 * Call this once per instance, because it ends by starting this thread. loadingString must not
	 * be null; an empty one skips the dialog.
	 */
	public void execute(Context context, App.SMethod functionName, String postData, String city, String loadingString, int what) {
		this.context = context;
		this.method = functionName;
		this.requestData = postData;
		this.msgWhat = what;
		this.city = city;
		if (!loadingString.equals("")) {
			//显示加载对话框
			dialog = ProgressDialog.show(this.context, "提示", loadingString, true);
		}
		this.start();
	}

	public void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	@Override
	public void run() {
		super.run();
		try {
			JSONArray jsonResult = queryServer(context, method, requestData, city);
			if (jsonResult != null) {
				if (dialog != null) dialog.dismiss();
				// The success message carries the caller's code from execute and has the JSONArray
				// as obj.
				Message msg = handler.obtainMessage(msgWhat);
				msg.obj = jsonResult;
				handler.sendMessage(msg);   //将服务器返回结果发送给主线程
			} else {
				if (dialog != null) dialog.dismiss();
				// A null result comes only from repeated non-200 replies; the toast here needs a
				// Looper on this thread.
				Looper.prepare();
				Toast.makeText(context, context.getResources().getString(R.string.process_error), Toast.LENGTH_SHORT).show();
				LogHelper.writeErrorLog(context.getResources().getString(R.string.process_error), method.name(), new com.google.gson.Gson().toJson(requestData), "QueryServer 方法返回值为空，在HttpThread run 方法中");
				handler.sendMessage(handler.obtainMessage(-2));
			}
		} catch (Exception e) {
			// Catches the RuntimeException thrown by queryServer, so the handler still gets the
			// failure message after the toast and the listener call.
			e.printStackTrace();
			if (dialog != null) {
				dialog.dismiss();
			}
			Message msg = handler.obtainMessage(-2);
			handler.sendMessage(msg);
		}
	}

}
