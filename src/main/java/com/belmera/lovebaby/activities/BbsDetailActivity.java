/*
 * Shows one post's full text with its attached images laid out in rows below it. onCreate sets up
 * the title bar and stores the text and image URL array from the intent extras. onAttachedToWindow
 * runs after that and builds the views. It sets the text, then appends one inflated row layout for
 * each group of images, loading each URL into its slot through the shared ImageLoader.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BbsDetailActivity extends UBabyBaseActivity {
	public static final String EXTRA_CONTENT = "extra_content";
	public static final String EXTRA_ATTACH = "extra_attach";
	private String content;
	private String[] imgUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_detail);
		UITitle title = this.getUITitle();
		title.setTitleText("全文");
		title.setBackKey(this);
		title.setBackGround(R.drawable.lt_tiao1);
		
		content = getIntent().getStringExtra(EXTRA_CONTENT);
		imgUrls = getIntent().getStringArrayExtra(EXTRA_ATTACH);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		LinearLayout parent = (LinearLayout) this.findViewById(R.id.container);
		TextView tv = (TextView) this.findViewById(R.id.content);
		tv.setText(content);
		
		if(CollectionUtils.isNotEmpty(imgUrls)){
			int count = imgUrls.length;
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// three images per row, rounded up
			int rowCount = (count + 2) / 3;
			for(int i = 0 ; i < rowCount ; i++){
				LinearLayout container = (LinearLayout) View.inflate(this, R.layout.item_img, null);
				for(int j = 0 ; j < container.getChildCount(); j ++){
					ImageView iv = (ImageView) container.getChildAt(j);
					// Uses the row layout's child count as the stride. With 3 image views per row,
					// row 1 slot 2 gets index 1 * 3 + 2 = 5.
					int index = i * container.getChildCount() + j;
					// The last row can have spare slots: with 7 URLs, slots 7 and 8 of row 2 get
					// no image.
					if(index < imgUrls.length){
						ImageLoader.getInstance().displayImage(imgUrls[index], iv);
					}
				}
				// Rows are appended in order, each as wide as the container and as tall as its
				// content.
				parent.addView(container, lp);
			}
		}
	}
}
