/*
 * Shows a searchable city list, sorted by the first letter of each city's pinyin, with a side
 * letter bar and a header row holding the GPS-located city. initViews loads every city from
 * CityDao and turns each into a CityItem with a sort letter. It sorts them with PinyinComparator
 * and hands them to SortAdapter; filterCities later narrows that same source list as the filter
 * text changes. Tapping the header city looks it up by name, stores it in the App session when
 * found, and returns it to the caller through setResult(0, ...).
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.CityDao;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.view.sortlistview.CharacterParser;
import cn.zaldalio.lhoba.view.sortlistview.CityItem;
import cn.zaldalio.lhoba.view.sortlistview.ClearEditText;
import cn.zaldalio.lhoba.view.sortlistview.PinyinComparator;
import cn.zaldalio.lhoba.view.sortlistview.SideBar;
import cn.zaldalio.lhoba.view.sortlistview.SortAdapter;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListActivity extends Activity implements OnClickListener {

	ListView cityListView;
	SortAdapter adapter;
	private SideBar sideBar;
	private TextView letterDialog;

	private CharacterParser characterParser;
	/**
	 * Holds the LabeledEntry list from CityDao only briefly, then the CityItem list from
	 * toSortModels; filterCities casts its elements to CityItem, so the conversion must happen
	 * first.
	 */
	private List sourceCities;

	private PinyinComparator pinyinComparator;
	private ClearEditText filterEdit;

	// 定位相关
	LocationClient locationClient = null;
	TextView gpsCityText;
	private CityLocationListener locationListener;
	ProgressBar waitProgress;

	@SuppressWarnings("unchecked")
	private List toSortModels(List items) {
		List mSortList = new ArrayList();

		for (int i = 0; i < items.size(); i++) {
			LabeledEntry city = (LabeledEntry) items.get(i);
			CityItem item = new CityItem();
			item.setName(city.getValue());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(city.getValue())
					.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (pinyin.matches("[A-Z]")) {
				item.setSortLetters(pinyin.toUpperCase());
			} else {
				item.setSortLetters("#");
			}
			item.setCityId(city.getKey());
			mSortList.add(item);
		}
		return mSortList;
	}

	@SuppressWarnings("unchecked")
	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		letterDialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(letterDialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarListener(
				this));

		cityListView = (ListView) findViewById(R.id.country_lvcountry);

		cityListView.setOnItemClickListener(new CityItemClickListener(this));

		// The header is inflated without a parent and added before setAdapter, which older Android
		// versions require for header views.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_city_header, null);

		gpsCityText = (TextView) layout.findViewById(R.id.lblGpsCity);

		gpsCityText.setOnClickListener(this);

		waitProgress = (ProgressBar) layout.findViewById(R.id.barWait);

		cityListView.addHeaderView(layout);
		
		sourceCities = new CityDao().getAllCities();
		// Replaces the raw DAO entries with CityItem objects, so from here on sourceCities holds
		// only CityItem.
		sourceCities = toSortModels(sourceCities);

		// 根据a-z进行排序源数据
		Collections.sort(sourceCities, pinyinComparator);
		adapter = new SortAdapter(this, sourceCities);
		cityListView.setAdapter(adapter);

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new FilterTextWatcher(this));

		// 定位相关
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new CityLocationListener(this);
		locationClient.registerLocationListener(locationListener); // 注册监听函数
		initLocation();
		locationClient.start();
	}

	/**
	 * Keeps cities whose name contains the filter text or whose full pinyin starts with it; typing
	 * "bei" keeps any city whose pinyin begins with "bei". Empty text restores the whole source
	 * list, and that list itself is then sorted in place before going to the adapter.
	 */
	void filterCities(String filterStr) {
		List filterDateList = new ArrayList();

		if (!TextUtils.isEmpty(filterStr)) {
			filterDateList.clear();
			for (int i = 0; i < sourceCities.size(); i++) {
				CityItem city = (CityItem) sourceCities.get(i);
				String name = city.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(city);
				}
			}
		} else {
			filterDateList = sourceCities;
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateList(filterDateList);
	}

	/**
	 * Requests high-accuracy fixes in gcj02 coordinates every 1000 ms, with address information
	 * included.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(1000); // 设置发起定位请求的间隔
		option.setIsNeedAddress(true); // 设置需要地址信息
		locationClient.setLocOption(option);
	}

	/**
	 * The back label just closes the screen; the GPS city label returns the located city to the
	 * caller.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textViewBack:
			finish();
			break;
		case R.id.lblGpsCity:
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("CityName", gpsCityText.getText().toString());
			intent.putExtra("CityId", "");
			// The city suffix is stripped before the DAO lookup, while the result intent still
			// carries the unstripped text and an empty CityId.
			String cityName = gpsCityText.getText().toString().replace("市", "");
			CityDao cityDao = new CityDao();
			String cityId = cityDao.getCityIdByName(cityName);
			// The session is updated only when the lookup gives a non-empty id; the result is
			// returned either way.
			if(!cityId.equals("")){
				
				App.session.setCityName(cityName);
				App.session.setCityId(cityId);
				App.session.setAreaId("");
				
			}
			setResult(0, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, which finds its views in this layout.
		setContentView(R.layout.activity_city);
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView back = (TextView) findViewById(R.id.textViewBack);
		title.setText("选择城市");
		back.setOnClickListener(this);
		initViews();
	}
}
