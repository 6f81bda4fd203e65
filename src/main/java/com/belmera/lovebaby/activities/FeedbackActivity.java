/*
 * Sends the user's feedback text to the server and closes the screen on success. The submit button
 * checks the input and builds ReqSendFeedback from its text, then runs the request through
 * HttpUtils. Success clears the input and finishes. An error shows the server's message and leaves
 * the text in place for another try.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.ReqSendFeedback;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;

public class FeedbackActivity extends UBabyBaseActivity {
	private EditText input;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        input = (EditText) this.findViewById(R.id.input);
        UITitle title = this.getUITitle();
        title.setTitleText("意见反馈");
        title.setBackKey(this);
        
        this.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty is true for null or zero-length text, so text made only of
				// spaces still passes and is sent.
				if(TextUtils.isEmpty(input.getText())){
					Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
				}
				else{
					// The text is copied to a String when the request is built, so edits made
					// while the request runs are not included.
					HttpUtils.getInst().excuteTask(FeedbackActivity.this, new ReqSendFeedback(input.getText().toString()), new HttpUtils.AsynHttpCallback(){

						@Override
						public void onSuccess(AbsResponseOK data) {
							Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
							input.setText("");
							finish();
						}

						@Override
						public void onError(ResponseError error) {
							// The activity stays open and the input keeps its text.
							Toast.makeText(FeedbackActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
						}
						
					});
				}
			}
        	
        });
    }
    
}
