/*
 * Shows one day's menu text, with a title built from the time extra.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.utils.UbabyUtils;

public class DayFoodActivity extends UBabyBaseActivity {
	TextView foodContent;
	private String fileUrl;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dayfood);      
        
        getIntent().getStringExtra("extra_string");
        String strContent = getIntent().getStringExtra("extra_string2");
        String strTime = getIntent().getStringExtra("extra_string3");
        getIntent().getStringExtra("extra_string4");
        fileUrl = getIntent().getStringExtra("extra_string5");
        getIntent().getStringArrayListExtra("extra_string_arr");

        UITitle uititle = getUITitle();
        // strTime is formatted by UbabyUtils.getReadableTime with this pattern, whose fixed suffix
        // "食谱" names the menu.
        uititle.setTitleText(UbabyUtils.getReadableTime(strTime, "%m-%d %E 食谱"));
        uititle.setBackKey(this);
      
        foodContent = (TextView) findViewById(R.id.foodcontent);  
        // The content extra is shown as is; a missing extra leaves the view empty.
        foodContent.setText(strContent);
    }
}
