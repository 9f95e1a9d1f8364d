/*
 * Shows one shop's detail screen and routes the user from it to ordering, reservation, menu, map,
 * reviews, promotions and sharing. onCreate inflates and binds the views, then starts two network
 * requests: one for the shop record and one for its comments. Their listener objects get the
 * parsed JSON, and the package-visible methods here (bindShopInfo, loadShopPhotos, loadMenu,
 * showNotes, showPromotion, updateFavoriteIcon) fill the screen from it. The photos list is shared
 * state: it feeds both the photo pager and the row of page dots. The shop strings saved by
 * bindShopInfo are later used to build the share text. A scheduler created in onStart drives
 * auto-scrolling and is shut down in onStop.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.EvaluationAdapter;
import cn.zaldalio.lhoba.adapter.ImageListAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.model.LabeledEntry;
import cn.zaldalio.lhoba.model.UserInfo;
import cn.zaldalio.lhoba.adapter2.AdvPagerAdapter;
import cn.zaldalio.lhoba.net.CommentListHandler;
import cn.zaldalio.lhoba.net.RequestHandler;
import cn.zaldalio.lhoba.net.ShopInfoHandler;
import cn.zaldalio.lhoba.util.ImageUtils;
import cn.zaldalio.lhoba.util.ShareContent;
import cn.zaldalio.lhoba.util.ShareHelper;
import cn.zaldalio.lhoba.view.HorizontalListView;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener; every clickable view wired in initLayout and bindViews
 * is dispatched through the single onClick switch.
 */
public class BusinessInfoActivity extends Activity implements View.OnClickListener {

	private TextView quickBtnOrder, quickBtnPreorderDish, quickBtnPreorderSeat, quickBtnMenu;

	ViewPager photoPager;
	TextView titleLabel;
	/**
	 * Holds only the dots made visible by toggleDot, so its size equals min(photo count, 10).
	 */
	List dotViews;
	/**
	 * Assigned in bindViews to the same list object as photos, so photos added later are visible
	 * through it too.
	 */
	List pendingViews;
	TextView allEvaluationsLabel;
	TextView noEvaluationView;
	private ScheduledExecutorService scheduler;

	public AdvPagerAdapter photoAdapter;
	ShareHelper shareHelper;

	private View rootView;

	private ImageListAdapter shopPhotoAdapter;
	private HorizontalListView horizontalList;
	ListView evaluationList;
	EvaluationAdapter evaluationAdapter;

	private TextView serviceScoreView, environScoreView, tasteScoreView, pointScoreView, addressView,
			preorderNoticeView, notesView;
	private RatingBar serviceRatingBar, environRatingBar, tasteRatingBar, pointRatingBar;
	RelativeLayout addressBar;
	private ImageView shopImageView;
	private TextView nameView;
	private TextView consumerView;
	ImageView favoriteView;
	TextView promotionView;

	private String shopId;
	private Map extraParams = new HashMap();
	/**
	 * Path of the saved share bitmap; stays empty until saveShareImage succeeds, and share prefers
	 * it over the fallbacks.
	 */
	String imagePath = "";
	String extraText = "";
	private String cityName = "";
	private String shopCity = "";
	private String shopName = "";
	private String serviceScore = "";
	private String environScore = "";
	private String tasteScore = "";
	private String pointScore = "";
	private String shopAddress = "";
	private String perCapitaSpent = "";
	private String fallbackImagePath = "";

	/**
	 * Pager images, appended in key order by addPhotoIfJpg and never cleared here.
	 */
	private ArrayList photos = new ArrayList<UserInfo>();
	int photoIndex = 0;

	Handler handler = new BusinessInfoHandler(this);
	Runnable shareImageLoader = new BusinessImageLoader(this);

