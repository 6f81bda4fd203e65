/*
 * Reuses the multi-upload input screen for the parent-child channel by making the inherited title
 * input visible and renaming the title bar.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belmera.lovebaby.R;

public class ChannelCreateActivity extends InputMultiUploadActivity {
    private EditText title;
    private EditText content;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = (EditText) this.findViewById(R.id.input_title);
        this.content = (EditText) this.findViewById(R.id.input);
        
        title.setVisibility(View.VISIBLE);
        getUITitle().setTitleText("亲子频道");
    }
}
