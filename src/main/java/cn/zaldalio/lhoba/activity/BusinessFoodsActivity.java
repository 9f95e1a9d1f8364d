/*
 * Menu screen for one shop. It shows dishes in a ViewPager of fragments under a tab strip, along
 * with a category grid that can take the pager's place, a search box and an order button. onCreate
 * builds the views and then calls loadMenu, which sends shopid and city from the intent extras to
 * DishMenuHandler; the result goes to FoodsDataCallback. A search narrows allItems by dish name
 * into filteredItems and passes the list to listFragment, and toggleMode switches every fragment
 * in fragmentList between list modes 1 and 2. Many fields are package-private and are shared with
 * the listener and callback classes that are built with this activity.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.CityAreaAdapter;
import cn.zaldalio.lhoba.adapter.FragmentsAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.ResultBean;
import cn.zaldalio.lhoba.net.DishMenuHandler;
import cn.zaldalio.lhoba.view.LhobaGridView;
import cn.zaldalio.lhoba.view.LhobaTabView;
import cn.zaldalio.lhoba.view.TextViewLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 商家菜单界面

public class BusinessFoodsActivity extends FragmentActivity implements View.OnClickListener
{

	private View rootView;

	private List<String> titles = new ArrayList<String>();// tab名的列表

	/**
	 * Display mode, either 1 or 2, starting at 1; only toggleMode changes it.
	 */
	private int mode = 1;

	/**
	 * The same list object is given to FragmentsAdapter; toggleMode casts each element to
	 * FoodListFragment.
	 */
	List fragmentList = new ArrayList();

	ViewPager pager;

	LhobaTabView tabView;

	FoodsPageChangeListener pageListener = new FoodsPageChangeListener(this);

	private TextViewLine allTab; // 全部菜单

	private TextView modeText; // 显示模式

	ImageView categoryIcon;

	public Map cache = new HashMap();

	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.activity_businesses_foods, null);
		setContentView(rootView);

		TextView textViewBack = (TextView) findViewById(R.id.textViewBack);
		textViewBack.setOnClickListener(this);

		modeText = (TextView) findViewById(R.id.lblMode);
		modeText.setOnClickListener(this);

		allTab = (TextViewLine) findViewById(R.id.lblAll);
		allTab.setOnClickListener(this);

		categoryIcon = (ImageView) findViewById(R.id.lblCategory);
		categoryIcon.setOnClickListener(this);

		TextView textViewOrder = (TextView) findViewById(R.id.lblOrder);
		textViewOrder.setOnClickListener(this);

		categoryGrid = (LhobaGridView) findViewById(R.id.gridCategory);

		titles = createTitles();

		tabView = (LhobaTabView) findViewById(R.id.activity_main_lptab);
		tabView.setTitles(titles);
		tabView.postInvalidate();
		tabView.setOnTabClickListener(new FoodsPageSelectListener(this));

		findViewById(R.id.searchBtn).setOnClickListener(this);

		// ==========================
		searchEdit = (EditText) findViewById(R.id.keyEditor);

		// searchEdit must be assigned first because initSearch attaches its key and text listeners
		// to it.
		initSearch();
		// ==========================

		pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragmentList);
		pager = (ViewPager) findViewById(R.id.activity_main_news_tab_viewpager);

		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageListener);

		categoryGrid.setOnItemClickListener(new FoodsCategoryItemClickListener(this));

	}

	private void loadMenu(String keyword)
	{
		Bundle extra = this.getIntent().getExtras();

		// No request is sent when the intent carries no extras. The "type" parameter is always
		// sent as an empty string.
		if (extra != null)
		{

			List<BasicNameValuePair> getParams = new ArrayList<BasicNameValuePair>();

			getParams.add(new BasicNameValuePair("shopid", extra
					.getString("shopid")));

			getParams.add(new BasicNameValuePair("city", extra
					.getString("city")));

			getParams.add(new BasicNameValuePair("type", ""));

			DishMenuHandler shopHandler = new DishMenuHandler(this, getParams);
			shopHandler.setListener(new FoodsDataCallback(this, shopHandler));
			shopHandler.execute();
		}
	}

	/**
	 * 设置全部菜单为 选中或者不选中
	 * 
	 * @param selected
	 */
	void setAllTabSelected(boolean selected)
	{
		// Sets the underline flag on the "all" tab, then invalidate makes the view redraw with the
		// new value.
		if (selected)
		{
			allTab.showLine = true;
			allTab.invalidate();
		}

		else
		{
			allTab.showLine = false;
			allTab.invalidate();
		}
	}

	/**
	 * 初始化菜单分类title列表选项
	 */
	private List<String> createTitles()
	{
		List<String> titles = new ArrayList<String>();

		return titles;
	}

	FragmentsAdapter pagerAdapter;

	LhobaGridView categoryGrid;

	CityAreaAdapter categoryAdapter;

	EditText searchEdit;

	List resultList;

	ImageView clearButton;

	private List<ResultBean> filteredItems = null; // 当前过滤的菜单结果

	List<ResultBean> allItems = new ArrayList<ResultBean>();

	FoodListFragment listFragment;

	String keyword = "";

	boolean categoryOpen = false;

	/**
	 * 初始化查找过程
	 */
	private void initSearch()
	{
		filteredItems = new ArrayList<ResultBean>();

		clearButton = (ImageView) findViewById(R.id.clearText);
		clearButton.setOnClickListener(new ClearSearchClickListener(this));

		searchEdit.setOnKeyListener(new SearchKeyListener(this));

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

	}

	/**
	 * 按分类筛选菜单项
	 */
	final List<ResultBean> filterItems(String keyword, List<ResultBean> source)
	{
		// Builds a new list of items whose type contains the keyword, leaving source unchanged.
		// The match is a case-sensitive substring test, and an empty keyword matches every item
		// because contains("") is true.
		List<ResultBean> filteredItems = new ArrayList<ResultBean>();

		for (ResultBean item : source)
		{
			if (item.getType().contains(keyword))
			{
				filteredItems.add(item);
			}
		}

		return filteredItems;
	}

	final void applyFilter()
	{
		// The same filteredItems list is reused: it is cleared, the pager goes back to page 0, and
		// then either the name matches or all of allItems are passed to listFragment and
		// refreshed.
		filteredItems.clear();

		pager.setCurrentItem(0);

		if (!keyword.equals(""))
		{
			for (ResultBean item : allItems)
			{
				// 文本模糊匹配
				if (item.getName().contains(keyword))
				{
					filteredItems.add(item);
				}
			}

			listFragment.setDishes(filteredItems);

			listFragment.refresh();
		}

		else
		{
			listFragment.setDishes(allItems);

			listFragment.refresh();
		}

	}

	private void toggleMode()
	{
		// 切换mode
		mode = mode == 1 ? 2 : 1;

		for (FoodListFragment fragment : (List<FoodListFragment>) fragmentList)
		{
			fragment.setListMode(mode);
		}

		// Mode 1 shows icon_qhlist and mode 2 shows icon_qhgg. setBounds is required because
		// setCompoundDrawables draws the drawable using its own bounds.
		Drawable main = this.getResources().getDrawable(R.drawable.icon_qhlist);
		Drawable alter = this.getResources().getDrawable(R.drawable.icon_qhgg);

		Drawable text = main;
		if (mode == 2)
		{
			text = alter;
		}

		text.setBounds(0, 0, text.getMinimumWidth(), text.getMinimumHeight());
		modeText.setCompoundDrawables(null, text, null, null);

	}

	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard()
	{
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token so the keyboard opened for that field is the one
		// dismissed.
		im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.textViewBack:
			{
				this.finish();
				break;
			}

			case R.id.lblMode:
			{
				toggleMode();
				break;
			}
			case R.id.lblOrder:
			{
				// 用户点餐
				Bundle extra = this.getIntent().getExtras();
				if (extra == null)
				{
					break;
				}

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("city", extra
						.getString("city")));

				params.add(new BasicNameValuePair("shopid", extra
						.getString("shopid")));

				// Passes request code 11 and the city and shopid parameters to
				// App.requireLoginWithParams. OrderingActivity starts only when that call returns
				// true, receiving city, shopid, shopname and empty carteid and addition.
				boolean hasLogin = App.requireLoginWithParams(this, 11, params);
				if (hasLogin)
				{
					// 跳转
					Intent intent = new Intent(this, OrderingActivity.class);
					intent.putExtra("city", extra
							.getString("city"));
					intent.putExtra("shopid", extra
							.getString("shopid"));
					intent.putExtra("shopname", extra
							.getString("shopname"));
					intent.putExtra("carteid", "");
					intent.putExtra("addition", "");
					this.startActivity(intent);
				}
				break;
			}

			case R.id.lblAll:
			{
				pager.setCurrentItem(0);
				break;
			}

			case R.id.lblCategory:
			{
				// Opening shows the grid, hides the pager and sets the up icon; closing reverses
				// all three, so only one of grid or pager is visible at a time.
				if (categoryOpen == false)
				{
					categoryOpen = true;
					categoryGrid.setVisibility(View.VISIBLE);
					pager.setVisibility(View.GONE);
					Drawable text = this.getResources().getDrawable(R.drawable.icon_classup);
					text.setBounds(0, 0, text.getMinimumWidth(), text.getMinimumHeight());
					categoryIcon.setImageDrawable(text);
				}

				else
				{
					categoryOpen = false;
					categoryGrid.setVisibility(View.GONE);
					pager.setVisibility(View.VISIBLE);
					Drawable text = this.getResources().getDrawable(R.drawable.icon_classdown);
					text.setBounds(0, 0, text.getMinimumWidth(), text.getMinimumHeight());
					categoryIcon.setImageDrawable(text);
				}
				break;
			}
			case R.id.searchBtn:
			{
				// Focus is cleared and the keyboard hidden before filtering, so the refreshed list
				// is not covered.
				searchEdit.clearFocus();

				hideKeyboard();

				applyFilter();

				break;
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();

		loadMenu("");
	}

}
