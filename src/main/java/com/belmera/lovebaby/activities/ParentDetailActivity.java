/*
 * Shows the activity_parent_detail layout under a title bar reading "宝宝", with a complete image
 * button on the right.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.view.View;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

public class ParentDetailActivity extends UBabyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_detail);
		
		UITitle uiTitle = getUITitle();
		uiTitle.setTitleText("宝宝");
		uiTitle.setRightImgButton(R.drawable.btn_complete, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}
