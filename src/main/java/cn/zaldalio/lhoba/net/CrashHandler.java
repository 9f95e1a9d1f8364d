/*
 * Installs a process-wide uncaught-exception handler. On a crash it shows a toast, records the app
 * version and the Build fields, writes them with the stack trace to a timestamped file on external
 * storage, logs the frames and kills the process. init must be called with a Context before any
 * crash, because handleException uses that context for the package info and the toast. The one
 * shared instance keeps its infos map, so a second collection overwrites entries with the same
 * keys. The previous default handler is called only for a null throwable.
 */
package cn.zaldalio.lhoba.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 程序的Context对象
	Context context;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler defaultHandler;
	// CrashHandler实例
	private static CrashHandler instance = new CrashHandler();

	// 用来存储设备信息和异常信息
	private Map infos = new HashMap();

	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		context = ctx;
		// The earlier handler is saved before being replaced, so uncaughtException can still hand
		// a case to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so almost every crash takes the
		// else branch and ends the process.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// Sleep一会后结束程序
			try {
				// The three-second pause gives CrashToastThread time to show its message before
				// the process is killed.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集设备信息并保存错误日志.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// 使用Toast来显示提示
		new CrashToastThread(this).start();

		// 收集设备参数信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashLog(ex);

		// collectDeviceInfo runs before saveCrashLog, so the file starts with the version and
		// Build entries. saveCrashLog catches its own errors, so these frames still reach Logcat
		// when writing fails. Only the top throwable's frames are logged here.
		logStackTrace(ex);
		return true;
	}

	private void logStackTrace(Throwable ex) {
		StackTraceElement[] stackTrace = ex.getStackTrace();
		for (StackTraceElement element : stackTrace) {
			Log.e("ERROR", element.toString());
		}
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 * @return 返回文件名称
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		// Every value put into infos is a String, which this cast relies on. Each pair becomes one
		// key=value line ahead of the trace.
		for (Map.Entry<String, String> entry : ((HashMap<String, String>) infos).entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		// Each cause in the chain is printed again as its own full trace after the top-level one.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// The name joins the formatted local time with the epoch milliseconds, as in
			// crash-yyyy-MM-dd-HH-mm-ss-millis.log, so two crashes within one second still get
			// distinct names.
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			// Without mounted external storage nothing is written, yet the file name is still
			// returned.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/lhoba/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The path repeats the directory created above; the bytes use the platform default
				// charset.
				FileOutputStream fos = new FileOutputStream("/sdcard/lhoba/" + fileName);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing file...", e);
		}
		// null is returned only when writing the file threw.
		return null;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as the text null, so every infos value is a String.
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				infos.put("versionName", versionName);
				infos.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "an error occured when collect package info", e);
		}
		// Reflection reads every field declared on Build. A field whose value is null or cannot be
		// read throws inside the try and is logged, which skips only that field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				infos.put(field.getName(), field.get(null).toString());
				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "an error occured when collect crash info", e);
			}
		}
	}
}
