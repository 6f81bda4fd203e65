/*
 * Lets the user write a caption, attach photos from the camera or album, and upload them in one
 * request. The grid's adapter keeps a placeholder tile as its last item: tapping it opens the
 * picture-source popup, new pictures are inserted just before it, and a long press on any other
 * item removes that picture. callSend checks the caption, then uploadPhoto strips the placeholder
 * and sends. On success the form is reset and the host switches to page 1 with that page flagged
 * for refresh. initUI needs a GetPictureActivity host, and the post-upload switch needs a
 * MainTeacherActivity.
 */
package com.belmera.lovebaby.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.activities.GetPictureActivity;
import com.belmera.lovebaby.activities.MainTeacherActivity;
import com.belmera.lovebaby.adapter.AbstractArrayAdapter;
import com.belmera.lovebaby.components.AbsFragment;
import com.belmera.lovebaby.components.SelectPicPopupWindow;
import com.belmera.lovebaby.components.SquareContainer;
import com.belmera.lovebaby.components.UITitle;
import com.belmera.lovebaby.http.HttpUtils;
import com.belmera.lovebaby.http.req.MediaEntity;
import com.belmera.lovebaby.http.req.ReqPhotoSave;
import com.belmera.lovebaby.http.rsp.AbsResponseOK;
import com.belmera.lovebaby.http.rsp.ResponseError;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.List;

public class UploadFragment extends AbsFragment {
	public static final int REQUEST_MSG = 0;
	public static final int REQUEST_BBS = 1;

	/**
	 * Captured in initUI; resetUI does nothing until it is set.
	 */
	private GetPictureActivity act;
	/**
	 * Set when pictures are added and cleared once the grid is back to the placeholder alone.
	 */
	private boolean hasAttaches;

	private EditText input;
	private GridView tools;
	private ImageAdapter adapter;

	private SelectPicPopupWindow menuWindow;
	private String classid;

	@Override
	protected void initUI() {
		act = (GetPictureActivity) getContainerActivity();
		input = (EditText) getView().findViewById(R.id.input);
		
		initGrid();
	}

	@Override
	protected void excuteTask() {

	}

	@Override
	public void resetUI() {
		if (act != null) {
			UITitle title = getUITitle();
			title.setTitleText("上传照片");
			setSendBtn(title);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_upload, null);
	}
	
	protected void callSend(){
		// An empty caption blocks the upload even when photos are attached.
		if(TextUtils.isEmpty(input.getText())){
			Toast.makeText(baseContext, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		uploadPhoto();
	}

	private void uploadPhoto() {
		CommonUtils.hideSoftInputFromWindow(getActivity(), input);
		List<MediaEntity> pics = adapter.getAllDatas();
		// Returns silently when the list is empty or holds only the placeholder.
		if (!CollectionUtils.isNotEmpty(pics) || pics.size() <= 1)
			return;
		act.showDialog(R.id.loading);
		// Drops the trailing placeholder; three items (two photos plus the placeholder) leave the
		// two photos.
		pics = pics.subList(0, pics.size() - 1);
		File f = pics.get(0).file;
		// The extension comes from the first picture's path alone, so "/x/a.jpg" gives "jpg" for
		// the whole batch. A path with no dot yields the whole path, because lastIndexOf returns
		// -1.
		String ext = f.getAbsolutePath();
		ext = ext.substring(ext.lastIndexOf(".") + 1);

		HttpUtils.getInst().excuteTask(act, 
				new ReqPhotoSave(input.getText().toString(), pics,ext), new HttpUtils.AsynHttpCallback() {

					@Override
					public void onSuccess(AbsResponseOK data) {
						// Any exception from dismissing the dialog is only logged, so the rest of
						// the success handling still runs.
						try {
							act.dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(baseContext, "发布成功", Toast.LENGTH_SHORT).show();
						input.setText("");
						// The overridden clearDatas keeps the placeholder, so the grid goes back
						// to its single add tile.
						adapter.clearDatas();
						MainTeacherActivity act = (MainTeacherActivity) getActivity();
						if (act != null) {
							// Takes the fragment at index 1 of the host's pager and sets its
							// shouldRefresh flag before switching to that page.
							AbsFragment f = (AbsFragment) act.getPager().getAllFragments().get(1);
							f.shouldRefresh = true;
							act.switchToPage(1);
						}
					}

					@Override
					public void onError(ResponseError error) {
						try {
							act.dismissDialog(R.id.loading);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(baseContext, error.stateMsg, Toast.LENGTH_SHORT).show();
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
		tools = (GridView) getView().findViewById(R.id.tools);

		adapter = new ImageAdapter(act);
		tools.setAdapter(adapter);

		// The placeholder tile has no id or file, only the album background bitmap, and has to
		// stay last for the click, long-press and insert logic to work.
		adapter.addData(new MediaEntity(null, BitmapFactory.decodeResource(getResources(), R.drawable.album_bg), null));

	}

	protected class ImageAdapter extends AbstractArrayAdapter<MediaEntity> {

		public ImageAdapter(Context ctx) {
			super(ctx);
		}
		
		@Override
		public void clearDatas() {
			List<MediaEntity> datas = getAllDatas();
			MediaEntity entity = datas.get(datas.size()-1);
			datas.clear();
			datas.add(entity);
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new SquareContainer(act);
			}
			// Listeners are set again on every bind, so a recycled view acts for its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the last tile opens the picture-source popup; taps on photos do
					// nothing.
					if (position == getCount() - 1) {

						CommonUtils.hideSoftInputFromWindow(act, input);

						// 实例化SelectPicPopupWindow
						menuWindow = new SelectPicPopupWindow(act, itemsOnClick);
						// 显示窗口
						menuWindow.showAtLocation((View) act.findViewById(R.id.tools), Gravity.TOP, 0, 0); // 设置layout在PopupWindow中显示的位置

					}
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Removes a picture but never the placeholder; returning false for the
					// placeholder leaves the long press unconsumed.
					if (position < getCount() - 1) {
						adapter.removeData(adapter.getItem(position));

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

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the choice is handled, including unknown ids.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				act.getImageFromCamera(new GetPictureActivity.ImageMaker() {

					@Override
					public void onImageCreated(Bitmap bmp, File file) {
						// Inserting at count-1 puts the picture just before the placeholder; with
						// two photos and the placeholder (count 3) it lands at index 2.
						adapter.addDataInPosition(adapter.getCount() - 1, new MediaEntity("1", bmp, file));
						if (!hasAttaches) {
							hasAttaches = true;
						}
					}
				}, false);

				break;
			case R.id.btn_pick_photo:

				act.getImageFromAlbum(new GetPictureActivity.ImageMaker2() {

					@Override
					public void onImageCreated(List<String> files) {
						if (CollectionUtils.isNotEmpty(files)) {
							for (final String file : files) {
								// Each album path loads asynchronously and is added when its
								// bitmap is ready, so pictures appear in completion order, and a
								// failed load adds nothing.
								ImageLoader.getInstance().loadImage("file://" + file, new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										adapter.addDataInPosition(adapter.getCount() - 1, new MediaEntity("1", loadedImage, new File(file)));
									}
								});

							}
						}
						// Set even when files is empty or loads are still pending.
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

	public interface OnSucessCallback {
		boolean onSuccess();
	}

}
