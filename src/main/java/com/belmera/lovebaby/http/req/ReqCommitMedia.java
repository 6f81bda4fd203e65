/*
 * Body request that uploads a list of photos for a school and class; toString from AbsPostRequest
 * serializes it to JSON. Photo is an inner class, so photos are built through an enclosing
 * ReqCommitMedia instance. Each photo holds the URL and type fields along with a local Bitmap and
 * File.
 */
package com.belmera.lovebaby.http.req;

import android.graphics.Bitmap;

import java.io.File;
import java.util.List;

/**
 * 功能名称：上传班级相册
 * 参            数：schoolid=1234567890&classid=1234567890&photolist=[{smallphotourl =img_s.jpg,
 * url =img.jpg&type = 0},{...},...]
 */
public class ReqCommitMedia extends AbsPostRequest {

    public String schoolid;

    public String classid;

    public List<Photo> photolist;

	/**
	 * The list reference is stored as passed, so later changes to that list show in this request.
	 */
	public ReqCommitMedia( String schoolid,String classid,List<Photo> photolist){
        this.schoolid = schoolid;
        this.classid = classid;
        this.photolist = photolist;
    }
    
    public class Photo{
        /**
         * 照片小图地址:img_s.jpg
         */
        public String smallphotourl;
        
        /**
         * 图片:img.jpg
         */
        public String url;
        
        /**
         * 类型:图片:0， 视频:1
         */
        public String type;
        
        /**
         * 图片IOS:photo,Android:\photo,
         */
        public String phototype;

        /**
         * 班级相册类别:表演区,巡园监控
         */
        public String photocategory;

        public Bitmap bmp;

        public File file;

        public Photo(String smallphotourl, String url, String type, String phototype, String photocategory, Bitmap bmp, File file) {
            this.smallphotourl = smallphotourl;
            this.url = url;
            this.type = type;
            this.phototype = phototype;
            this.photocategory = photocategory;
            this.bmp = bmp;
            this.file = file;
        }
    }
}
