/*
 * Builds the parameter map for a teacher's personal album upload. It holds a title, an expand
 * value, and either one file path or the absolute paths taken from media entities, with no baby
 * id.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师端 个人相册的照片上传
 * 
 * 
 */
public class ReqPhotoSave_Teacher extends AbsMultiRequest{

	public String photoTitle;
	public String expand;
	public String file;
	private List<String> files;
	
	public ReqPhotoSave_Teacher (String photoTitle,String file, String expand){
		
		this.photoTitle = photoTitle;
		this.expand = expand;
		this.file = file;
		
	}

	public ReqPhotoSave_Teacher(String photoTitle,List<MediaEntity> files, String expand){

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
		// Only the single-path constructor sets file, so it wins; with neither form given, the map
		// holds only the title and expand.
		if(file != null){
			params.put("files",file);
		}else if(CollectionUtils.isNotEmpty(files)){
			params.put("files", files);
		}
		return params;
	}

}
