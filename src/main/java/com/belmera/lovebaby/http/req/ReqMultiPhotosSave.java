/*
 * Builds a GET query for uploading several photos to an album. The constructor reads each file,
 * Base64-encodes its bytes and URL-encodes the result into repeated base64Codes parameters.
 * toString then appends these after the album id, title and expand values.
 */
package com.belmera.lovebaby.http.req;

import android.text.TextUtils;
import android.util.Base64;

import com.belmera.lovebaby.utils.CollectionUtils;
import com.belmera.lovebaby.utils.ConvertUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * 多张照片的上传
 * 
 * 
 */
public class ReqMultiPhotosSave extends AbsGetRequest {
	public String albumId;
	public String photoTitle;
	public String expand;
	private StringBuilder sb;

	/**files为照片的绝对路径，每张照片以base64编码后附加到请求参数中*/
	public ReqMultiPhotosSave(String albumId, String photoTitle, String expand, List<String> files){
		this.albumId = albumId;
		this.photoTitle = photoTitle;
		this.expand = expand;

		sb = new StringBuilder();
		if(CollectionUtils.isNotEmpty(files)){

			for (String path : files) {
				File file = new File(path);
				// Paths whose file does not exist are skipped without error, so there can be fewer
				// base64Codes entries than paths given.
				if(file.exists()){
					byte[] byteCode = ConvertUtils.File2byte(path);
					String base64 = Base64.encodeToString(byteCode, Base64.DEFAULT);
					if(!TextUtils.isEmpty(base64)){
						sb.append("&base64Codes=").append(URLEncoder.encode(base64));
					}
				}
			}
		}
	}

	@Override
	public String toString() {

		StringBuilder ret = new StringBuilder("?");
		ret.append("albumId=" ).append( albumId);
		ret.append("&photoTitle=").append(photoTitle);
		ret.append("&expand=" ).append(expand);
		ret.append(sb);

		return ret.toString();
	}
}
