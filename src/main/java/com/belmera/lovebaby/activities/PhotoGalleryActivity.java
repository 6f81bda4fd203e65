/*
 * Full-screen swipe gallery that builds a list of photo names from intent extras and loads each
 * one, under a base URL prefix, into its own ImageView. It pages through those views with a
 * transition effect and an "n/total" counter. The title bar's save button writes the current
 * page's bitmap to the media store once that image has finished loading. All page views are made
 * up front in onCreate; the adapter only attaches and detaches them, and the view list is the
 * state shared by the adapter, the save button and the counter.
 */
package com.belmera.lovebaby.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryActivity extends UBabyBaseActivity {
	private JazzyViewPager pager;
	private CirclePageIndicator indicator;

	private List<String> photos;

    private String fileUrl;

    private String photoTitle;

	private List<ImageView> viewList;
	private TextView textNumber = null;
	/**
	 * Overwritten with the photo count in onCreate; it serves only as the denominator of the
	 * counter text.
	 */
	int totalNumber = 1;
	/**
	 * Start page from the "pos" extra, 0 by default; it is applied last in onCreate, after the
	 * adapter and page listener are set.
	 */
	int position = 0;
	String[] photoPaths;
	boolean isPersonal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		UITitle title = getUITitle();
		title.setBackKey(this);
		title.setBackGround(R.drawable.xc_tiao1);
        photoTitle = getIntent().getStringExtra("extra_string3");
		photoPaths = getIntent().getStringArrayExtra("photos");
		position = getIntent().getIntExtra("pos", 0);
		isPersonal = getIntent().getBooleanExtra("isPersonal", false);
		title.setTitleText(photoTitle);
		// The listener reads viewList, which is assigned further down; this works because clicks
		// cannot arrive until onCreate has returned.
		title.setRightImgButton(R.drawable.icon_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bitmap tag is set only when loading completes, so nothing is saved until the
				// current page has loaded, nor when there is no page.
				if (viewList.isEmpty()) {
					return;
				}
				Bitmap bmp = (Bitmap) viewList.get(pager.getCurrentItem()).getTag(R.id.photo_tag_index);
				if (bmp != null) {
                    // The current page index is appended to the title to form the saved name, e.g.
                    // title "Trip" on page 2 gives "Trip2", passed as both string arguments.
                    CommonUtils.saveBmp2Media(PhotoGalleryActivity.this, photoTitle + pager.getCurrentItem(),
                            photoTitle + pager.getCurrentItem(), bmp);
				}
			}
		});
		this.textNumber = (TextView) this.findViewById(R.id.text_number);
		setupPager();

		viewList = new ArrayList<ImageView>();
		fileUrl = getIntent().getStringExtra("extra_string");
		
		photos = new ArrayList<String>();
		// Personal mode reads the "photos" array and keeps, from each non-empty entry, only the
		// part before the first '|', e.g. "a.jpg|a_s.jpg" yields "a.jpg". Otherwise one
		// '|'-separated string from "extra_string2" is split and every non-empty part kept, e.g.
		// "a.jpg||b.jpg" yields a.jpg and b.jpg.
		if (isPersonal) {
			int len = photoPaths.length;
			for (int i = 0; i < len; i++) {
				if (!TextUtils.isEmpty(photoPaths[i])) {
					if (photoPaths[i].contains("|")) {
						String[] files = photoPaths[i].split("\\|");
						if (CollectionUtils.isNotEmpty(files)) {
							photos.add(files[0]);
						}
					} else {
						photos.add(photoPaths[i]);
					}

				}
			}
		} else {
			String files = getIntent().getStringExtra("extra_string2");
			if (!TextUtils.isEmpty(files)) {
				if (files.contains("|")) {
					String[] f = files.split("\\|");
					if (CollectionUtils.isNotEmpty(f)) {
						for (int i = 0; i < f.length; i++) {
							if (!TextUtils.isEmpty(f[i])) {
								photos.add(f[i]);
							}
						}

					}
				} else {
					photos.add(files);
				}
			}
		}
		totalNumber = photos.size();
		// With no photos the counter keeps its layout text and the pager gets an adapter with zero
		// pages.
		if (totalNumber > 0) {
			textNumber.setText("1/" + totalNumber);
			for (String pic : photos) {
				final ImageView iv = new ImageView(this);
				// The plain tag holds the full URL while the bitmap goes under the photo_tag_index
				// key, so the two tags do not overwrite each other.
				iv.setTag(fileUrl + pic);
				ImageLoader.getInstance().displayImage(fileUrl + pic, iv, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // A failed or cancelled load leaves the bitmap tag unset, so the save
                        // button skips that page.
                        iv.setTag(R.id.photo_tag_index, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

				viewList.add(iv);
			}

		}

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
				// Pages are the prebuilt views, so the same ImageView is attached here and
				// returned as the page key, which is why isViewFromObject can compare by identity.
				container.addView(viewList.get(position));
				// Registers the view for its position with JazzyViewPager, which uses it for the
				// transition effect.
				pager.setObjectForPosition(viewList.get(position), position);
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup containter, int position, Object object) {
				containter.removeView(viewList.get(position));
			}

		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int p0) {
            }

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so page index 0 of 5 shows "1/5".
				textNumber.setText(position + 1 + "/" + totalNumber);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});

		// The page listener is attached before this call, so a start position other than 0 also
		// updates the counter, e.g. pos 3 with 5 photos shows "4/5".
		pager.setCurrentItem(position);
	}

	/**
	 * 初始换相关Pager
	 */
	private void setupPager() {
		pager = (JazzyViewPager) findViewById(R.id.pager);
		JazzyViewPager.TransitionEffect[] effects = JazzyViewPager.TransitionEffect.values();
		// The effect index kept on the application object falls back to 0 once it reaches the
		// number of effects, so an index at or above the effect count picks the first effect.
		if (UBabyApplication.getInstance().jazzIndex >= effects.length) {
			UBabyApplication.getInstance().jazzIndex = 0;
		}
		pager.setTransitionEffect(effects[UBabyApplication.getInstance().jazzIndex]);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
	}

}
