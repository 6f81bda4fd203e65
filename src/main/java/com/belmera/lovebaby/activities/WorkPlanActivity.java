/*
 * Shows the weekly work plan screen: it sets the layout, gives the title bar its background and
 * title text, and makes the left button finish the activity.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

public class WorkPlanActivity extends UBabyBaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan);
        UITitle title = getUITitle();
        title.setBackGround(R.drawable.ls_tiao1);
        title.setTitleText("周工作计划");
        title.setBackKey(WorkPlanActivity.this);
    }
}
