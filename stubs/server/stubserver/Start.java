// The start command (README): the server replacement on loopback, then the app as its host
// (Robolectric) starts it: App, the launcher WelcomeActivity, then on to the home screen.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.activity.MainActivity;
import cn.zaldalio.lhoba.activity.WelcomeActivity;
import cn.zaldalio.lhoba.database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		LhobaServer server = LhobaServer.start(0);
		System.setProperty("lhoba.server", "127.0.0.1:" + server.port());
		System.out.println("server replacement on 127.0.0.1:" + server.port());
		new File(DatabaseHelper.DB_DIR).mkdirs(); // the host's part: the app's data folder

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		run(2000);
		show(welcome, "welcome");
		// First launch: the guide; its last page enters the home screen.
		((ViewPager) welcome.findViewById(R.id.viewpager)).setCurrentItem(4);
		run(500);
		View enter = welcome.findViewById(R.id.clickable_bar_bg);
		if (enter != null) enter.performClick();
		else run(6000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		run(3000);
		show(main, "main");
		server.stop();
	}

	static void run(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (picture: target/" + name + ".png)");
	}

	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
