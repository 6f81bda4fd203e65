/*
 * Shows one text field and sends its content as a ReqSaveAlbumTeacher when the commit view is
 * clicked. Success sets RESULT_OK and closes the screen; failure shows the server's stateMsg and
 * keeps the screen open for another try.
 */
package com.belmera.lovebaby.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqSaveAlbumTeacher;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;

public class InputTitleActivity extends UBabyBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_title);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The field is read at click time, and whatever it holds, including empty text, is
				// sent.
				TextView input = (TextView)findViewById(R.id.input);
				HttpUtils.getInst().excuteTask(InputTitleActivity.this, new ReqSaveAlbumTeacher(input.getText().toString()), new HttpUtils.AsynHttpCallback(){
					@Override
					public void onSuccess(AbsResponseOK data) {
						setResult(RESULT_OK);
						finish();
					}
					@Override
					public void onError(ResponseError error) {
						Toast.makeText(InputTitleActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
					}});
			}});
	}
}
