/*
 * Base for screens that need a picture from the system gallery, the camera or the app's own
 * multi-file picker. A subclass calls getImageFromAlbum or getImageFromCamera, each of which
 * stores the callback and crop flag in fields and starts another activity. onActivityResult then
 * routes the answer by request code. A single picture goes through cropImage, which either starts
 * the system crop screen or itself downsamples, rotates and recompresses the file, and ends in
 * ImageMaker.onImageCreated. The custom picker instead hands a list of paths to ImageMaker2. Any
 * non-OK result clears maker and cameraFile.
 */
package com.belmera.lovebaby.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.belmera.lovebaby.getpicture.ImgFileListActivity;
import com.belmera.lovebaby.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 获取显示图片基类
 * @ClassName: GetPictureActivity
 */
public abstract class GetPictureActivity extends UBabyBaseActivity{
	/**
	 * Request codes that onActivityResult uses to tell which screen answered; the four values must
	 * stay distinct.
	 */
	private static final int REQ_FROM_ALBUM = 1;
	private static final int REQ_FROM_CAMERA = 2;
	private static final int REQ_FROM_CROP = 3;
	private static final int REQ_FROM_CUSTOM_ALBUM = 4;
	//是否需要在此activity裁剪图片
	private boolean shouldCrop = false;
	/**
	 * Holds the current picture's file: the camera's output target, the path of a gallery pick,
	 * or, after cropImage's own processing, the recompressed copy handed to the callback.
	 */
	private File cameraFile;
	private AbsImageCallback maker;
	
	
	/**
	 * An ImageMaker gets the system gallery picker for one image; any other callback, such as an
	 * ImageMaker2, gets ImgFileListActivity, whose result is read as a list of file paths.
	 */
	public void getImageFromAlbum(AbsImageCallback imagecallback,boolean shouldCrop){
		this.shouldCrop = shouldCrop;
		this.maker = imagecallback;
		if(maker instanceof ImageMaker){
			
			
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			
			startActivityForResult(intent, REQ_FROM_ALBUM);
		}else{
			Intent intent = new Intent();
			intent.setClass(this, ImgFileListActivity.class);
			//回调到onActivityResult
			startActivityForResult(intent, REQ_FROM_CUSTOM_ALBUM);
		}
		
	}
	
	public void getImageFromCamera(ImageMaker maker,boolean shouldCrop){
		this.shouldCrop = shouldCrop;
		String sdRoot = Environment.getExternalStorageState();

		// When external storage is not mounted nothing happens at all, with no callback and no
		// message. Otherwise the camera is told to write a timestamped jpg into the app's external
		// cache images folder, kept in cameraFile for the result.
		if(sdRoot.equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否存在并可读写
			this.maker = maker;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss"); 
			String date = sDateFormat.format(new Date());
			
			File fileDir = new File(this.getExternalCacheDir()+"/images");
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			cameraFile = new File(fileDir,date+".jpg");
			//输出图片
			Uri uri = Uri.fromFile(cameraFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,  uri);
			intent.putExtra("date", date);

			
			startActivityForResult(intent, REQ_FROM_CAMERA);	
		}
		
	}
	
	/**
	 * The uri is used only for the crop screen; the own-processing branch reads cameraFile
	 * instead, so cameraFile must already point at the same picture, and both callers in
	 * onActivityResult set it first.
	 */
	public void cropImage(Uri uri){
		if(shouldCrop){
			// The crop screen is asked for a square 150 by 150 bitmap returned inside the result
			// intent, which comes back under REQ_FROM_CROP.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQ_FROM_CROP);
		}else{
			BitmapFactory.Options opt = new BitmapFactory.Options();  
            //读取图片的旋转参数degree
            int degree = CommonUtils.readPictureDegree(cameraFile.getAbsolutePath()); 
            // The first decode reads only the picture's size and allocates no pixels, so the
            // sample size can be chosen before the real decode.
            opt.inJustDecodeBounds=true;   
            BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), opt);   
            int bWidth = opt.outWidth;   
            int bHeight = opt.outHeight;   
            System.out.println("bWidth===="+bWidth);
            System.out.println("bHeight===="+bHeight);
            //根绝图片原始分辨率获取resizedWidth
            int resizedWidth = getResizedDimension(160, 240, bWidth, bHeight);  
            int resizedHeight = getResizedDimension(240, 160, bHeight, bWidth);    
            opt.inJustDecodeBounds=false;   
            // For that photo the two shrink ratios are 18.75 and about 18.8, which gives a sample
            // size of 17.
            int size = findBestSampleSize(bWidth, bHeight, resizedWidth, resizedHeight);  
            System.out.println("size===="+size);
             opt.inSampleSize = size;  
             //如果开商开启了inJustDecodeBounds模式，解析时则会返回null
             Bitmap retBmp = BitmapFactory.decodeFile(cameraFile.getAbsolutePath(), opt); 
             //通过图片旋转参数确保图片是正的，第一个参数是旋转参数，第二个参数是源bitmap
             Bitmap rotatedCompressed = CommonUtils.rotaingImageView(degree, retBmp);
             // A null bitmap from the rotation helper shows a retry message, and the callback is
             // not called.
             if(rotatedCompressed == null){
            	 Toast.makeText(getApplicationContext(), "图片获取失败请重试", Toast.LENGTH_SHORT).show();
             }else{
            	 // The unrotated bitmap is freed only when rotation produced a separate bitmap; if
            	 // the helper returned the same object, it is still in use.
            	 if(!retBmp.equals(rotatedCompressed)){
            		 retBmp.recycle();
            	 }
            	 //将bitmap压缩成byte数组
            	 byte[] bitmapByte = CommonUtils.compressImageAndToByte(rotatedCompressed,50);
            	 // The camera's own file in the images folder is deleted (a picture picked from the
            	 // album stays), and the bytes at quality 50 are written under a new timestamped
            	 // name in that folder, made first if the camera never made it.
            	 File fileDir = new File(this.getExternalCacheDir()+"/images");
            	 if(fileDir.equals(cameraFile.getParentFile())){
            		 cameraFile.delete();
            	 }
            	 fileDir.mkdirs();
            	 SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss"); 
				 String date = sDateFormat.format(new Date());
            	 cameraFile = new File(fileDir,date+".jpg");
            	 
            	 //将byte数组写到file中
            	 try {
					// If the write fails, the user sees a retry message and the callback is
					// skipped.
					FileOutputStream outFile = new FileOutputStream(cameraFile);
					outFile.write(bitmapByte);
					outFile.flush();
					outFile.close();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "图片获取失败请重试", Toast.LENGTH_SHORT).show();
					return;
				}
            	 