	/**
	 * The comment request always asks for offset "1", so only the first page is fetched; the city
	 * comes from the session rather than the intent extras.
	 */
	private void loadComments() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("city", App.session.getCityId()));
		params.add(new BasicNameValuePair("shopid", shopId));
		params.add(new BasicNameValuePair("offset", "1"));
		CommentListHandler handler = new CommentListHandler(this, App.SMethod.sCommentList, params, false);
		handler.setListener(new BusinessInfoListCallback(this));
		handler.execute();
	}


	// Shows the dot only when there are at least `threshold` photos
	private void toggleDot(View dot, int threshold) {
		if (photos.size() >= threshold) {
			// Dots are appended in the order toggleDot is called, so index i in dotViews matches
			// page i of the pager.
			dotViews.add(dot);
			dot.setVisibility(View.VISIBLE);
		} else {
			dot.setVisibility(View.GONE);
		}
	}

	// Sizes the list to show all its rows inside the scroll view
	void fitListViewHeight(ListView lv){
		ListAdapter la = lv.getAdapter();
		if (la != null) {
			int h = 0;
			for (int i = 0; i < la.getCount(); i++) {
				// Passing null as the convert view makes the adapter build a fresh row for each
				// measurement.
				View lvi = la.getView(i,null,lv);
				// measure(0,0) uses an UNSPECIFIED spec, so each row reports its natural height.
				lvi.measure(0,0);
				h += lvi.getMeasuredHeight();
			}
			ViewGroup.LayoutParams lp = lv.getLayoutParams();
			// The rows plus one divider between each pair give the total height, e.g. 3 rows of
			// 100 px with a 2 px divider give 300 + 2*2 = 304.
			lp.height = h + (lv.getDividerHeight()*(la.getCount() - 1));
			lv.setLayoutParams(lp);
			// Resizing the list inside the scroll view can move the scroll position, so the view
			// is reset to the top.
			scrollToTop();
		}
	}

	void showPromotion(String promotionContent) {
		TextView contentView = (TextView) findViewById(R.id.promotionContent);
		// Both null and "" hide the whole coupon area instead of showing an empty box.
		if (TextUtils.isEmpty(promotionContent)) {
			findViewById(R.id.coupon_area).setVisibility(View.GONE);
		} else {
			findViewById(R.id.coupon_area).setVisibility(View.VISIBLE);
			// Prefixes one full-width space before the text, the same way showNotes does.
			String fullNotes = "　" + promotionContent;
			contentView.setText(fullNotes);
		}
	}


	void loadMenu(JSONObject data) throws JSONException {
		// getInt throws JSONException when "menu" is absent; a count of zero or less leaves the
		// menu strip unchanged.
		int menuCounts = data.getInt("menu");
		if (menuCounts > 0) {
			// "menulist" is read as a string and parsed again, so the server must send the array
			// as JSON text under that key.
			JSONArray menuArray = new JSONArray(data.getString("menulist"));
			if (menuArray != null) {
				List labels = new ArrayList();
				JSONObject menuObj;
				LabeledEntry item;
				for (int k = 0; k < menuArray.length(); k++) {
					// Each element must be a JSON object with "dish" and "photo"; anything else
					// throws and stops the loop, and no items reach the adapter.
					menuObj = (JSONObject) menuArray.opt(k);
					item = new LabeledEntry();
					item.setValue(menuObj.getString("dish"));
					item.setImageUrl(menuObj.getString("photo"));
					labels.add(item);
				}

				// Items are handed to the adapter only after the whole array has parsed.
				shopPhotoAdapter.addItems(labels);
				shopPhotoAdapter.notifyDataSetChanged();
			}
		}
	}

	private void addPhotoIfJpg(JSONObject data, String key) throws JSONException {
		if (data.has(key)) {
			String photoUrl = data.getString(key);
			// The suffix test is case-sensitive, so "a.JPG" or a ".png" URL is skipped silently.
			if (!TextUtils.isEmpty(photoUrl) && photoUrl.endsWith(".jpg")) {
				// Only the fourth constructor argument carries data; the other three are empty
				// strings.
				UserInfo photo = new UserInfo("", "", "", photoUrl);
				photos.add(photo);
			}
		}
	}

	private void bindViews() {
		quickBtnOrder = (TextView) findViewById(R.id.quick_btn_dianneidiancai);
		quickBtnPreorderDish = (TextView) findViewById(R.id.quick_btn_tiqiandiancai);
		quickBtnPreorderSeat = (TextView) findViewById(R.id.quick_btn_tiqiandingwei);
		quickBtnMenu = (TextView) findViewById(R.id.quick_btn_chakancaidan);
		quickBtnOrder.setOnClickListener(this);
		quickBtnPreorderDish.setOnClickListener(this);
		quickBtnPreorderSeat.setOnClickListener(this);
		quickBtnMenu.setOnClickListener(this);

		evaluationList = (ListView) findViewById(R.id.lstEvaluation);
		// Keeping the list unfocusable stops it from taking focus away from the enclosing scroll
		// view.
		evaluationList.setFocusable(false);
		evaluationAdapter = new EvaluationAdapter(this, null);
		evaluationList.setAdapter(evaluationAdapter);
		// Runs while the adapter has no data yet; the height is recomputed only when
		// fitListViewHeight is called again.
		fitListViewHeight(evaluationList);

		photoPager = (ViewPager) findViewById(R.id.vp);
		photoPager.setOnPageChangeListener(new DotPageChangeListener(this));
		titleLabel = (TextView) findViewById(R.id.lblTitle);
		dotViews = new ArrayList();
		// photos is still empty here, so every dot is hidden; setupPhotoPager repeats these calls
		// once photos have loaded.
		toggleDot(findViewById(R.id.v_dot0), 1);
		toggleDot(findViewById(R.id.v_dot1), 2);
		toggleDot(findViewById(R.id.v_dot2), 3);
		toggleDot(findViewById(R.id.v_dot3), 4);
		toggleDot(findViewById(R.id.v_dot4), 5);
		toggleDot(findViewById(R.id.v_dot5), 6);
		toggleDot(findViewById(R.id.v_dot6), 7);
		toggleDot(findViewById(R.id.v_dot7), 8);
		toggleDot(findViewById(R.id.v_dot8), 9);
		toggleDot(findViewById(R.id.v_dot9), 10);
		pendingViews = photos;
		noEvaluationView = (TextView) findViewById(R.id.noEvaluationMessage);
	}

	void updateFavoriteIcon(String state) {
		Drawable favoriteIcon;
		// state must not be null. The tag records the current state, 1 for favorited and 2
		// otherwise, and toggleFavorite reads it to pick the request type.
		if (state.equals("1")) {
			favoriteView.setTag(1);
			favoriteIcon = getResources().getDrawable(R.drawable.icon_shoucang_yes);
			favoriteView.setImageDrawable(favoriteIcon);
		} else {
			favoriteView.setTag(2);
			favoriteIcon = getResources().getDrawable(R.drawable.icon_shoucang_normal);
			favoriteView.setImageDrawable(favoriteIcon);
		}
	}


	void loadShopPhotos(JSONObject data) throws JSONException {
		// Checks the main photo first and then up to five environment images, so the pager holds
		// at most six entries from one call.
		addPhotoIfJpg(data, "photo");
		addPhotoIfJpg(data, "envirimg1");
		addPhotoIfJpg(data, "envirimg2");
		addPhotoIfJpg(data, "envirimg3");
		addPhotoIfJpg(data, "envirimg4");
		addPhotoIfJpg(data, "envirimg5");
		// The pager and dots are rebuilt only after every key has been checked, so the dot count
		// matches the final list.
		setupPhotoPager();
	}





	private void initLayout() {
		rootView = View.inflate(this, R.layout.activity_businesses_info, null);
		setContentView(rootView);

		// TitleBar
		TextView title = (TextView) findViewById(R.id.textViewTitle);
		TextView btnBack = (TextView) findViewById(R.id.textViewBack);

		// Title
		title.setText("商家详细");

		// Btn back
		btnBack.setOnClickListener(this);

		allEvaluationsLabel = (TextView) findViewById(R.id.lblAllPj);
		allEvaluationsLabel.setOnClickListener(this);
		((Button) findViewById(R.id.btnYuyue)).setOnClickListener(this);
		((ImageView) findViewById(R.id.lblShare)).setOnClickListener(this);
		promotionView = (TextView) findViewById(R.id.lblPromotion);
		promotionView.setOnClickListener(this);
		((TextView) findViewById(R.id.lblMore)).setOnClickListener(this);
		addressBar = ((RelativeLayout) findViewById(R.id.addressBar));
		// The address bar's tag is a preset coordinate string; openMap forwards it unchanged as
		// the "gps" extra.
		addressBar.setTag("25.280675, 110.296232");
		addressBar.setOnClickListener(this);

		// Shop menu
		horizontalList = (HorizontalListView) findViewById(R.id.horizon_listview);
		// Starts with no data; loadMenu fills it later.
		shopPhotoAdapter = new ImageListAdapter(this, null);
		horizontalList.setAdapter(shopPhotoAdapter);

		serviceScoreView = (TextView) findViewById(R.id.lblScore1);
		environScoreView = (TextView) findViewById(R.id.lblScore2);
		tasteScoreView = (TextView) findViewById(R.id.lblScore3);
		pointScoreView = (TextView) findViewById(R.id.lblScore4);
		addressView = (TextView) findViewById(R.id.lblAddress);
		preorderNoticeView = (TextView) findViewById(R.id.lblYyxz);
		notesView = (TextView) findViewById(R.id.lblYygz);

		serviceRatingBar = (RatingBar) findViewById(R.id.ratingBarGood1);
		environRatingBar = (RatingBar) findViewById(R.id.ratingBarGood2);
		tasteRatingBar = (RatingBar) findViewById(R.id.ratingBarGood3);
		pointRatingBar = (RatingBar) findViewById(R.id.ratingBarGood4);

		nameView = (TextView) findViewById(R.id.lblName);
		shopImageView = (ImageView) findViewById(R.id.imgShop);
		consumerView = (TextView) findViewById(R.id.lblConsumer);
		favoriteView = (ImageView) findViewById(R.id.lblFavorite);
		favoriteView.setOnClickListener(this);
	}

	final void showNotes(JSONObject data) throws JSONException {
		// getString throws when "notes" is missing, so the record must contain the key even if its
		// value is empty.
		String notes = data.getString("notes");
		if (TextUtils.isEmpty(notes)) {
			findViewById(R.id.warm_prompt_area).setVisibility(View.GONE);
		} else {
			findViewById(R.id.warm_prompt_area).setVisibility(View.VISIBLE);
			String fullNotes = "　" + notes;
			notesView.setText(fullNotes);
		}
	}


	private void loadShopDetail() {
		// The launching intent must carry extras with "shopid"; "city" is optional and leaves
		// cityName as "".
		final Bundle params = getIntent().getExtras();

		shopId = params.getString("shopid");
		if (params.containsKey("city")) {
			cityName = params.getString("city");
		}

		List reqParams = new ArrayList();
		reqParams.add(new BasicNameValuePair("city", App.session.getCityId()));
		// The shop id is read from the bundle again rather than from the shopId field; both hold
		// the same value.
		reqParams.add(new BasicNameValuePair("shopid", params.getString("shopid")));
		reqParams.add(new BasicNameValuePair("userid", App.session.getUserId()));
		reqParams.add(new BasicNameValuePair("regcity", App.session.getRegCity()));

		// cityName is handed to the handler itself, while the request's own "city" parameter is
		// the session's city id.
		ShopInfoHandler handler = new ShopInfoHandler(this, reqParams, cityName);
		handler.setListener(new BusinessInfoJsonCallback(this));
		handler.execute();
	}

	final void bindShopInfo(JSONObject data) throws JSONException {
		nameView.setText(data.getString("name"));
		// Each value is kept in a field as well as shown; buildShareText and the order and food
		// screens read these fields later.
		shopName = data.getString("name");

		consumerView.setText("人均消费：" + data.getString("spent") + "元");
		perCapitaSpent = data.getString("spent");
		addressView.setText(data.getString("address"));
		shopAddress = data.getString("address");
		serviceScoreView.setText(data.getString("service") + "分");
		serviceScore = data.getString("service");
		environScoreView.setText(data.getString("environ") + "分");
		environScore = data.getString("environ");
		tasteScoreView.setText(data.getString("taste") + "分");
		tasteScore = data.getString("taste");
		pointScoreView.setText(data.getString("point") + "分");
		pointScore = data.getString("point");

		shopCity = data.getString("city");
		// RatingBars take a float, so each score string goes through ImageUtils.parseScale rather
		// than being set directly.
		serviceRatingBar.setRating(ImageUtils.parseScale(data.getString("service")));
		environRatingBar.setRating(ImageUtils.parseScale(data.getString("environ")));
		tasteRatingBar.setRating(ImageUtils.parseScale(data.getString("taste")));
		pointRatingBar.setRating(ImageUtils.parseScale(data.getString("point")));
	}

	private void setupPhotoPager() {
		// A new adapter is built over the same photos list each time, replacing the one the pager
		// held.
		photoAdapter = new AdvPagerAdapter(this, photos, false);
		photoPager.setAdapter(photoAdapter);

		// The list is replaced rather than cleared, so dots collected by an earlier pass are
		// dropped before the recount.
		dotViews = new ArrayList();
		toggleDot(findViewById(R.id.v_dot0), 1);
		toggleDot(findViewById(R.id.v_dot1), 2);
		toggleDot(findViewById(R.id.v_dot2), 3);
		toggleDot(findViewById(R.id.v_dot3), 4);
		toggleDot(findViewById(R.id.v_dot4), 5);
		toggleDot(findViewById(R.id.v_dot5), 6);
		toggleDot(findViewById(R.id.v_dot6), 7);
		toggleDot(findViewById(R.id.v_dot7), 8);
		toggleDot(findViewById(R.id.v_dot8), 9);
		toggleDot(findViewById(R.id.v_dot9), 10);
	}

	private void openMap() {
		Intent intent = new Intent(getApplicationContext(), MapActivity.class);
		intent.putExtra("gps", addressBar.getTag().toString());
		intent.putExtra("name", nameView.getText().toString());
		intent.putExtra("openType", 1);
		startActivity(intent);
	}

	private void openReservation() {
		// Checked again here even though onClick already gated both callers behind the same login
		// test.
		if (App.requireLoginNoTarget(this)) {
			Intent resIntent = new Intent(this, ReservationActivity.class);
			resIntent.putExtra("shopid", shopId);
			resIntent.putExtra("city", cityName);
			startActivity(resIntent);
		}
	}

	private void openOrdering() {
		Intent orderIntent = new Intent(this, OrderingActivity.class);
		orderIntent.putExtra("shopid", shopId);
		orderIntent.putExtra("shopname", shopName);
		orderIntent.putExtra("city", App.session.getCityId());
		// The order screen is opened with no seat, one person and source code 8.
		orderIntent.putExtra("seat", "");
		orderIntent.putExtra("people", "1");
		orderIntent.putExtra("from", 8);
		startActivity(orderIntent);
	}

	private void openFoodList() {
		Intent intent = new Intent(this, BusinessFoodsActivity.class);
		//跳转
		intent.putExtra("city", cityName);
		intent.putExtra("shopid", shopId);
		intent.putExtra("shopname", nameView.getText().toString());
		startActivity(intent);
	}

	private void toggleFavorite() {
		List reqTag = new ArrayList();
		reqTag.add(new BasicNameValuePair("shopid", shopId));
		// When the user is not logged in, the shop id is passed along with the login request and
		// nothing is sent.
		if (App.requireLoginWithParams(BusinessInfoActivity.this, 0, reqTag)) {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("shopid", shopId));
			params.add(new BasicNameValuePair("userid", App.session.getUserId()));
			params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
			params.add(new BasicNameValuePair("city", App.session.getCityId()));
			String type = favoriteView.getTag().toString();
			// Sends the opposite of the current tag: a favorited shop (tag 1) sends "2", and any
			// other tag sends "1".
			type = type.equals("1") ? "2" : "1";
			params.add(new BasicNameValuePair("type", type));
			RequestHandler collectHandler = new RequestHandler(this, App.SMethod.sCollectShop, params,
					cityName);
			collectHandler.setListener(new CollectToggleCallback(this));
			collectHandler.execute();
		}
	}

	private void share() {
		String targetImagePath = imagePath;
		// Picks the share image in order: the saved bitmap path, then fallbackImagePath, then
		// App.baseUrl when both are empty.
		if (StringUtils.isEmpty(targetImagePath)) {
			targetImagePath = fallbackImagePath;
		}
		if (StringUtils.isEmpty(targetImagePath)) {
			targetImagePath = App.baseUrl;
		}

		String shareText = buildShareText();
		String shareTitle = getResources().getString(R.string.app_name);
		ShareContent targetContent = new ShareContent(targetImagePath, App.baseUrl, shopName);
		shareHelper.setShareContent(shareText).setShareTitle(shareTitle).setShareInfo(targetContent)
				.share();
	}

	private String buildShareText() {
		String shareContent = "";
		// Joins name, address and overall score, e.g. "A", "B" and "4.5" give "A 位于 B 综合评星:4.5 星".
		shareContent += shopName;
		shareContent += " 位于 " + shopAddress;
		shareContent += " 综合评星:" + pointScore + " 星";
		return shareContent;
	}

	private void scrollToTop() {
		((ScrollView) findViewById(R.id.scrollView)).fullScroll(ScrollView.FOCUS_UP);
	}

	public void saveShareImage(Bitmap bitmap) throws IOException {
		// A null bitmap is ignored and leaves imagePath unchanged.
		if (bitmap != null) {
			File SDCardRoot = new File("/sdcard/" + "lhoba/");
			if (!SDCardRoot.exists()) {
				// mkdir creates only the last directory level, so /sdcard must already exist.
				SDCardRoot.mkdir();
			}

			// The shop name shown on screen becomes the file name, so a repeat save for the same
			// shop overwrites the earlier file.
			String targetPath = "/sdcard/" + "lhoba/" + nameView.getText().toString() + ".jpg";
			File shareFile = new File(targetPath);
			// Resolving the canonical path rejects names containing separators or ".." that would
			// land outside the folder, e.g. "../x" resolves to /sdcard/x.jpg and throws.
			if (!shareFile.getCanonicalPath().startsWith(
					SDCardRoot.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid share image name");
			}
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
					shareFile));
			try {
				// Writes JPEG at quality 80; the finally block closes the stream even if compress
				// or flush throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.flush();
			} finally {
				out.close();
			}
			// Set only after a successful write, so a failed save leaves the previous image path
			// in place.
			imagePath = targetPath;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Social login results come back through this callback; they are passed on only when a
		// single-sign-on handler is registered for this request code.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textViewBack: //返回
				finish();
				break;
			case R.id.lblShare: //分享
				// Every branch except the back button, the menu button and "more" requires a
				// logged-in user before acting.
				if (App.requireLoginNoTarget(BusinessInfoActivity.this)) {
					share();
				}
				break;
			case R.id.lblFavorite:
				if (App.requireLoginNoTarget(BusinessInfoActivity.this)) {
					toggleFavorite();
				}
				break;
			// The reserve button and the seat-preorder quick button open the same reservation
			// flow.
			case R.id.btnYuyue:
				if (App.requireLoginNoTarget(BusinessInfoActivity.this)) {
					openReservation();
				}
				break;
			case R.id.lblPromotion: // view promotions
				if (App.requireLoginNoTarget(BusinessInfoActivity.this)) {
					Intent promotionItem = new Intent(this, PromotionActivity.class);
					promotionItem.putExtra("shopid",	shopId);
					startActivity(promotionItem);
				}
				break;
			case R.id.quick_btn_dianneidiancai:
				if (App.requireLoginNoTarget(BusinessInfoActivity.this)) {
					startActivity(new Intent(this, QRCodeScanActivity.class));
				}
				break;
			case R.id.quick_btn_tiqiandiancai:
				if (App.requireLoginNoTarget(BusinessInfoActivity.this)) {
					openOrdering();
				}
				break;
			case R.id.quick_btn_tiqiandingwei:
				if (App.requireLoginNoTarget(BusinessInfoActivity.this)) {
					openReservation();
				}
				break;
			// Menu viewing needs no login, and "more" below opens the same screen.
			case R.id.quick_btn_chakancaidan:
				openFoodList();
				break;
			case R.id.addressBar:
				if (App.requireLoginNoTarget(this)) {
					openMap();
				}
				break;
			case R.id.lblMore:
				openFoodList();
				break;
			case R.id.lblAllPj:
				if (App.requireLoginNoTarget(this)) {
					Intent assessIntent = new Intent(this, BusinessEvalActivity.class);
					assessIntent.putExtra("shopid", shopId);
					assessIntent.putExtra("shopname", nameView.getText());
					// The rating bar's current value is passed on, so it reflects the score only
					// after bindShopInfo has run.
					assessIntent.putExtra("score", pointRatingBar.getRating());
					startActivity(assessIntent);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the views must exist before bindViews looks them up, and both must be
		// done before the requests' callbacks can fill them.
		initLayout();
		bindViews();
		loadShopDetail();
		loadComments();
	}

	@Override
	protected void onStart() {
		// A shut-down executor cannot be restarted, so each start creates a new one; the
		// auto-scroll task first runs after 1 s and then every 2 s.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(this), 1, 2, TimeUnit.SECONDS);

		super.onStart();
	}

	@Override
	protected void onStop() {
		// Stopping the scheduler while the screen is hidden keeps the auto-scroll task from
		// running in the background; onStart replaces it.
		scheduler.shutdown();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Released only when a share helper was set, because the field can still be null here.
		if (shareHelper != null) {
			shareHelper.release();
		}
		super.onDestroy();
	}
}
