/*
 * Shows two guide pages in a pager, with arrow images placed using button positions and sizes
 * passed as int extras. onCreate reads the extras once; onResume rebuilds both pages and a new
 * adapter on every resume, positioning each arrow through its left and top padding.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.view.ScrollViewPager;

import java.util.ArrayList;

public class MainGuideActivity extends Activity {
	private ArrayList guideViews;

	private ScrollViewPager guidePager;

	/**
	 * Read from extras; getExtras must not be null, and a missing key reads as 0.
	 */
	private Integer menuBtnX, menuBtnY, menuBtnHeight, menuBtnWidth;

	private Integer quickBtnX, quickBtnY, quickBtnHeight, quickBtnWidth;
	
	
	/**
	 * Array order is page order: index 0 gets the first arrow setup and index 1 gets the second.
	 */
	private int[] guideLayoutIds=new int[]{
			R.layout.main_guide_view_1,
			R.layout.main_guide_view_2
			};

	private void readMenuExtras() {
		Bundle extras = getIntent().getExtras();
		menuBtnX = extras.getInt("menuBtnX");
		menuBtnY = extras.getInt("menuBtnY");

		menuBtnHeight = extras.getInt("menuBtnHeight");
		menuBtnWidth = extras.getInt("menuBtnWidth");

		quickBtnX = extras.getInt("quickBtnX");
		quickBtnY = extras.getInt("quickBtnY");

		quickBtnHeight = extras.getInt("quickBtnHeight");
		quickBtnWidth = extras.getInt("quickBtnWidth");

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_guide);
		
		guidePager = (ScrollViewPager) findViewById(R.id.viewpager);
		readMenuExtras();
	}

	@Override
	protected void onResume() {
		super.onResume();

		showGuidePages();
	}
	
	
	private void showGuidePages() {
		guideViews = new ArrayList();

		LayoutInflater inflater = LayoutInflater.from(this);
		View firstPage = inflater.inflate(this.guideLayoutIds[0], null);
		guideViews.add(firstPage);
		setupFirstGuideArrows(firstPage);

		View secondPage = inflater.inflate(this.guideLayoutIds[1], null);
		guideViews.add(secondPage);
		setupSecondGuideArrows(secondPage);

		GuidePagerAdapter adapter = new GuidePagerAdapter(this, guideViews);
		guidePager.setAdapter(adapter);
		guidePager.setCurrentItem(0);
	}
	
	
	
	private void setupFirstGuideArrows(View guidePage) {
		ImageView arr1 = (ImageView) guidePage.findViewById(R.id.arrows_1);

		ImageView arr2 = (ImageView) guidePage.findViewById(R.id.arrows_2);

		// Example: menuBtnX 20, width 80, height 60 give the first arrow a left pad of 60 and a
		// top pad of 60. The second arrow's left pad is the quick button width alone.
		arr1.setPadding(menuBtnX + menuBtnWidth / 2, menuBtnHeight, 0, 0);
		arr2.setPadding(quickBtnWidth, quickBtnY, 0, 0);
	}

	private void setupSecondGuideArrows(View guidePage) {
		ImageView arr1 = (ImageView) guidePage.findViewById(R.id.arrows_3);

		ImageView arr2 = (ImageView) guidePage.findViewById(R.id.arrows_4);

		arr1.setPadding(quickBtnX + quickBtnWidth, quickBtnY, 0, 0);
		// With X 0, width 100, Y 500 and height 100, the first arrow is padded (100, 500) and the
		// second (200, 600): one button further right and one button lower.
		arr2.setPadding(quickBtnX + quickBtnWidth * 2, quickBtnY + quickBtnHeight, 0, 0);
	}
}
