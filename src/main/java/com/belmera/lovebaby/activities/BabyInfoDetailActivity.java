/*
 * Shows the baby info detail layout with a title button that opens BabyInfoEditActivity.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;

public class BabyInfoDetailActivity extends UBabyBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info_detail);
        UITitle title = getUITitle();
        // The edit screen is started without extras, so it receives no baby id, record id or
        // existing content from here.
        title.setRightImgButton(R.drawable.btn_create_msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BabyInfoDetailActivity.this, BabyInfoEditActivity.class));
            }
        });
    }
}
