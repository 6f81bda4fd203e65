/*
 * Lets the user type text, add photos from the camera or album into a grid, and post them together
 * to the server. Photos go into an ImageAdapter ahead of a trailing add tile. Clicking that tile
 * opens a SelectPicPopupWindow, whose buttons route through itemsOnClick to the camera or album
 * picker. Sending runs callSend, then uploadPhoto, which falls back to sendText when only the add
 * tile is present. Either success runs checkExistingTask, which sets RESULT_OK and finishes unless
 * a callback registered through setUploadCallback returns true. titleType picks ReqPhotoSave when
 * it is 0 and ReqPhotoSave_Teacher otherwise.
 */
package com.belmera.lovebaby.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.UBabyApplication;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.components.SquareContainer;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.data.User;
import com.belmera.lovebaby.eventbus.MomentBus;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.AbsMultiRequest;
import com.belmera.lovebaby.http.req.AbsRequest;
import com.belmera.lovebaby.http.req.MediaEntity;
import com.belmera.lovebaby.http.req.ReqPhotoSave;
import com.belmera.lovebaby.http.req.ReqPhotoSave_Teacher;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InputMultiUploadActivity extends GetPictureActivity {
	
	public static final int REQUEST_MSG = 0;
	public static final int REQUEST_BBS = 1;

	private GridView tools;
	/**
	 * Every popup created in getView shares this listener; it dismisses the popup first, then
	 * starts the chosen picker.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 关闭popupwindow
			menuWindow.dismiss();
			switch (v.getId()) {
				// 拍照
				case R.id.btn_take_photo:
					getImageFromCamera(new ImageMaker() {
						@Override
						public void onImageCreated(Bitmap bmp, File file) {
							// Inserting at getCount() - 1 keeps the add tile last; with only the
							// tile present (count 1), the photo goes to index 0.
							adapter.addDataInPosition(adapter.getCount() - 1, new MediaEntity("1", bmp, file));
							if (!hasAttaches) {
								hasAttaches = true;
							}
						}
					}, false);
					break;
				// 从相册选择
				case R.id.btn_pick_photo:
					getImageFromAlbum(new ImageMaker2() {
						@Override
						public void onImageCreated(List<String> files) {
							// Each path loads asynchronously and is inserted when its own load
							// completes, so photos can land in completion order rather than
							// selection order.
							if (CollectionUtils.isNotEmpty(files)) {
								for (final String file : files) {
									ImageLoader.getInstance().loadImage("file://" + file, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view,
																	  Bitmap loadedImage) {
											adapter.addDataInPosition(
												adapter.getCount() - 1,
												new MediaEntity("1", loadedImage, new File(file)));
										}
									});
								}
							}
							// This is set as soon as the picker returns, whether or not any file
							// came back or finished loading.
							if (!hasAttaches) {
								hasAttaches = true;
							}
						}
					}, false);
					break;
				default:
					break;
			}
		}
	};
	private ImageAdapter adapter;
	private TextView receiver;
	private EditText input;
	private List<Integer> receivers;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Never assigned here, so it starts at 0; the first checkExistingTask call drops it to -1,
	 * which already meets the finish condition.
	 */
	private int checkCount;
	private String classid;
	private String albumTitle;
	private int albumId;
	private int titleType;
	private int fromPage;
	/**
	 * Optional; when it returns true, the activity stays open after a successful send.
	 */
	private OnSucessCallback callback;
	/**
	 * Set by both pickers and cleared by the long-click handlers when only the add tile and at
	 * most one photo remain.
	 */
	private boolean hasAttaches;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		// Defaults to 0, which selects the plain ReqPhotoSave request in both send paths.
		titleType = getIntent().getIntExtra("titleType", 0);
		// init must run before the title is set, because init is what reads albumTitle from the
		// intent.
		init();
		UITitle title = getUITitle();
		title.setTitleText(albumTitle);
		title.setBackKey(this);
	}

	protected void init() {
		// albumId and albumTitle come from the generic extra_int and extra_string keys.
		albumId = getIntent().getIntExtra("extra_int", 0);
		albumTitle = getIntent().getStringExtra("extra_string");
		UITitle title = getUITitle();
		receiver = (TextView) findViewById(R.id.receiver);
		input = (EditText) findViewById(R.id.input);
		initGrid();
		setSendBtn(title);
	}

	protected void setUploadCallback(OnSucessCallback callback) {
		this.callback = callback;
	}

	protected void callSend() {
		// Empty text blocks sending even when photos are attached.
		if (TextUtils.isEmpty(input.getText())) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm != null){
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
			uploadPhoto();
		}
	}

	/**
	 * Runs after each successful send. Once checkCount is zero or below, it sets RESULT_OK and
	 * asks the callback, finishing only when the callback is absent or returns false.
	 */
	private void checkExistingTask() {
		checkCount--;
		if (checkCount <= 0) {
			setResult(RESULT_OK);
			boolean handled = false;
			if (callback != null) {
				handled = callback.onSuccess();
			}
			if (!handled) {
				finish();
			}
		}
	}

	/**
	 * 图片上传
	 */
	private void uploadPhoto() {
		List<MediaEntity> pics = adapter.getAllDatas();
		// A size above 1 means there is at least one photo besides the add tile.
		if (CollectionUtils.isNotEmpty(pics) && pics.size() > 1) {
			showDialog(R.id.loading);
			// Drops the trailing add tile, whose file is null; e.g. the tile plus two photos gives
			// size 3, and subList(0, 2) keeps both photos.
			pics = pics.subList(0, pics.size() - 1);
			String fileName = pics.get(0).file.getAbsolutePath();
			// Only the first photo's extension is sent: "/x/a.jpg" gives "jpg". A path without a
			// dot yields the whole path, because lastIndexOf returns -1.
			String expand = fileName.substring(fileName.lastIndexOf(".") + 1);
			AbsMultiRequest request = null;
			if(titleType == 0) {
				request = new ReqPhotoSave(input.getText().toString(), pics, expand);
			} else {
				request = new ReqPhotoSave_Teacher(input.getText().toString(), pics, expand);
			}
			HttpUtils.getInst().excuteTask(baseContext, request, new HttpUtils.AsynHttpCallback() {
				@Override
				public void onSuccess(AbsResponseOK data) {
					Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
					// Posted before the finishing check, so listeners learn of the new post even
					// when the activity is closing.
					EventBus.getDefault().post(new MomentBus());
					// When the activity is already finishing, dismissing the dialog and the result
					// handling are skipped.
					if (!isFinishing()) {
						dismissDialog(R.id.loading);
						checkExistingTask();
					}
				}

				@Override
				public void onError(ResponseError error) {
					if (!isFinishing()) {
						dismissDialog(R.id.loading);
						Toast.makeText(InputMultiUploadActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			sendText();
		}
	}

	//子类可以覆盖此方法继续下步操作
	protected void uploadForSubClass(AbsRequest request, AbsResponseOK data) {

	}

	private void sendText() {
		showDialog(R.id.loading);
		AbsMultiRequest request = null;
		if(titleType == 0) {
			// Text-only variant, passing empty strings in place of the photo list and extension.
			request = new ReqPhotoSave(input.getText().toString(), "", "");
		} else {
			request = new ReqPhotoSave_Teacher(input.getText().toString(), "", "");
		}
		HttpUtils.getInst().excuteTask(this, request, new HttpUtils.AsynHttpCallback() {
			@Override
			public void onSuccess(AbsResponseOK data) {
				// Shows the server's stateMsg, whereas the photo path shows a fixed message.
				Toast.makeText(getApplicationContext(), data.stateMsg, Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new MomentBus());
				if (!isFinishing()) {
					dismissDialog(R.id.loading);
					checkExistingTask();
				}
			}

			@Override
			public void onError(ResponseError error) {
				if (!isFinishing()) {
					dismissDialog(R.id.loading);
					Toast.makeText(InputMultiUploadActivity.this, error.stateMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void setSendBtn(UITitle title) {
		title.setRightImgButton(R.drawable.send, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callSend();
			}
		});
	}

	protected void initGrid() {
		tools = (GridView) findViewById(R.id.tools);
		adapter = new ImageAdapter(this);
		tools.setAdapter(adapter);
		// Long-press on the grid removes only photos strictly between position 0 and the add tile;
		// hasAttaches is cleared when the grid then reports two items.
		tools.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				if (position > 0 && position < tools.getCount() - 1) {
					adapter.removeData(adapter.getItem(position));
					if (tools.getCount() == 2) {
						hasAttaches = false;
					}
					return true;
				}
				return false;
			}
		});
		// The add tile has a null id and file and a drawable bitmap; it is added first so that
		// every photo is inserted before it.
		adapter.addData(new MediaEntity(null, BitmapFactory.decodeResource(
				getResources(), R.drawable.album_bg), null));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// Reads the selected users under the extra_int key, shows the list's toString in
				// receiver and keeps their ids; an empty or missing list leaves earlier receivers
				// unchanged.
				case UBabyApplication.REQ_CODE_USERLIST:
					// 获取收件人
					List<User> receivers = data
							.getParcelableArrayListExtra("extra_int");
					if (CollectionUtils.isNotEmpty(receivers)) {
						receiver.setText(receivers.toString());
						this.receivers = new ArrayList<Integer>();
						for (User u : receivers) {
							this.receivers.add(u.id);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * GridView的适配器
	 */
	protected class ImageAdapter extends AbstractArrayAdapter<MediaEntity> {
		public ImageAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new SquareContainer is made only when there is no view to recycle; the listeners
			// are rebound on every call because they capture position.
			if (convertView == null) {
				convertView = new SquareContainer(InputMultiUploadActivity.this);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only the last cell, the add tile, opens the picker popup, anchored at the
					// top of the tools grid.
					if (position == getCount() - 1) {
						CommonUtils.hideSoftInputFromWindow(InputMultiUploadActivity.this, input);
						menuWindow = new SelectPicPopupWindow(InputMultiUploadActivity.this, itemsOnClick);
						menuWindow.showAtLocation(
								(View) findViewById(R.id.tools),
								Gravity.TOP, 0, 0);
					}
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Any cell before the add tile, including index 0, can be removed here;
					// hasAttaches is cleared when the grid then reports one item.
					if (position < getCount() - 1) {
						adapter.removeData(getItem(position));
						if (tools.getCount() == 1) {
							hasAttaches = false;
						}
						return true;
					}
					return false;
				}
			});
			ImageView iv = (ImageView) convertView.findViewById(R.id.item_camera_img);
			iv.setImageBitmap(getItem(position).bmp);
			return convertView;
		}
	}

	/**
	 * Returning true keeps the activity open after a successful send; false, or no callback, lets
	 * checkExistingTask finish it.
	 */
	public interface OnSucessCallback {
		boolean onSuccess();
	}
}