            	 if(maker!=null && maker instanceof ImageMaker){
            		 ImageMaker im = (ImageMaker) maker;
            		 im.onImageCreated(rotatedCompressed, cameraFile);
            	 }
             }
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode==="+cameraFile);
		if(resultCode == RESULT_OK){
			if(requestCode == REQ_FROM_ALBUM){
				// For a gallery result, the picked uri is resolved through the media store DATA
				// column to a file path, which cropImage's own-processing branch reads.
				if(data!=null){
					String[] proj = {MediaStore.Images.Media.DATA};
				       Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
				       if(cursor!=null){
				    	   int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						   // An empty cursor or a picture without a file path gives no path.
						   String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
						   if(path != null){
							   cameraFile = new File(path);
							   cropImage(data.getData());
						   }else{
							   Toast.makeText(this, "获取相册图片失败", Toast.LENGTH_SHORT).show();
						   }
						   cursor.close();
				       }
				       
				}else{
					Toast.makeText(this, "获取相册图片失败", Toast.LENGTH_SHORT).show();
				}
			}else if(requestCode == REQ_FROM_CAMERA){
				System.out.println("REQ_FROM_CAMERA==="+cameraFile);
				// cameraFile was set before the camera started; if the fields have since been
				// cleared it is null, and nothing happens.
				if(cameraFile!=null){
					cropImage(Uri.fromFile(cameraFile));
				}
				
			}else if(requestCode == REQ_FROM_CROP){
				// The cropped bitmap comes back in the data extra, while the file passed along
				// with it is the uncropped source picture.
				Bundle extras = data.getExtras();
		        if (extras != null) {
		            Bitmap photo = extras.getParcelable("data");
		            if(maker!=null && maker instanceof ImageMaker){
		            	ImageMaker im = (ImageMaker) maker;
		            	im.onImageCreated(photo, cameraFile);
		            }
		        }
			}else if(requestCode == REQ_FROM_CUSTOM_ALBUM){
				// The custom picker returns its chosen paths under files; the callback is cast to
				// ImageMaker2, the type getImageFromAlbum pairs with this request.
				Bundle  bundle = data.getExtras();
				if(bundle!=null && bundle.getStringArrayList("files")!=null){
					List<String> listfile = bundle.getStringArrayList("files");
					if(maker!=null){
						ImageMaker2 im2 = (ImageMaker2) maker;
						im2.onImageCreated(listfile);
					}
				}
			}
		}else{
			// Any non-OK result, such as a cancel, drops the callback and the file; shouldCrop
			// keeps its value until the next request sets it again.
			reset();
		}
		
	}
	
	private void reset(){
		maker = null;
		cameraFile = null;
	}
	
	public static interface AbsImageCallback{
		
	}
	/**
	 * 图片已产生回调方法
	 * @ClassName: ImageMaker
	 */
	public static interface ImageMaker extends AbsImageCallback{
		/***
		 * 图片已生成，回调该方法
		 * @param bmp
		 * @param file
		 */
		public void onImageCreated(Bitmap bmp,File file);
	}
	
	public static interface ImageMaker2 extends AbsImageCallback{
		public void onImageCreated(List<String> files);
	}
	
	/**
	 * Returns the largest primary size up to maxPrimary whose matching secondary size, at the
	 * picture's aspect ratio, stays within maxSecondary. A zero limit means no limit: both zero
	 * return the actual size, a zero primary scales the primary by the secondary limit's ratio,
	 * and a zero secondary returns maxPrimary.
	 */
	private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }
        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        if (maxSecondary == 0) {
            return maxPrimary;
        }  
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }
	
	
	 /**
	  * Takes the smaller of the two shrink ratios and returns the largest odd whole number not
	  * above it, never below 1, so any ratio under 3 decodes at full size. Example: a ratio of
	  * 18.75 steps through 1, 3 and so on up to 17, then stops because 19 exceeds it.
	  */
	 static int findBestSampleSize(
            int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {  
        double wr = (double) actualWidth / desiredWidth;  
        double hr = (double) actualHeight / desiredHeight;  
        double ratio = Math.min(wr, hr);  
        float n = 1.0f;  
        while ((n + 2) <= ratio) {  
            n += 2;  
        }  

        return (int) n;  
    }
}
