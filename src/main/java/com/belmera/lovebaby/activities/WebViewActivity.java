/*
 * Shows a titled web page whose address and title arrive as the intent's two string extras.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

public class WebViewActivity extends UBabyBaseActivity {
	private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_web);
		
		// url and title come from "extra_string" and "extra_string2"; the page loads as UTF-8 text
		// once the view is set up.
		String url = this.getIntent().getStringExtra("extra_string");
		String title = this.getIntent().getStringExtra("extra_string2");
		UITitle t = getUITitle();
		t.setTitleText(title);
		t.setBackGround(R.drawable.ls_tiao1);
		web = (WebView) this.findViewById(R.id.web);
		web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条覆盖在网页上，不占用网页空间
		web.setScrollbarFadingEnabled(true);
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		web.loadUrl(url);
    }
    
}
