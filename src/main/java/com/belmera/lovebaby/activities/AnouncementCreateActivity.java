/*
 * Shows a form for a notice's title and body, prefilled from intent extras when a caller supplies
 * them. Tapping commit checks the input and sends a ReqSaveNoticeTeacher through HttpUtils. On
 * success the activity returns RESULT_OK and closes; on failure it stays open.
 */
package com.belmera.lovebaby.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqSaveNoticeTeacher;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;

public class AnouncementCreateActivity extends UBabyBaseActivity{
    private EditText anounceTitle;
    private EditText anounceDesc;
    
    /**
     * Read from the int extra "extra_string5" with default 1, and passed to the save request
     * unchanged.
     */
    private int type;
    
    /**
     * Read from "extra_int" with default 0, and sent as the first argument of the save request.
     */
    private int id;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_anouncement);
        UITitle title= getUITitle();
        title.setBackKey(this);
        title.setTitleText("新建通知");
        id = getIntent().getIntExtra("extra_int", 0);
        String _title = getIntent().getStringExtra("extra_string");
        String desc = getIntent().getStringExtra("extra_string2");
        type = getIntent().getIntExtra("extra_string5", 1);
        anounceTitle = (EditText) findViewById(R.id.title);
        anounceDesc = (EditText) findViewById(R.id.desc);
        
        // Text is set only when the extra is present and non-empty, so a caller with no values
        // leaves the fields as the layout defines them.
        if(!TextUtils.isEmpty(_title)) {
            anounceTitle.setText(_title);
        }
        if(!TextUtils.isEmpty(desc)) {
            anounceDesc.setText(desc);
        }
        
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure shows a toast. The order is empty
                // title, then title longer than 14, then empty body. String.length counts UTF-16
                // units, so a 14-character Chinese title passes and a 15-character one is
                // rejected.
                String t = anounceTitle.getText().toString();
                if(TextUtils.isEmpty(t)) {
                    Toast.makeText(AnouncementCreateActivity.this, "标题为空", Toast.LENGTH_SHORT).show();
                }
                else if(t.length() > 14) {
                    Toast.makeText(AnouncementCreateActivity.this, "标题不能超过14个字", Toast.LENGTH_SHORT).show();
                }
                else if(TextUtils.isEmpty(anounceDesc.getText())){
                    Toast.makeText(AnouncementCreateActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The request takes the field text at the moment of the tap, so edits made
                    // after a failed attempt are included in the retry.
                    HttpUtils.getInst().excuteTask(AnouncementCreateActivity.this, 
                            new ReqSaveNoticeTeacher(id, anounceTitle.getText().toString(), anounceDesc.getText().toString(), type), 
                            new HttpUtils.AsynHttpCallback() {
                        @Override
                        public void onSuccess(AbsResponseOK data) {
                            // Shows the server's message, then returns RESULT_OK so a caller that
                            // started this screen for a result can react before it finishes.
                            Toast.makeText(AnouncementCreateActivity.this, data.stateMsg, Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        @Override
                        public void onError(ResponseError error) {
                            // On error only the server message is shown, and the typed text stays
                            // in place for another attempt.
                            Toast.makeText(AnouncementCreateActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
