/*
 * Screen for writing a review of a shop, with four rating bars, a memo text and up to three
 * photos, all sent to the server in one request. initViews wires every clickable view to onClick
 * and reads the shop name and target from the launching intent's extras, and onCreate then sets
 * each rating to 5. A photo slot counts as filled when its ImageView has a non-null tag.
 * onActivityResult (camera) and onNewIntent (paths gathered in PhotoStore) set that tag, the
 * delete buttons clear it, and submitEval sends only the tagged slots, Base64-encoded.
 * selectedPhotoSlot, set when a slot is tapped, tells both result paths which view should receive
 * a single photo.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.net.AddCommentHandler;
import cn.zaldalio.lhoba.util.ImageUtils;
import cn.zaldalio.lhoba.view.photo.PhotoStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 
 * 添加商家评论,提交评论界面类
 * 
 * 
 * 
 */
public class BusinessEvalAddActivity extends Activity implements View.OnClickListener
{

	/**
	 * Request code matched in onActivityResult; that case reads the photo as a Bitmap from the
	 * result's "data" extra.
	 */
	final int cameraRequest = 2;

	// 可供选择的图片选项
	private int selectedPhotoSlot = 0;

	private View rootView;

	// ========================评论分数评级=============================================
	private RatingBar ratingService;

	private RatingBar ratingEnviron;

	private RatingBar ratingTaste;

	private RatingBar ratingPoint;

	// =======================评论文字==============================================
	private TextView memoText;

	private Button saveButton;

	// =================评论图片===================================================
	ImageView photoView1;

	ImageView photoView2;

	ImageView photoView3;

	private ImageView deleteBtn1;

	private ImageView deleteBtn2;

	private ImageView deleteBtn3;

	// ================评论对象类型===========================
	int targetType = 0;

	/**
	 * Returns "" for an untagged view. Otherwise it takes the view's drawable as a BitmapDrawable,
	 * compresses it to JPEG at quality 50 and Base64-encodes the bytes with flags 0
	 * (Base64.DEFAULT, which inserts line breaks). If anything throws before the assignment, the
	 * empty string is returned.
	 */
	private String encodeImage(ImageView view)
	{
		String base64OfImage = "";
		if (view.getTag() == null)
		{
			return base64OfImage;
		}

		else
		{

			ByteArrayOutputStream baos = null;

			try
			{

				baos = new ByteArrayOutputStream();

				// The cast relies on the slot having been filled through setImageBitmap, which is
				// how onActivityResult and onNewIntent fill every tagged slot.
				BitmapDrawable bt = (BitmapDrawable) view.getDrawable();
				Bitmap bitmap = bt.getBitmap();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

				byte[] byteArray = baos.toByteArray();

				base64OfImage = Base64.encodeToString(byteArray, 0);

			}
			catch (Exception e)
			{
				// 编码失败时返回空字符串
			}
			finally
			{
				try
				{
					// 清除缓存流
					baos.flush();
					baos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			return base64OfImage;
		}
	}

	/**
	 * 初始化界面
	 */
	private void initViews()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.activity_businesses_eval_add, null);
		setContentView(rootView);

		TextView titleTextView = (TextView) findViewById(R.id.textViewTitle);
		TextView textViewBack = (TextView) findViewById(R.id.textViewBack);
		titleTextView.setText("发表评价");

		textViewBack.setOnClickListener(this);

		photoView1 = (ImageView) findViewById(R.id.img1);
		photoView1.setOnClickListener(this);

		photoView2 = (ImageView) findViewById(R.id.img2);
		photoView2.setOnClickListener(this);

		photoView3 = (ImageView) findViewById(R.id.img3);
		photoView3.setOnClickListener(this);

		deleteBtn1 = (ImageView) findViewById(R.id.btnDel1);
		deleteBtn1.setOnClickListener(this);

		deleteBtn2 = (ImageView) findViewById(R.id.btnDel2);
		deleteBtn2.setOnClickListener(this);

		deleteBtn3 = (ImageView) findViewById(R.id.btnDel3);
		deleteBtn3.setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);

