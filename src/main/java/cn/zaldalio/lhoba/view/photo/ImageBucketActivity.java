/*
 * Lets the user pick up to MAX_COUNT images from the device's image media store in two steps.
 * onCreate groups every image path by its bucket name, newest first, and lists the buckets;
 * tapping a row swaps the list for a three-column grid of that bucket's images. onItemClick serves
 * both views, telling them apart by the parent view, and toggles grid taps in and out of selected,
 * which the adapter reads to highlight cells. The done button copies selected into
 * PhotoStore.photoPaths and returns to BusinessEvalAddActivity, while back from the grid goes back
 * to the bucket list.
 */
package cn.zaldalio.lhoba.view.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.zaldalio.lhoba.activity.BusinessEvalAddActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：先选文件夹，再在其中选图片（最多 MAX_COUNT 张），
 * 选好后放入 PhotoStore.photoPaths 并回到 BusinessEvalAddActivity（onNewIntent）
 */
public class ImageBucketActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int MAX_COUNT = 3;

	/**
	 * Maps a bucket name to its image paths. LinkedHashMap keeps buckets in first-seen order, so
	 * with the DATE_ADDED DESC query the bucket holding the newest image comes first, and each
	 * path list is also newest first.
	 */
	private final Map<String, List<String>> buckets = new LinkedHashMap<String, List<String>>();
	/**
	 * Holds the same keys as buckets in the same order, so a list row position finds its bucket by
	 * index.
	 */
	private final List<String> bucketNames = new ArrayList<String>();
	/**
	 * Paths picked so far, across all buckets, in the order they were picked; onItemClick keeps
	 * the size at or below MAX_COUNT.
	 */
	private final List<String> selected = new ArrayList<String>();
	/**
	 * Points at the shown bucket's own list in buckets rather than a copy, and stays empty until a
	 * bucket is chosen.
	 */
	private List<String> images = new ArrayList<String>();
	private ListView bucketList;
	private GridView imageGrid;
	private Button doneButton;

	private final BaseAdapter imageAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(ImageBucketActivity.this);
				// Each cell is a third of the screen width to match the three columns; for
				// example, a 1080 px wide screen gives 360 px squares.
				int side = getResources().getDisplayMetrics().widthPixels / 3;
				image.setLayoutParams(new AbsListView.LayoutParams(side, side));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setPadding(6, 6, 6, 6);
			}
			String path = images.get(position);
			// A recycled cell must reset its background too, or a cell reused for an unselected
			// image would keep the green mark.
			image.setBackgroundColor(selected.contains(path) ? 0xFF33AA33 : 0);
			ImageLoader.getInstance().displayImage("file://" + path, image);
			return image;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves buckets empty, so the list shows no rows.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(1);
				if (!buckets.containsKey(name)) {
					buckets.put(name, new ArrayList<String>());
					bucketNames.add(name);
				}
				// Column 0 is DATA, the file path, and column 1 is the bucket name, in the order
				// of the projection above.
				buckets.get(name).add(cursor.getString(0));
			}
			cursor.close();
		}
		List<String> labels = new ArrayList<String>();
		for (String name : bucketNames) {
			// Each row label is the bucket name followed by its image count, for example "Camera
			// (12)".
			labels.add(name + " (" + buckets.get(name).size() + ")");
		}

		bucketList = new ListView(this);
		bucketList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, labels));
		bucketList.setOnItemClickListener(this);
		imageGrid = new GridView(this);
		imageGrid.setNumColumns(3);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(this);
		// Both views get weight 1, but only one is visible at a time, so the shown one fills the
		// space above the button.
		imageGrid.setVisibility(View.GONE);
		doneButton = new Button(this);
		doneButton.setOnClickListener(this);
		// This has to run after doneButton is created, and it shows 0 of MAX_COUNT at start.
		updateDoneText();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(bucketList, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(imageGrid, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(doneButton);
		setContentView(layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == bucketList) {
			// position indexes bucketNames, which lines up with the labels given to the
			// ArrayAdapter.
			images = buckets.get(bucketNames.get(position));
			imageAdapter.notifyDataSetChanged();
			bucketList.setVisibility(View.GONE);
			imageGrid.setVisibility(View.VISIBLE);
			return;
		}
		String path = images.get(position);
		// remove returns true when the path was already picked, so a second tap deselects it;
		// otherwise the path is added while there is room. For example, with three picked, a
		// fourth tap only shows the toast, while tapping one of the three frees a slot.
		if (!selected.remove(path)) {
			if (selected.size() < MAX_COUNT) {
				selected.add(path);
			} else {
				Toast.makeText(this, "最多选择" + MAX_COUNT + "张图片",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Redraws the grid so the highlight follows the new selection.
		imageAdapter.notifyDataSetChanged();
		updateDoneText();
	}

	@Override
	public void onClick(View v) {
		// Replaces the shared list rather than appending to it, so it holds exactly this screen's
		// picks, or none.
		PhotoStore.photoPaths.clear();
		PhotoStore.photoPaths.addAll(selected);
		Intent intent = new Intent(this, BusinessEvalAddActivity.class);
		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
		// BusinessEvalAddActivity and hands it this intent through onNewIntent instead of creating
		// a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// From the grid, back returns to the bucket list and keeps the selections.
		if (imageGrid.getVisibility() == View.VISIBLE) {
			imageGrid.setVisibility(View.GONE);
			bucketList.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	private void updateDoneText() {
		doneButton.setText("完成(" + selected.size() + "/" + MAX_COUNT + ")");
	}
}
