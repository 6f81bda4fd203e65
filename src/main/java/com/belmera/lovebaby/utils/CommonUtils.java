package com.belmera.lovebaby.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * GB2312 codes of the first level-1 character of each initial (level-1 characters are in
	 * pinyin order), then the end of level 1.
	 */
	private static final int[] GB_BOUNDS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE,
			0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8,
			0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA };
	private static final String GB_LETTERS = "abcdefghjklmnopqrstwxyz";

	/**
	 * "yyyy-MM-dd HH:mm:ss" as 刚刚, N分钟前, N小时前, 昨天, 前天, N天前 or, for older and future
	 * times, the date. Text that does not parse comes back unchanged.
	 */
	public static String friendly_time(String sdate) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
		} catch (ParseException e) {
			return sdate;
		}
		long now = System.currentTimeMillis();
		long diff = now - time.getTime();
		TimeZone tz = TimeZone.getDefault();
		long days = (now + tz.getOffset(now)) / DAY
				- (time.getTime() + tz.getOffset(time.getTime())) / DAY;
		if (diff < -MINUTE || days > 10) {
			return new SimpleDateFormat("yyyy-MM-dd").format(time);
		} else if (diff < MINUTE) {
			return "刚刚";
		} else if (days == 0) {
			return diff < HOUR ? diff / MINUTE + "分钟前" : diff / HOUR + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		}
		return days + "天前";
	}

	public static String getStringDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static void hideSoftInputFromWindow(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Puts the bitmap into the system gallery and toasts the outcome. Returns the new image's
	 * uri, or null.
	 */
	public static String saveBmp2Media(Context context, String title,
			String description, Bitmap bmp) {
		String url = MediaStore.Images.Media.insertImage(
				context.getContentResolver(), bmp, title, description);
		Toast.makeText(context, url != null ? "已保存到相册" : "保存失败",
				Toast.LENGTH_SHORT).show();
		return url;
	}

	/**
	 * The rotation the EXIF orientation of the photo asks for: 0, 90, 180 or 270.
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns the bitmap turned by angle degrees; the same bitmap for 0, null for null.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public static byte[] compressImageAndToByte(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

	/**
	 * The lower-case pinyin initial of a level-1 GB2312 character ('张' gives "z"). An ASCII
	 * character comes back lower-cased; anything else gives "#".
	 */
	public static String hanzi2pinyin(char c) {
		if (c < 0x80) {
			return String.valueOf(Character.toLowerCase(c));
		}
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
				for (int i = 0; i < GB_LETTERS.length(); i++) {
					if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
						return String.valueOf(GB_LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "#";
	}
}
