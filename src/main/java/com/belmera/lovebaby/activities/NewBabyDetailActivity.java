/*
 * Shows a teacher one child's attendance for today and lets the teacher change the child's sign-in
 * state from a spinner. onCreate reads the child's id, name, head image, known state and device id
 * from intent extras. It then fills the spinner in initInfo, selects the known state with
 * setAttendance and loads today's in and out records with getSignInfo. Picking a different entry
 * asks for confirmation before ReqSaveSignIn is sent. Success refreshes the times and, when a
 * device id is present, pushes a message; cancel or error reselect the previous entry. The fields
 * state and lastState are shared by these listeners and the back button.
 */
package com.belmera.lovebaby.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.ReqSaveSignIn;
import com.belmera.lovebaby.http.req.ReqSignInTeacher;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.http.rsp.RspSignIn;
import com.belmera.lovebaby.jpush.JPush;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class NewBabyDetailActivity extends UBabyBaseActivity {

	private TextView inText;
	private TextView outText;
	private ImageView imgIn;
	private ImageView imgOut;

	private int babyId;
	private String babyName;
	private String babyHead;
	private Spinner spBaby;
	/**
	 * Spinner position as a decimal string, set on every selection event; null until the first
	 * onItemSelected call.
	 */
	private String state;
	private String lastState;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_babydetail);
		// Defaults to 0 when the caller passed no id, and that value is then used for every
		// request.
		babyId = getIntent().getIntExtra("extra_int", 0);
		babyName = getIntent().getStringExtra("extra_string");
		babyHead = getIntent().getStringExtra("extra_string2");
		// lastState starts as the state the caller passed in, as the spinner position in decimal
		// digits (for example "2"), and follows each successful save. It can be null or empty when
		// no state is known.
		lastState = getIntent().getStringExtra("extra_string3");
		deviceId = getIntent().getStringExtra("extra_string4");
		inText = (TextView) findViewById(R.id.text_in);
		// Placeholder time shown until getSignInfo finds a record for today.
		inText.setText(getString(R.string.intext, "0:00:00"));
		outText = (TextView) findViewById(R.id.text_out);
		outText.setText(getString(R.string.outtext, "0:00:00"));

		imgIn = (ImageView) findViewById(R.id.img_in);
		imgOut = (ImageView) findViewById(R.id.img_out);

		UITitle uiTitle = getUITitle();
		uiTitle.setTitleText(babyName);
		uiTitle.setLeftButton(R.drawable.btn_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State keeps a new value after a successful
				// save, while cancel and error put it back to lastState. So the caller is told
				// about a change only when the selection ends up different from what it passed in.
				if (state != null && lastState != null
						&& !state.equals(getIntent().getStringExtra("extra_string3"))) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		uiTitle.setRightText("宝宝相册", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(baseContext,
						BabyPersonalPictureActivity.class);
				// The album screen gets the child id and isTeacher set to true.
				i.putExtra("babyId", babyId);
				i.putExtra("isTeacher", true);
				startActivity(i);
			}
		});

		findViewById(R.id.contactparent).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Forwards the same three extras under the same keys, which
						// NewBabyDetailNextActivity reads back.
						Intent i = new Intent(getApplicationContext(),
								NewBabyDetailNextActivity.class);
						i.putExtra("extra_int", babyId);
						i.putExtra("extra_string", babyName);
						i.putExtra("extra_string2", babyHead);
						startActivity(i);
					}
				});
		// initInfo must run first because it assigns spBaby, which setAttendance uses. Since the
		// passed-in position is selected before the listener sees any event, that selection
		// matches lastState and opens no save dialog.
		initInfo();
		setAttendance(lastState);
		getSignInfo();

	}

	private void initInfo() {
		spBaby = (Spinner) findViewById(R.id.attendance_state);
		AttendanceApdater adapter = new AttendanceApdater(this);
		// The array index of each entry is the state value: it is sent to the server and later
		// used to index SIGN_STATE_STRING for the push text.
		adapter.setDatas(Arrays.asList(UBabyApplication.SIGN_STATE_STRING));
		spBaby.setAdapter(adapter);
		spBaby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, the third entry gives position 2 and state "2".
				state = position + "";
				String stateStr = (String) parent.getAdapter().getItem(position);

				StringBuilder sb = new StringBuilder(MainTeacherActivity.BABYSTRING + "签到信息修改为 ");
				sb.append("\"").append(stateStr).append("\"").append("，是否保存?");
				// When lastState is empty no dialog opens and nothing is reset, so state simply
				// keeps the new position.
				if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(lastState)) {
					if (!state.equals(lastState)) {
						new AlertDialog.Builder(NewBabyDetailActivity.this)
								.setTitle("签到信息")
								.setMessage(sb.toString())
								.setPositiveButton("保存",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The progress dialog stays up until one of the two
												// callbacks dismisses it.
												baseProgressDialog
														.setMessage("上传中…");
												baseProgressDialog.show();
												HttpUtils
														.getInst()
														.excuteTask(
																baseContext,
																new ReqSaveSignIn(
																		babyId,
																		state),
																new HttpUtils.AsynHttpCallback() {

																	@Override
																	public void onSuccess(
																			AbsResponseOK data) {
																		// Reloads the in and out times after the server
																		// accepts the new state, which is the one to
																		// compare with from now on.
																		lastState = state;
																		getSignInfo();
																		baseProgressDialog
																				.dismiss();
																		// Any exception from the push is caught here, so the
																		// toast below still shows.
																		try {
																			if (!TextUtils.isEmpty(deviceId)) {

																				JPush.jPushMessage(
																						deviceId,
																						MainTeacherActivity.BABYSTRING
																								+ UBabyApplication.SIGN_STATE_STRING[Integer
																										.parseInt(state)],
																						5);

																			}
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																		Toast.makeText(
																						baseContext,
																						data.stateMsg,
																						Toast.LENGTH_SHORT)
																				.show();
																	}

																	@Override
																	public void onError(
																			ResponseError error) {
																		baseProgressDialog
																				.dismiss();
																		Toast.makeText(
																						baseContext,
																						error.stateMsg,
																						Toast.LENGTH_SHORT)
																				.show();
																		// Reselecting the lastState position fires the
																		// listener again, but state now equals lastState, so
																		// the else branch runs and no second dialog appears.
																		state = lastState;
																		if (TextUtils
																				.isEmpty(state)) {
																			spBaby.setSelection(4);
																		} else {
																			spBaby.setSelection(Integer
																					.parseInt(state));
																		}
																	}
																});
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												state = lastState;
												if (TextUtils.isEmpty(state)) {
													spBaby.setSelection(4);
												} else {
													spBaby.setSelection(Integer
															.parseInt(state));
												}
											}
										}).create().show();
					} else {
						// The position equals the saved state, so there is nothing to save and no
						// dialog is shown.
						state = lastState;
						if (TextUtils.isEmpty(state)) {
							spBaby.setSelection(4);
						} else {
							spBaby.setSelection(Integer.parseInt(state));
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Builds each spinner row from item_spiner_attendance and reuses convertView when one is
	 * given.
	 */
	private class AttendanceApdater extends
			AbstractArrayAdapter<String> {

		public AttendanceApdater(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.item_spiner_attendance, null);
			}
			// The cast relies on the root of item_spiner_attendance being a TextView.
			TextView tv = (TextView) convertView;
			tv.setText(getItem(position));
			return convertView;
		}

	}

	/**
	 * The parameter shadows the field of the same name. A non-empty value that is not all digits
	 * leaves the spinner on its current entry.
	 */
	private void setAttendance(String lastState) {
		// no state yet: select entry 4
		if (TextUtils.isEmpty(lastState)) {
			spBaby.setSelection(4);
		} else if (TextUtils.isDigitsOnly(lastState)) {
			int bbstate = Integer.parseInt(lastState);
			if (bbstate == 4) {
				spBaby.setSelection(4);
			} else {
				spBaby.setSelection(bbstate);
			}
		}

	}

	/**
	 * Requests this child's records for today's date in yyyy-MM-dd form and fills the in and out
	 * texts and images; the values 1 and 5 are passed through as given.
	 */
	private void getSignInfo() {
		String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		HttpUtils.getInst().excuteTask(
				this,
				new ReqSignInTeacher(babyId, date, 1, 5),
				new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						RspSignIn signin = (RspSignIn) data;
						if (CollectionUtils.isNotEmpty(signin.data)) {
							String date = new SimpleDateFormat("yyyy-MM-dd")
									.format(new Date());
							for (RspSignIn.Data d : signin.data) {
								// Only records dated today are used. The date and the following
								// "T" are cut off, so a value of today's date followed by
								// T08:15:00 shows as 08:15:00.
								if (d.inOutDate.startsWith(date)) {
									String time = d.inOutDate.replace(date
											+ "T", "");
									// An inOut of "0" fills the in text and image, and "1" fills
									// the out ones. A later record for the same side overwrites an
									// earlier one in list order.
									if ("0".endsWith(d.inOut)) {
										inText.setText(getString(R.string.intext,
												time));
										// img
										if (!TextUtils.isEmpty(d.imgPath)) {
											ImageLoader.getInstance()
													.displayImage(d.imgPath,
															imgIn);
										}
									} else if ("1".endsWith(d.inOut)) {
										outText.setText(getString(
												R.string.outtext, time));
										if (!TextUtils.isEmpty(d.imgPath)) {
											ImageLoader.getInstance()
													.displayImage(d.imgPath,
															imgOut);
										}
									}

								}
							}
						}
					}

					// Errors are ignored, so the placeholder times remain.
					@Override
					public void onError(ResponseError error) {

					}
				});
	}
}
