/*
 * Shows a two-page swipeable guide whose arrow images are aimed at on-screen buttons. The
 * positions and sizes of a menu button and a quick button arrive as integer extras in the
 * launching intent and are read once in onCreate. Each time the activity resumes, both guide pages
 * are inflated again, their arrows are shifted by padding computed from those values, and a new
 * adapter is set on the pager, starting at the first page.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.view.ScrollViewPager;

import java.util.ArrayList;

public class MainGuideActivityNew extends Activity{

	private ScrollViewPager viewPager;
	/**
	 * Holds the inflated guide pages in page order; it is rebuilt from scratch on every resume.
	 */
	private ArrayList views; 
	
	private Integer menuBtnX;
	private Integer menuBtnY;
	private Integer menuBtnHeight;
	private Integer menuBtnWidth;
	private Integer quickBtnX;
	private Integer quickBtnY;
	private Integer quickBtnWidth;
	private Integer quickBtnHeight;
	
	/**
	 * Page layouts in display order; the first gets arrows_1 and arrows_2 and the second gets
	 * arrows_3 and arrows_4.
	 */
	private int[] layoutIds = {
			R.layout.main_guide_view_1_new,
			R.layout.main_guide_view_2_new
	};
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_guide_new);
		
		viewPager = (ScrollViewPager) findViewById(R.id.viewpager);
		readIntentExtras();
		
	};
	
	/**
	 * Requires the launching intent to carry an extras bundle. Any key that is absent reads as 0,
	 * which places the matching arrow at the view's left or top edge.
	 */
	private void readIntentExtras(){
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		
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
	protected void onResume() {
		super.onResume();
		// Because the pages and adapter are rebuilt here rather than in onCreate, returning to
		// this activity always lands on page one.
		showGuideViews();
	}

	private void showGuideViews() {
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View view1 = inflater.inflate(layoutIds[0], null);
		views.add(view1);
		adjustFirstArrows(view1);
		
		View view2 = inflater.inflate(layoutIds[1], null);
		views.add(view2);
		adjustSecondArrows(view2);
		
		GuideNewPagerAdapter adapter = new GuideNewPagerAdapter(this,views);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}

	private void adjustFirstArrows(View view) {
		ImageView imgArrows1 = (ImageView) view.findViewById(R.id.arrows_1);
		ImageView imgArrows2 = (ImageView) view.findViewById(R.id.arrows_2);
		// Left padding sets the arrow's horizontal offset and top padding its vertical offset. For
		// example, with menuBtnX 40 and menuBtnWidth 60 the arrow starts at x = 40 + 30 = 70,
		// which is the button's horizontal centre.
		imgArrows1.setPadding(menuBtnX + menuBtnWidth / 2, menuBtnHeight, 0, 0);
		imgArrows2.setPadding(quickBtnWidth, quickBtnY, 0, 0);
	}
	
	private void adjustSecondArrows(View view) {
		ImageView imgArrows1 = (ImageView) view.findViewById(R.id.arrows_3);
		ImageView imgArrows2 = (ImageView) view.findViewById(R.id.arrows_4);
		// The first arrow sits 100 pixels above quickBtnY. The second is moved right by two
		// quick-button widths from quickBtnX: with quickBtnX 200 and width 50 it starts at 300.
		imgArrows1.setPadding(quickBtnX, quickBtnY - 100, 0, 0);
		imgArrows2.setPadding(quickBtnX + quickBtnWidth * 2, quickBtnY, 0, 0);
	}
}