		TextView shopNameLabel = (TextView) findViewById(R.id.lblShopName);

		// The launcher must pass extras; "shopname" is shown here and the int "target" is stored
		// in targetType.
		Bundle extra = this.getIntent().getExtras();
		shopNameLabel.setText(extra.getString("shopname"));

		// ================评论对象类型
		targetType = extra.getInt("target");

		TextView lblScore1 = (TextView) findViewById(R.id.lblScore1);
		TextView lblScore2 = (TextView) findViewById(R.id.lblScore2);
		TextView lblScore3 = (TextView) findViewById(R.id.lblScore3);
		TextView lblScore4 = (TextView) findViewById(R.id.lblScore4);
		// ----------------------------------------------------------
		TextView lblScoreText1 = (TextView) findViewById(R.id.lblScoreText1);
		TextView lblScoreText2 = (TextView) findViewById(R.id.lblScoreText2);
		TextView lblScoreText3 = (TextView) findViewById(R.id.lblScoreText3);
		TextView lblScoreText4 = (TextView) findViewById(R.id.lblScoreText4);
		// ---------------------------------------------------------
		ratingService = (RatingBar) findViewById(R.id.ratingBarGood1);
		// Each of the four rows gets its own listener, built with this activity and that row's
		// score and description labels.
		ratingService.setOnRatingBarChangeListener(new EvalAddServiceRatingListener(this, lblScore1, lblScoreText1));

		ratingEnviron = (RatingBar) findViewById(R.id.ratingBarGood2);
		ratingEnviron.setOnRatingBarChangeListener(new EvalAddEnvironRatingListener(this, lblScore2, lblScoreText2));

		ratingTaste = (RatingBar) findViewById(R.id.ratingBarGood3);
		ratingTaste.setOnRatingBarChangeListener(new EvalAddTasteRatingListener(this, lblScore3, lblScoreText3));

		ratingPoint = (RatingBar) findViewById(R.id.ratingBarGood4);
		ratingPoint.setOnRatingBarChangeListener(new EvalAddPointRatingListener(this, lblScore4, lblScoreText4));

		// widthPixels is read from the default display, and density converts the dp height below
		// to pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = getResources().getDisplayMetrics().density;
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ratingService.getLayoutParams();

		LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) ratingEnviron.getLayoutParams();

		LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) ratingTaste.getLayoutParams();

		LinearLayout.LayoutParams linearParams4 = (LinearLayout.LayoutParams) ratingPoint.getLayoutParams();

		// Bar height in dp: 36, or 32 only when the screen is exactly 480 px wide.
		int scoreHeight = 36;

		if (width == 480)
		{
			scoreHeight = 32;
		}

		// dp to px with rounding, e.g. 32 dp at density 1.5 gives 48.5, truncated to 48; 36 dp at
		// density 2.0 gives 72.5, truncated to 72. The LayoutParams objects are changed in place.
		linearParams.height = (int) (scoreHeight * density + 0.5f);
		linearParams2.height = (int) (scoreHeight * density + 0.5f);
		linearParams3.height = (int) (scoreHeight * density + 0.5f);
		linearParams4.height = (int) (scoreHeight * density + 0.5f);

		memoText = (TextView) findViewById(R.id.txtMemo);

	}

	/**
	 * Shows the score with the "分" suffix, e.g. 4.0 becomes "4.0分". The description is set only
	 * for the whole values 1 to 5; any other score, such as 3.5 or 0, leaves the previous
	 * description text unchanged.
	 */
	final void showScore(float score, TextView label, TextView text)
	{
		label.setText(Float.toString(score) + "分");
		if (score == 1.0f)
		{
			text.setText("差");
		}
		if (score == 2.0f)
		{
			text.setText("一般");
		}
		if (score == 3.0f)
		{
			text.setText("好");
		}
		if (score == 4.0f)
		{
			text.setText("很好");
		}
		if (score == 5.0f)
		{
			text.setText("非常好");
		}
	}

	/**
	 * 默认评级
	 */
	private void setDefaultRatings()
	{
		// Runs after initViews has attached the listeners, so setting the value also triggers each
		// listener's change callback (with fromUser false) for the initial score of 5.
		ratingService.setRating(5);
		ratingEnviron.setRating(5);
		ratingTaste.setRating(5);
		ratingPoint.setRating(5);
	}

	/**
	 * 提交评价
	 */
	private void submitEval()
	{
		// 需要提交的参数
		// 用户id
		// 订单id
		// 店铺编号
		// 店铺名称
		// 服务評價得分：1-5
		// 环境得分：1-5
		// 口味得分：1-5
		// 性价比得分：1-5
		// 评论内容
		// 评论图片1
		// 评论图片2
		// 评论图片3

		Bundle extra = this.getIntent().getExtras();

		// userid and regcity come from App.session; orderid, city, shopid, shopname and type come
		// from the intent extras.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", App.session.getUserId()));

		params.add(new BasicNameValuePair("orderid",
				extra.getString("orderid")));
		params.add(new BasicNameValuePair("city", extra
				.getString("city")));
		params.add(new BasicNameValuePair("regcity", App.session.getRegCity()));
		params.add(new BasicNameValuePair("shopid", extra
				.getString("shopid")));
		params.add(new BasicNameValuePair("shopname", extra
				.getString("shopname")));
		// Ratings are sent as integers, so any fractional rating is truncated, e.g. 4.5 is sent as
		// "4".
		params.add(new BasicNameValuePair("service", Integer.toString((int) ratingService
				.getRating())));
		params.add(new BasicNameValuePair("environ", Integer.toString((int) ratingEnviron
				.getRating())));
		params.add(new BasicNameValuePair("taste", Integer.toString((int) ratingTaste
				.getRating())));
		params.add(new BasicNameValuePair("point", Integer.toString((int) ratingPoint
				.getRating())));

		params.add(new BasicNameValuePair("comment", memoText.getText().toString()));
		params.add(new BasicNameValuePair("type", extra
				.getString("type")));

		// Each image parameter is added only for a tagged slot. With slots 1 and 3 filled and slot
		// 2 cleared, the request carries image1 and image3 but no image2.
		if (photoView1.getTag() != null)
		{
			params.add(new BasicNameValuePair("image1", encodeImage(photoView1)));
		}

		if (photoView2.getTag() != null)
		{
			params.add(new BasicNameValuePair("image2", encodeImage(photoView2)));
		}

		if (photoView3.getTag() != null)
		{
			params.add(new BasicNameValuePair("image3", encodeImage(photoView3)));
		}

		// 提交
		AddCommentHandler addCommentHandler = new AddCommentHandler(this, params);
		// EvalSubmitListener, built with this activity, is attached before execute starts the
		// request.
		addCommentHandler.setListener(new EvalSubmitListener(this));
		addCommentHandler.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK results are handled; super.onActivityResult is called in every case.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{

				case 0:
				{
					Bundle extras = data.getExtras();
					@SuppressWarnings("unused")
					ArrayList<String> files = extras.getStringArrayList("files");
					break;
				}

				case cameraRequest:
				{

					// The Bitmap from the camera goes, as a thumbnail, into the slot chosen in
					// onClick, and tag 0 marks that slot as filled. If selectedPhotoSlot is still
					// 0, no view changes.
					Bitmap photo = (Bitmap) data.getExtras().get("data");

					if (selectedPhotoSlot == 1)
					{
						photoView1.setImageBitmap(ImageUtils.createThumbnail(photo));
						photoView1.setTag((0));
						deleteBtn1.setVisibility(View.VISIBLE);
					}

					if (selectedPhotoSlot == 2)
					{
						photoView2.setImageBitmap(ImageUtils.createThumbnail(photo));
						photoView2.setTag((0));
						deleteBtn2.setVisibility(View.VISIBLE);
					}

					if (selectedPhotoSlot == 3)
					{
						photoView3.setImageBitmap(ImageUtils.createThumbnail(photo));
						photoView3.setTag((0));
						deleteBtn3.setVisibility(View.VISIBLE);
					}

					break;
				}

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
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

			case R.id.img1:
			{
				// The slot number is recorded before the popup opens, so a later camera or picker
				// result knows which view to fill.
				selectedPhotoSlot = 1;
				new EvalImagePopup(this, this, findViewById(R.id.layout));
				break;
			}

			case R.id.btnDel1:
			{
				// Restores the placeholder image and clears the tag, so submitEval and encodeImage
				// skip this slot, and hides the delete button.
				photoView1.setImageResource(R.drawable.mr_commentpic);
				photoView1.setTag(null);
				deleteBtn1.setVisibility(View.GONE);
				break;
			}

			case R.id.img2:
			{
				selectedPhotoSlot = 2;// 选择了第二张图片,通过设置变量，实现只需要一个photoListner就行
				new EvalImagePopup(this, this, findViewById(R.id.layout));
				break;
			}

			case R.id.btnDel2:
			{
				photoView2.setImageResource(R.drawable.mr_commentpic);
				photoView2.setTag(null);
				deleteBtn2.setVisibility(View.GONE);
				break;
			}

			case R.id.img3:
			{
				selectedPhotoSlot = 3;
				new EvalImagePopup(this, this, findViewById(R.id.layout));
				break;
			}

			case R.id.btnDel3:
			{
				photoView3.setImageResource(R.drawable.mr_commentpic);
				photoView3.setTag(null);
				deleteBtn3.setVisibility(View.GONE);
				break;

			}
			case R.id.btnSave:
			{
				submitEval();
				break;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initViews();

		setDefaultRatings();

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// PhotoStore.photoPaths is a static list shared across classes; when it is empty the
		// method returns and the list is not cleared.
		if (PhotoStore.photoPaths.size() == 0)
		{
			return;
		}

		// With several paths, slots 1 to 3 are filled in path order, whatever selectedPhotoSlot
		// is. Paths after the third are loaded but put in no slot. A failed load is logged, and
		// index still advances, so that slot is left as it was.
		if (PhotoStore.photoPaths.size() > 1)
		{
			int index = 1;
			for (String path : PhotoStore.photoPaths)
			{
				try
				{
					Bitmap bitmap = PhotoStore.loadBitmap(path);
					if (index == 1)
					{
						photoView1.setImageBitmap(bitmap);
						photoView1.setTag((0));
						deleteBtn1.setVisibility(View.VISIBLE);
					}

					if (index == 2)
					{
						photoView2.setImageBitmap(bitmap);
						photoView2.setTag((0));
						deleteBtn2.setVisibility(View.VISIBLE);
					}

					if (index == 3)
					{
						photoView3.setImageBitmap(bitmap);
						photoView3.setTag((0));
						deleteBtn3.setVisibility(View.VISIBLE);
					}

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				index++;
			}
		}

		else
		{
			try
			{
				// Size is exactly 1 in this branch, so this is the first path; it goes into the
				// slot chosen last in onClick.
				Bitmap bitmap = PhotoStore.loadBitmap(PhotoStore.photoPaths.get(PhotoStore.photoPaths.size() - 1));
				if (selectedPhotoSlot == 1)
				{
					photoView1.setImageBitmap(bitmap);
					photoView1.setTag((0));
					deleteBtn1.setVisibility(View.VISIBLE);
				}

				if (selectedPhotoSlot == 2)
				{
					photoView2.setImageBitmap(bitmap);
					photoView2.setTag((0));
					deleteBtn2.setVisibility(View.VISIBLE);
				}

				if (selectedPhotoSlot == 3)
				{
					photoView3.setImageBitmap(bitmap);
					photoView3.setTag((0));
					deleteBtn3.setVisibility(View.VISIBLE);
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Emptied after use so the next onNewIntent sees only newly added paths.
		PhotoStore.photoPaths.clear();
	}

}
