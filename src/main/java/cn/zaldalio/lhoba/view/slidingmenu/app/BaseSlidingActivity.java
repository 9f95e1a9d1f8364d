/*
 * Makes a SlidingMenu the window's root in onCreate, then routes setContentView(int) into it as
 * the content and setMenuLayout into it as the menu. Both therefore work only after super.onCreate
 * has run.
 */
package cn.zaldalio.lhoba.view.slidingmenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.zaldalio.lhoba.view.slidingmenu.SlidingMenu;

/**
 * 窗口内容是一个 SlidingMenu：setContentView 的布局放在上层，setMenuLayout 的布局放在下层作菜单。
 */
public class BaseSlidingActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setMenuLayout(int layoutRes) {
		// The layout is inflated with slidingMenu as its parent so it gets fitting layout params,
		// but it is not attached; setMenu adds it.
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutRes, slidingMenu, false));
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}
}
