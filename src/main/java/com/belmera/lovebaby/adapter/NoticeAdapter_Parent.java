package com.belmera.lovebaby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmera.lovebaby.R;
import com.belmera.lovebaby.http.rsp.RspAnouncement;
import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of the parent's notice list: title, time, content and the first picture of each approved
 * notice.
 */
public class NoticeAdapter_Parent extends AbstractArrayAdapter<RspAnouncement.Data> {

	/**
	 * Next page to request, starting at 1. NoticeActivity advances it after each loaded page.
	 */
	public int currentPage = 1;

	public NoticeAdapter_Parent(Context ctx) {
		super(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_notice_parent, null);
		}
		RspAnouncement.Data data = getItem(position);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView content = (TextView) convertView.findViewById(R.id.content);
		ImageView iv = (ImageView) convertView.findViewById(R.id.img);
		title.setText(data.noticeTitle);
		// editDate is yyyy-MM-ddTHH:mm:ss; the T becomes a space for friendly_time.
		time.setText(CommonUtils.friendly_time(data.editDate.replace("T", " ")));
		content.setText(data.noticeContent);
		// NoticeActivity hands over no fileUrl, so imgPath is shown as the server sends it (the
		// whole address).
		iv.setVisibility(View.GONE);
		if (CollectionUtils.isNotEmpty(data.imgList)) {
			for (RspAnouncement.Data.ImgList img : data.imgList) {
				if (!TextUtils.isEmpty(img.imgPath)) {
					ImageLoader.getInstance().displayImage(img.imgPath, iv);
					iv.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		return convertView;
	}
}
