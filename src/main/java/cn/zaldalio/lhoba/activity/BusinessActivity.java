/*
 * Lists shops in a pull-to-refresh list with a keyword box and three filter tabs for distance,
 * price and cuisine. Each tab opens a drop-down PopupListWindow of LabeledEntry options. Picking
 * one stores a request condition in a field and calls loadShops with "1" to reload from page 1.
 * loadShops gathers those fields, the keyword, the session city and location and the page offset
 * into name-value pairs, then runs a ShopListHandler whose result goes to a BusinessDataListener
 * holding the same method string. onCreate reads the entry mode first, then builds the views,
 * loads the option lists and fetches the first page.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.BusinessListAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.database.DataStore;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.net.ShopListHandler;
import cn.zaldalio.lhoba.util.PopupListWindow;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BusinessActivity extends Activity implements View.OnClickListener,
      PopupWindow.OnDismissListener {
   PullToRefreshListView listView;
   BusinessListAdapter adapter;
   EditText keyEditor; // 搜索框
   ImageView clearButton; // 一键清除按钮
   
   /**
    * Passed as the method to loadShops, this value makes it reset offset to 1, so a new filter or
    * search starts from the first page.
    */
   private final String typeFirst = "1";
   private final String typeSecond = "2";
   
   /**
    * The filter drop-down currently shown, kept so dismissPopup can close it; showPopup uses its
    * own local window instead.
    */
   private PopupWindow popupWindow;

   private LinearLayout conditionBar;

   // 列表显示控制
   
   int offset = 1;

   /**
    * Index 0 of each option list stands for no limit, and the select methods treat position 0 that
    * way.
    */
   private ArrayList<LabeledEntry> distanceItems = new ArrayList<LabeledEntry>();

   private List<LabeledEntry> consumeItems = new ArrayList<LabeledEntry>();

   private List<LabeledEntry> cuisineItems = new ArrayList<LabeledEntry>();

   /**
    * 筛选标签
    */
   private TextView distanceView, consumeView, cuisineView;

   // 列表请求条件
   String distLimit = "";
   /**
    * Empty until a price entry is picked; selectConsume then sets both, with "0" and "99999" as
    * the full range.
    */
   String minPrice = "";
   String maxPrice = "";
   String cuisine = "";
   String hintText = "";
   
   /**
    * Read before initViews in onCreate because initList passes it to BusinessListAdapter.
    */
   private int openType = 0; // 0.通常方式进入 1.提交预订 2.提交点菜

   /**
    * Receives message 1 one second after the screen opens in mode 1 or 2.
    */
   private Handler handler = new BusinessHandler(this);

   /**
    * 读取进入方式并设置提示文字
    */
   private void readOpenType() {
      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
         // getInt yields 0 when the key is absent, so a bundle without openType falls to default
         // and keeps normal mode and an empty hint.
         int type = bundle.getInt("openType");
         switch (type) {
         case 1:
            hintText = "请先选择您想要订位的商家";
            openType = 1;
            handler.sendEmptyMessageDelayed(1, 1000);
            break;
         case 2:
            hintText = "请先选择您想要点菜的商家";
            openType = 2;
            handler.sendEmptyMessageDelayed(1, 1000);
            break;
         default:
            break;
         }
      }
   }

   /**
    * Position 0 clears the filter, so an empty cuisine is sent. Other positions send the entry's
    * text. The list then reloads from page 1.
    */
   void selectCuisine(int position) {
      // position must be a valid index into cuisineItems; the chosen label replaces the tab text
      // in every case.
      LabeledEntry item = cuisineItems.get(position);
      cuisineView.setText(item.getValue());
      if (position == 0) {

         cuisine = "";
      } else {

         cuisine = item.getValue();
      }
      loadShops(typeFirst);
   }

   private void highlightSelected(TextView tab) {
      tab.setTextColor(getResources().getColor(R.color.top_bar_bg));
      // setCompoundDrawables draws a drawable only within bounds already set, so the bounds are
      // first given the drawable's minimum size.
      Drawable drawable = getResources().getDrawable(
            R.drawable.search_triangle_blue);

      drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight());
      tab.setCompoundDrawables(null, null, drawable, null);
   }

   /**
    * Shows msg in a full-width popup pinned at the top-left of root_continer. The window is local,
    * so it is separate from the filter popupWindow field and dismissPopup does not reach it; the
    * OK listener receives it instead.
    */
   void showPopup(String msg) {
      LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
      View popView = mLayoutInflater.inflate(R.layout.layout_pup_out, null);
      TextView textView = (TextView) popView.findViewById(R.id.text);
      textView.setText(msg);
      Button okButton = (Button) popView.findViewById(R.id.ok);

      PopupWindow popupWindow = new PopupWindow(popView,
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

      okButton.setOnClickListener(new PopupOkClickListener(BusinessActivity.this,popupWindow));
      popupWindow.showAtLocation((View) findViewById(R.id.root_continer),
            Gravity.NO_GRAVITY, 0, 0);

   }

   /**
    * 初始化界面控件
    */
   private void initViews() {
      View view = View.inflate(this, R.layout.activity_businesses, null);
      // The content view has to be set before the findViewById calls below can find anything.
      setContentView(view);

      TextView txtHeader = (TextView) findViewById(R.id.textViewTitle);
      TextView txtBack = (TextView) findViewById(R.id.textViewBack);
      txtHeader.setText("全部商家");
      txtBack.setOnClickListener(this);
      ((Button) findViewById(R.id.searchBtn)).setOnClickListener(this);

      keyEditor = (EditText) findViewById(R.id.keyEditor);

      // Needs keyEditor assigned just above, since it attaches listeners to it.
      initSearch();

      distanceView = (TextView) findViewById(R.id.search_condition_distance);
      consumeView = (TextView) findViewById(R.id.search_condition_consume);
      cuisineView = (TextView) findViewById(R.id.search_condition_cuisine);

      distanceView.setOnClickListener(this);
      consumeView.setOnClickListener(this);
      cuisineView.setOnClickListener(this);

      conditionBar = (LinearLayout) findViewById(R.id.condition_bar);

      listView = (PullToRefreshListView) view.findViewById(R.id.lstBusinesse);
      // Runs last, after listView is found, since it sets the list's mode, adapter and refresh
      // listener.
      initList();
   }

   /***
    * 选择消费标签
    * 
    * @param position
    */
   void selectConsume(int position) {
      LabeledEntry item = consumeItems.get(position);
      consumeView.setText(item.getValue());
      String[] defaultRange = { "0", "99999" };
      if (position == 0) {
         minPrice = defaultRange[0];
         maxPrice = defaultRange[1];
      } else {
         // A key such as "50,100" gives min 50 and max 100, and "200" gives min 200 and max 99999.
         // An empty key splits to one empty string and gives an empty min. A key of "," splits to
         // no parts and falls to the full range.
         String[] range = item.getKey().split(",");
         if (range.length == 2) {
            minPrice = range[0];
            maxPrice = range[1];
         } else if (range.length == 1) {
            minPrice = range[0];
            maxPrice = "99999";
         } else {
            minPrice = "0";
            maxPrice = "99999";
         }
      }
      loadShops(typeFirst);
   }
   
   void loadShops(String method) {
      // Any other method, such as the empty string from onCreate, leaves offset as it is.
      if ("1".equals(method)) {
         offset=1;
      }
      // Pads the integer part to three digits and keeps eight decimals, so a longitude of 116.4 is
      // sent as "116.40000000" and a latitude of 39.9 as "039.90000000".
      DecimalFormat df = new DecimalFormat("000.00000000");
      String lng = df.format(App.session.getLongitude());
      String lat = df.format(App.session.getLatitude());

      List<NameValuePair> pairs = new ArrayList<NameValuePair>();

      pairs.add(new BasicNameValuePair("city", App.session.getCityId()));
      pairs.add(new BasicNameValuePair("max", maxPrice));
      pairs.add(new BasicNameValuePair("min", minPrice));
      pairs.add(new BasicNameValuePair("cuisine", cuisine));

      // The keyword is trimmed, so a box holding only spaces sends an empty key.
      pairs.add(new BasicNameValuePair("key", keyEditor.getText().toString()
            .trim()));
      pairs.add(new BasicNameValuePair("lng", lng));
      pairs.add(new BasicNameValuePair("lat", lat));
      pairs.add(new BasicNameValuePair("offset", Integer.toString(offset)));

      // Left out entirely when no distance limit is set, which is the case for the first distance
      // entry.
      if (!TextUtils.isEmpty(distLimit)) {
         pairs.add(new BasicNameValuePair("distlimit", distLimit));
      }

      ShopListHandler handler = new ShopListHandler(this, pairs);

      // The listener is handed the activity along with the same method string.
      handler.setListener(new BusinessDataListener(this,method ));
      handler.execute();
   }

   /**
    * 自定义商家列表查看项目
    */
   private void initList() {
      // BOTH lets the list be pulled from the top and from the bottom, and both pulls report to
      // BusinessRefreshListener.
      listView.setMode(Mode.BOTH);

      // The adapter starts with null data and gets the entry mode from openType.
      adapter = new BusinessListAdapter(this, null, openType);
      listView.setAdapter(adapter);
      listView.setOnRefreshListener(new BusinessRefreshListener(BusinessActivity.this));
   }

   final void selectDistance(int position) {
      LabeledEntry item = distanceItems.get(position);
      distanceView.setText(item.getValue());
      if (position == 0) {
         distLimit = "";
      } else {
         // The key is the limit in kilometres as listed in initDistanceItems, e.g. "0.5" for the
         // under-500 m entry.
         distLimit = item.getKey();
      }
      loadShops(typeFirst);
   }

   /**
    * 初始化搜索框
    */
   private void initSearch() {

      clearButton = (ImageView) findViewById(R.id.clearText);
      // 点击事件
      clearButton.setOnClickListener(new BusinessSearchClearListener(BusinessActivity.this));

      keyEditor.setOnKeyListener(new BusinessKeyListener(BusinessActivity.this));
      keyEditor.addTextChangedListener(new BusinessSearchTextWatcher(BusinessActivity.this));
   }

   private void initDistanceItems() {
      // A new list replaces the field on each call; the first entry has an empty key, so
      // selectDistance sends no distlimit for it.
      distanceItems = new ArrayList<LabeledEntry>();
      distanceItems.add(new LabeledEntry("", "不限", ""));
      distanceItems.add(new LabeledEntry("0.5", "小于500m", ""));
      distanceItems.add(new LabeledEntry("1", "小于1千米", ""));
      distanceItems.add(new LabeledEntry("2", "小于2千米", ""));
   }

   private void loadConsumeItems() {
      DataStore dataStore = new DataStore(this);
      // Replaces the field with the price options from the local DataStore; their keys are the
      // min,max strings parsed by selectConsume.
      consumeItems = dataStore.getPriceOptions();
   }

   private void loadCuisineItems() {
      DataStore dataStore = new DataStore(this);
      cuisineItems = dataStore.getCuisineOptions();

   }

   private void showCuisinePopup() {
      resetTabColors();
      highlightSelected(cuisineView);
      // Each opening builds a new window over the current cuisineItems, stores it in popupWindow
      // and anchors it below conditionBar.
      popupWindow = new PopupListWindow(this).setItems(cuisineItems)
            .setOnDismissListener(BusinessActivity.this)
            .setOnItemClickListener(new BusinessCuisineItemClickListener(BusinessActivity.this))
            .getPopupWindow();
        popupWindow.showAsDropDown(conditionBar);
   }

   private void showConsumePopup() {
      resetTabColors();
      highlightSelected(consumeView);
      popupWindow = new PopupListWindow(this)
            .setItems(consumeItems)
            .setOnDismissListener(this)
            .setOnItemClickListener(
                  new BusinessConsumeItemClickListener(BusinessActivity.this))
            .getPopupWindow();
      popupWindow.showAsDropDown(conditionBar);
   }

   private void showDistancePopup() {
      resetTabColors();
      highlightSelected(distanceView);
      popupWindow = new PopupListWindow(this)
            .setItems(distanceItems)
            .setOnDismissListener(this)
            .setOnItemClickListener(
                  new BusinessDistanceItemClickListener(BusinessActivity.this))
            .getPopupWindow();
      popupWindow.showAsDropDown(conditionBar);

   }

   /**
    * Resets tab colors even when no popup is open; clearing the field afterwards makes repeated
    * calls harmless.
    */
   final void dismissPopup() {
      resetTabColors();
      if (popupWindow != null) {
         popupWindow.dismiss();
         popupWindow = null;
      }
   }

   /**
    * 重置筛选框颜色
    */
   private void resetTabColors() {
      distanceView.setTextColor(getResources().getColor(R.color.gray_black));
      consumeView.setTextColor(getResources().getColor(R.color.gray_black));
      cuisineView.setTextColor(getResources().getColor(R.color.gray_black));

      // One drawable instance, with its bounds set once, is shared by all three tabs.
      Drawable drawable = getResources().getDrawable(
            R.drawable.search_triangle);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight());

      distanceView.setCompoundDrawables(null, null, drawable, null);
      consumeView.setCompoundDrawables(null, null, drawable, null);
      cuisineView.setCompoundDrawables(null, null, drawable, null);
   }

   /**
    * 隐藏键盘
    */
   final void hideKeyboard() {
      InputMethodManager imm = (InputMethodManager) BusinessActivity.this
            .getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(keyEditor.getWindowToken(), 0);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.textViewBack:
         finish();
         break;
      case R.id.search_condition_distance:
         showDistancePopup();
         break;
      case R.id.search_condition_consume:
         showConsumePopup();
         break;
      case R.id.search_condition_cuisine:
         showCuisinePopup();
         break;
      case R.id.searchBtn:
         // Focus is dropped and the keyboard hidden before a first-page search with the current
         // keyword and filters.
         keyEditor.clearFocus();
         hideKeyboard();

         loadShops(typeFirst);
         break;
      default:
         break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      readOpenType();
      initViews();
      loadConsumeItems();
      loadCuisineItems();
      initDistanceItems();
      // The empty method skips the offset reset; offset is still its initial 1 here. The option
      // lists are loaded before this so the popups have items.
      loadShops("");

   }

   @Override
   public void onDismiss() {
      resetTabColors();

   }
}
