/*
 * Lets the user put together photos for three meal pages that sit in a swipeable pager, with a row
 * of tabs kept in step with the current page. Each page has its own grid, adapter and text input,
 * kept in parallel lists that share the page's index. The last cell of every grid is a placeholder
 * image; tapping it opens a popup to take a photo or pick from the album. New pictures are
 * inserted just before the placeholder in the adapter of whichever page is current when they
 * arrive, and a long press on any other cell removes it.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.components.SquareContainer;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.Attachment;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 上传一周菜谱
 */
public class WeekFoodCreateActivity extends GetPictureActivity {

	private JazzyViewPager pager;
	/**
	 * Index i of viewList, adapters, tools and inputs all belong to page i, because initGrid
	 * appends to the last three in the same order as viewList.
	 */
	private List<View> viewList;
	private List<ImageAdapter> adapters;
	private List<GridView> tools;
	private List<EditText> inputs;
	/**
	 * Set to true once a picture is added and back to false when a removal leaves only the
	 * placeholder in the current grid.
	 */
	private boolean hasAttaches;
	/**
	 * A new popup is built on each placeholder tap, and itemsOnClick dismisses it before acting on
	 * the chosen button.
	 */
	private SelectPicPopupWindow menuWindow;
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				// Inserting at getCount() - 1 keeps the placeholder last: with the placeholder and
				// two photos the count is 3, so the new photo goes to position 2 and the
				// placeholder moves to 3.
				getImageFromCamera(new ImageMaker() {

					@Override
					public void onImageCreated(Bitmap bmp, File img) {
						// The target page is read when the image arrives, not when the popup was
						// opened.
						ImageAdapter adapter = adapters.get(pager
								.getCurrentItem());
						adapter.addDataInPosition(adapter.getCount() - 1,
								new MediaEntity("1", bmp, img));
						if (!hasAttaches) {
							hasAttaches = true;
						}
					}

				}, false);
				break;
			// 相册选择
			case R.id.btn_pick_photo:
				getImageFromAlbum(new ImageMaker2() {

					@Override
					public void onImageCreated(List<String> files) {
						if (CollectionUtils.isNotEmpty(files)) {
							final ImageAdapter adapter = adapters.get(pager
									.getCurrentItem());
							for (final String file : files) {
								// Each file is loaded asynchronously and inserted when its own
								// load completes, so the order in the grid may follow completion
								// rather than the order of the list.
								ImageLoader.getInstance()
										.loadImage("file://" + file,
												new SimpleImageLoadingListener() {

													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {
														adapter.addDataInPosition(
																adapter.getCount() - 1,
																new MediaEntity(
																		"1",
																		loadedImage,
																		new File(
																				file)));
													};
												});
							}
						}
						if (!hasAttaches) {
							hasAttaches = true;
						}
					}

				}, false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Grid adapter for one page: every cell except the last shows a picked photo, and the last one
	 * shows the placeholder.
	 */
	public class ImageAdapter extends AbstractArrayAdapter<MediaEntity> {

		public ImageAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new SquareContainer(getContext());
			}
			final int index = position;
			// Listeners are rebound on every call because a recycled view may now stand for a
			// different position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the placeholder cell opens the popup, and the current page's keyboard
					// is hidden first so it does not cover the popup.
					if (index == getCount() - 1) {
						// 隐藏软件盘
						CommonUtils.hideSoftInputFromWindow(getContext(),
								inputs.get(pager.getCurrentItem()));
						menuWindow = new SelectPicPopupWindow(
								WeekFoodCreateActivity.this, itemsOnClick);
						// 显示窗口
						menuWindow.showAtLocation(
								(View) WeekFoodCreateActivity.this
										.findViewById(R.id.tools),
								Gravity.TOP, 0, 0); // 设置layout在PopupWindow中显示的位置
					}
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returning false for the placeholder leaves the long press unconsumed, so the
					// placeholder can never be removed.
					if (index < getCount() - 1) {
						ImageAdapter adapter = adapters.get(pager
								.getCurrentItem());
						GridView grid = tools.get(pager.getCurrentItem());
						adapter.removeData(adapter.getItem(index));
						// The grid reads its count from the adapter, so a count of 1 after removal
						// means only the placeholder is left.
						if (grid.getCount() == 1) {
							hasAttaches = false;
						}
					} else {
						return false;
					}
					return true;
				}
			});

			// The cell view is expected to contain an ImageView with id item_camera_img.
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.item_camera_img);
			iv.setImageBitmap(getItem(position).bmp);
			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weekfood_create);
		UITitle title = getUITitle();
		title.setTitleText("创建食谱");
		title.setRightImgButton(R.drawable.btn_confirm,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		// The index of each tab among its siblings is used as the page index, so the tab order
		// must match the three pages.
		LinearLayout container = (LinearLayout) findViewById(R.id.types);
		for (int i = 0; i < container.getChildCount(); i++) {
			View tab = container.getChildAt(i);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = container.indexOfChild(v);
					pager.setCurrentItem(index);
					for (int i = 0; i < container.getChildCount(); i++) {
						container.getChildAt(i).setSelected(false);
					}
					container.getChildAt(index).setSelected(true);
				}
			});
		}

		// Pages must be built before setPager, because the pager adapter reads viewList as soon as
		// it is set.
		initViewList();
		setPager();
	}

	private void initViewList() {
		int count = 3;
		viewList = new ArrayList<View>();
		tools = new ArrayList<GridView>();
		adapters = new ArrayList<ImageAdapter>();
		inputs = new ArrayList<EditText>();
		for (int i = 0; i < count; i++) {
			// The three pages are built once and kept for the whole life of the activity, so grid
			// contents survive swiping.
			View content = View.inflate(this, R.layout.item_meal, null);
			viewList.add(content);
			initGrid(content);
		}
	}

	private void setPager() {
		pager = (JazzyViewPager) findViewById(R.id.pager);
		JazzyViewPager.TransitionEffect[] effects = JazzyViewPager.TransitionEffect.values();
		// The transition comes from an app-wide index into the enum's values, which must be below
		// the number of effects.
		pager.setTransitionEffect(effects[UBabyApplication.getInstance().jazzIndex]);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				// Registers the view for this position with the JazzyViewPager, which its
				// transition effects rely on.
				pager.setObjectForPosition(viewList.get(position), position);
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view; it stays in viewList and is added again when its page
				// comes back.
				container.removeView(viewList.get(position));
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Marks the tab for the page reached by swiping, just as a tab click does.
				LinearLayout container = (LinearLayout) findViewById(R.id.types);
				for (int i = 0; i < container.getChildCount(); i++) {
					container.getChildAt(i).setSelected(false);
				}
				container.getChildAt(position).setSelected(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化页面中的GridView
	 * 
	 * @param container
	 */
	protected void initGrid(View container) {
		GridView tool = (GridView) container.findViewById(R.id.tools);
		tools.add(tool);
		ImageAdapter adapter = new ImageAdapter(this);
		tool.setAdapter(adapter);
		adapters.add(adapter);
		inputs.add((EditText) container.findViewById(R.id.input));
		// The placeholder has a null type and null file and is added first, so every later insert
		// at count - 1 lands before it.
		adapter.addData(new MediaEntity(null, BitmapFactory.decodeResource(
				getResources(), R.drawable.album_bg), null));
	}

	/**
	 * 封装图片和视频实体
	 */
	public class MediaEntity extends Attachment {
		/**
		 * 媒体类型 1：表示图片
		 */
		public String type;

		public Bitmap bmp;

		public File file;

		/**
		 * The type "1" marks a picture; the placeholder passes null for both type and file.
		 */
		public MediaEntity(String type, Bitmap bmp,
				File file) {
			this.type = type;
			this.bmp = bmp;
			this.file = file;
		}
	}
}
