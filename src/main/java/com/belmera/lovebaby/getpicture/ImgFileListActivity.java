/*
 * Lets the user tick images from the media store and returns the ticked paths. onCreate reads
 * every image path once, newest first, into images; a grid tap toggles that path in checked,
 * redraws the grid so each check box follows checked, and refreshes the done button's count.
 */
package com.belmera.lovebaby.getpicture;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.UBabyBaseActivity;
import com.belmera.lovebaby.components.UITitle;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: a grid of the device's images, newest first. Tapping ticks or unticks an image; the
 * title's done button returns the ticked absolute paths as the ArrayList<String> extra "files"
 * (read by GetPictureActivity).
 */
public class ImgFileListActivity extends UBabyBaseActivity {

	private List<String> images = new ArrayList<String>();
	/**
	 * Paths in the order they were ticked; the done button returns this same list, so the result
	 * keeps that order.
	 */
	private ArrayList<String> checked = new ArrayList<String>();
	private UITitle title;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_file_list);
		title = getUITitle();
		title.setTitleText("选择图片");
		title.setBackKey(this);
		// Set before any image is read, so the button already shows 完成(0) and returns an empty
		// list if pressed at once.
		updateDone();

		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}

		GridView grid = (GridView) findViewById(R.id.grid);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// Toggle by path: tapping a ticked image removes it again, so checked never holds
				// a path twice.
				if (checked.contains(path)) {
					checked.remove(path);
				} else {
					checked.add(path);
				}
				adapter.notifyDataSetChanged();
				updateDone();
			}
		});
	}

	private void updateDone() {
		// A new listener is set on each call, but every one reads the same checked list, so the
		// count shown and the list returned always agree.
		title.setRightText("完成(" + checked.size() + ")", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("files", checked);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public String getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ImgFileListActivity.this, R.layout.item_img_file_list, null);
			}
			String path = getItem(position);
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.img));
			((CheckBox) convertView.findViewById(R.id.check)).setChecked(checked.contains(path));
			return convertView;
		}
	}
}
