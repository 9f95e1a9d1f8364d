/*
 * Writes diagnostic text to files on external storage, but only while App.useTestServer is set.
 * Both writers refresh the storage state, create the log directory if needed, and append to a file
 * named from the current time down to the second. Calls within the same second therefore share one
 * file. The static flags and storage state are shared by both methods without locking, and
 * exceptions are caught and sent to Logcat.
 */
package cn.zaldalio.lhoba.util;

import android.os.Environment;
import android.util.Log;

import cn.zaldalio.lhoba.app.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.logging.FileHandler;

public class LogHelper {

	/**
	 * Computed once, when the class loads, from the external storage path at that moment.
	 */
	private static String logDirectory = Environment
			.getExternalStorageDirectory().getPath() + "/lhoba/log/";

	static boolean sdReadable = false;
	static boolean sdWritable = false;

	static String storageState = Environment.getExternalStorageState();
	public static FileHandler fileHandler = null;

	public static void writeLog(String message) {
		
		// With the flag off the call returns at once and nothing is written.
		if(App.useTestServer){
			try {
				storageState = Environment.getExternalStorageState();

				if (Environment.MEDIA_MOUNTED.equals(storageState)) {
					// we can read and write the media
					sdWritable = true;
					sdReadable = true;
				} else if (Environment.MEDIA_MOUNTED_READ_ONLY
						.equals(storageState)) {
					// we can only read the media
					sdReadable = true;
					sdWritable = false;
				} else {
					// something else is wrong. it may be one of many other
					// states, but all we need to know is we can* neither read
					// nor write
					sdWritable = false;
					sdReadable = false;
				}

				File path = new File(logDirectory);
				File file = null;

				// Only a read-write mount goes on; a read-only or missing card writes nothing.
				if (Environment.MEDIA_MOUNTED.equals(storageState)) {

					if (path.exists() == false) {
						Log.d("Dir created ", "Dir created ");
						// If the directory cannot be made, the file calls below fail with
						// IOExceptions that are only printed.
						path.mkdirs();
					}

					Calendar cal = Calendar.getInstance();// 使用日历类
					int year = cal.get(Calendar.YEAR);// 得到年
					int month = cal.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
					int day = cal.get(Calendar.DAY_OF_MONTH);// 得到天
					int hour = cal.get(Calendar.HOUR_OF_DAY);// 得到小时
					int minute = cal.get(Calendar.MINUTE);// 得到分钟
					int second = cal.get(Calendar.SECOND);// 得到秒

					// The fields are not zero-padded and are joined by hyphens in
					// year-month-day-hour-minute-second order.
					String timestamp = "";
					timestamp += year + "-" + month + "-" + day + "-";
					timestamp += hour + "-" + minute + "-" + second;
					file = new File(logDirectory + timestamp + ".txt");
					if (!file.exists()) {
						try {
							Log.d("File created ", "File created ");
							file.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					}
					try {
						// Append mode keeps earlier messages written to the same file within that
						// second.
						BufferedWriter output = new BufferedWriter(
								new FileWriter(file, true));

						// CRLF followed by newLine leaves a blank line after each message.
						output.write(message + "\r\n");
						output.newLine();
						output.flush();
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception ex) {
				Log.e("LogHelper", "记录系统日志错误！" + ex.getMessage());
			}
		}
		
	}

	public static void writeErrorLog(String errorMessage, String functionName,
			String paramMap, String responseString) {
		
		// The same test-server gate applies, so error logs are dropped in other builds.
		if(App.useTestServer){
			try {
				storageState = Environment.getExternalStorageState();

				if (Environment.MEDIA_MOUNTED.equals(storageState)) {
					// we can read and write the media
					sdWritable = true;
					sdReadable = true;
				} else if (Environment.MEDIA_MOUNTED_READ_ONLY
						.equals(storageState)) {
					// we can only read the media
					sdReadable = true;
					sdWritable = false;
				} else {
					// something else is wrong. it may be one of many other
					// states, but all we need to know is we can* neither read
					// nor write
					sdWritable = false;
					sdReadable = false;
				}

				File path = new File(logDirectory);
				File file = null;

				if (Environment.MEDIA_MOUNTED.equals(storageState)) {

					if (path.exists() == false) {
						Log.d("Dir created ", "Dir created ");
						path.mkdirs();
					}

					Calendar cal = Calendar.getInstance();// 使用日历类
					int year = cal.get(Calendar.YEAR);// 得到年
					int month = cal.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
					int day = cal.get(Calendar.DAY_OF_MONTH);// 得到天
					int hour = cal.get(Calendar.HOUR_OF_DAY);// 得到小时
					int minute = cal.get(Calendar.MINUTE);// 得到分钟
					int second = cal.get(Calendar.SECOND);// 得到秒

					String timestamp = "";
					timestamp += year + "-" + month + "-" + day + "-";
					timestamp += hour + "-" + minute + "-" + second;
					file = new File(logDirectory + timestamp + ".txt");
					if (!file.exists()) {
						try {
							Log.d("File created ", "File created ");
							file.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}

					}
					try {
						BufferedWriter output = new BufferedWriter(
								new FileWriter(file, true));

						// Each error becomes one block between marker lines. It holds the message,
						// the API name, the params passed through formatParams and the response,
						// with a null response written as empty.
						output.write("***********ERROR START***********"
								+ "\r\n");
						output.write("错误信息：" + errorMessage + "\r\n");
						output.write("调用接口：" + functionName + "\r\n");
						output.write("参数列表：" + formatParams(paramMap) + "\r\n");
						output.write("服务器反馈数据："
								+ (responseString == null ? "" : responseString)
								+ "\r\n");
						output.write("***********ERROR START***********"
								+ "\r\n");
						output.newLine();
						output.flush();
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception ex) {
				Log.e("LogHelper", "记录系统日志错误！" + ex.getMessage());
			}
		}

	}

	public static String formatParams(String params) {
		// Returns the params text unchanged.
		return params;
	}

}
