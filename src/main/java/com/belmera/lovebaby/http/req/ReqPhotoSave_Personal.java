/*
 * Builds the parameter map for uploading photos to a baby's personal album. It holds a title, an
 * expand value, a baby id, and either one file path or the absolute paths of the given media
 * entities, chosen by the constructor called.
 */
package com.belmera.lovebaby.http.req;

import com.belmera.lovebaby.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人相册的照片上传
 * 
 * 
 */
public class ReqPhotoSave_Personal extends AbsMultiRequest{

	public String photoTitle;
	public String expand;
	public String file;
	public int babyId;
	private List<String> files;
	
	public ReqPhotoSave_Personal (String photoTitle,String file, String expand,int babyId){
		
		this.photoTitle = photoTitle;
		this.expand = expand;
		this.babyId = babyId;
		this.file = file;
		
	}

	public ReqPhotoSave_Personal(String photoTitle,List<MediaEntity> files, String expand,int babyId){

		this.photoTitle = photoTitle;
		this.expand = expand;

		this.files = new ArrayList<>();
		this.babyId = babyId;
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
        // A babyId of -1 leaves the key out; any other value, including 0, is sent.
        if (babyId != -1) {
            params.put("babyId", babyId);
        }
		// Only the single-path constructor sets file, so it takes priority. An empty path list,
		// like an absent path, leaves the files key out.
		if(file != null){
			params.put("files",file);
		}else if(CollectionUtils.isNotEmpty(files)){
			params.put("files", files);
		}
		return params;
	}

}
