/*
 * Builds the parameter map for saving photos. It holds a title, an expand value, and either one
 * file path or the absolute paths taken from a list of media entities.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片保存
 * 
 * 
 */
public class ReqPhotoSave extends AbsMultiRequest{

	public String photoTitle;
	public String expand;
	public String file;
	private List<String> files;

	public ReqPhotoSave(String photoTitle,String file, String expand){
		
		this.photoTitle = photoTitle;
		this.expand = expand;
		this.file = file;

	}

	public ReqPhotoSave(String photoTitle,List<MediaEntity> files, String expand){

		this.photoTitle = photoTitle;
		this.expand = expand;

		this.files = new ArrayList<>();
		if(CollectionUtils.isNotEmpty(files)){
			for (MediaEntity entity : files) {
				this.files.add(entity.file.getAbsolutePath());
			}
		}
	}

	@Override
	public Map<String, Object> toMap() {

		Map<String, Object> params = new HashMap<>();
		params.put("photoTitle",photoTitle);
		params.put("expand",expand);
		// Only the single-path constructor sets file, so that form takes priority; with neither a
		// path nor paths, the files key is left out.
		if (file != null) {
			params.put("files", file);
		} else if (CollectionUtils.isNotEmpty(files)) {
			params.put("files", files);
		}
		return params;
	}
}
