/*
 * Image helpers that build absolute URLs and load network images and employee avatars into views
 * with Picasso. When there is no profile picture they draw a round text avatar, coloured from the
 * employee id or a hex string. They also read EXIF rotation and rotate bitmaps to match, decode
 * resources at a reduced sample size and draw one bitmap centred over another. Other helpers save
 * or square-crop bitmaps. Only rotateBitmapByDegree recycles a bitmap the caller passed in.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.bean.contracts.Employee;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.widget.CircleImageView;
import com.jallerex.attendance.widget.TextDrawable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * 图片处理工具类
 * 
 */
public class ImageUtils {
	public static String getUrlWithHost(String baseUrl){
		// Only paths starting with "/" get the default host prepended, so "/img/a.png" becomes
		// host + "/img/a.png". Full URLs and null pass through unchanged because
		// StringUtils.startsWith is null-safe.
		if(StringUtils.startsWith(baseUrl, "/")){
			baseUrl = HostUtils.getHost() + baseUrl;
		}
		return baseUrl;
	}


	/**
	 * 加载图片
	 * @param context
	 * @param imageView
	 * @param url
	 * @param errDrawableId
	 */
	public static void loadImage(Context context, ImageView imageView, String url, int errDrawableId){
		// A null url is replaced by the non-empty string "http" before Picasso.load; errDrawableId
		// is what shows when the load fails.
		url = url == null ? "http" : url;
		Picasso.get().load(url).error(errDrawableId).into(imageView);
	}

	/**
	 *
	 * @param context
	 * @param imageView
	 * @param employee
	 */
	public static void loadImage(Context context, CircleImageView imageView, Employee employee, ImageSizeType textSize){
		if (employee == null) {
			return;
		}
		String profile = employee.getProfile();
		int eid = employee.getEid().intValue();
		String name = employee.getName();
		loadImage(context, imageView, profile, eid, name, textSize);
	}

	/**
	 *
	 * @param context
	 * @param imageView
	 * @param profile
	 * @param eid
	 * @param name
	 * @param textSize
	 */
	public static void loadImage(Context context,
								 CircleImageView imageView,
								 String profile,  //头像
								 int eid, //对应员工id
								 String name, //姓名
								 ImageSizeType textSize){
		if (imageView == null || context == null){
			return;
		}

		// A blank profile falls back to a text avatar, and only when textSize is given; with both
		// missing the view keeps whatever it showed before.
		if (StringUtils.isBlank(profile)) {
			if(textSize != null) {
				imageView.setTextImageDrawable(getEmployeeHeadDrawable(context, eid, name, textSize));
			}
		} else {
			Picasso.get().load(profile).into(imageView);
		}
	}

	public static void loadImage(Context context,
								 CircleImageView imageView,
								 String profile,  //头像
								 String defaultImg, //默认头像颜色
								 String name, //姓名
								 ImageSizeType textSize){
		if (imageView == null || context == null){
			return;
		}

		if (StringUtils.isBlank(profile)) {
			if(textSize != null) {
				imageView.setTextImageDrawable(getEmployeeHeadDrawable(context, defaultImg, name, textSize));
			}
		} else {
			Picasso.get().load(profile).into(imageView);
		}
	}




	/**
	 * 创建员工头像 TextDrawable
	 * @param defaultImg 默认头像颜色
	 * @param text 姓名
	 * @param imageSizeType 文字大小
	 * @return
	 */
	private static TextDrawable getEmployeeHeadDrawable(Context context, String defaultImg, String text, ImageSizeType imageSizeType){
		// Null or a value not starting with "#" becomes black "#000000". A string that starts with
		// "#" but holds bad hex still reaches Color.parseColor, which throws
		// IllegalArgumentException.
		defaultImg = defaultImg == null || !defaultImg.startsWith("#") ? "#000000" : defaultImg;
		int color = Color.parseColor(defaultImg);
		return _getEmployeeHeadDrawable(context, color, text, imageSizeType);
	}

	/**
	 * 创建员工头像 TextDrawable
	 * @param eid 员工id
	 * @param text 姓名
	 * @param imageSizeType 文字大小
	 * @return
	 */
	private static TextDrawable getEmployeeHeadDrawable(Context context, int eid, String text, ImageSizeType imageSizeType){
		ColorGenerator generator = ColorGenerator.ProfileImage;
		int color = generator.getColor(eid);

		return _getEmployeeHeadDrawable(context, color, text, imageSizeType);
	}

	private static TextDrawable _getEmployeeHeadDrawable(Context context, int color, String text, ImageSizeType imageSizeType){
		// Names longer than two characters keep only their last two, e.g. "Alice" shows "ce"; null
		// or shorter names are used as is. The font size comes from the dimension resource that
		// imageSizeType names.
		String displayText = text;

		//头像中文字受限，只用后两位汉字
		if (displayText != null && displayText.length() > 2) {
			displayText = displayText.substring(displayText.length() - 2);
		}

		TextDrawable drawable = TextDrawable.builder().beginConfig()
				.fontSize(context.getResources().getDimensionPixelSize(imageSizeType.getSize()))
				.endConfig().buildRound(displayText, color);

		return drawable;
	}


	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(path);
		} catch (IOException e) {
		}
		if (exifInterface == null) {
			return degree;
		}

		int orientation = exifInterface.getAttributeInt(
				ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		// Only the three pure rotations map to degrees. Normal, flipped, transposed or missing
		// orientation, and an unreadable file, all give 0.
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degree = 270;
			break;
		}
		return degree;
	}

	/**
	 * 合并2张图片
	 * 
	 * @param bottomBit
	 * @param topBit
	 * @return
	 */
	public static Bitmap combineBitmap(Bitmap bottomBit, Bitmap topBit) {
		Bitmap resultBitmap = null;
		if (bottomBit == null) {
			return null;
		}
		int width = bottomBit.getWidth();
		int height = bottomBit.getHeight();

		int _width = topBit.getWidth();
		int _height = topBit.getHeight();

		// The result has the bottom bitmap's size and the top one is centred: bottom 100x100 with
		// top 40x20 is drawn at (30, 40). A top larger than the bottom gets negative offsets and
		// is clipped.
		resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(resultBitmap);

		// 先画背景
		cv.drawBitmap(bottomBit, 0, 0, null);
		// 再画图片
		cv.drawBitmap(topBit, (width - _width) / 2, (height - _height) / 2,
				null);
		// 保存cv
		cv.save();
		cv.restore();
		// 返回拼接好的Bitmap
		return resultBitmap;
	}

	/**
	 * 
	 * @param options
	 *            图片的outHeight,outWidth
	 * @param reqWidth
	 *            显示图片要达到的宽度
	 * @param reqHeight
	 *            显示图片要达到的高度
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 图片原始尺寸
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller of the two rounded ratios. Height 1000 and width 800 for a 200x200
		// request give ratios 5 and 4, so 4, decoding to 250x200. Images already within both
		// bounds keep 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 压缩bitmap
	 * 
	 * @param resId
	 *            压缩的图片资源id
	 * @param reqWidth
	 *            显示图片要达到的宽度
	 * @param reqHeight
	 *            显示图片要达到的高度
	 * @return Bitmap 返回压缩的图片
	 */
	public static Bitmap getSmallBitmap(Context context, int resId,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass with inJustDecodeBounds only fills outWidth and outHeight without
		// allocating pixels. The second pass decodes for real with the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(context.getResources(), resId,
				options);
	}

	/**
	 * 加载图片bitmap，如果带翻转则把图片翻转
	 * 
	 * @param imagePath
	 * @param isRotate
	 *            是否旋转
	 * @return
	 */
	public static Bitmap loadBitmap(String imagePath, boolean isRotate) {
		if (!isRotate) {
			return loadBitmap(imagePath);
		}

		Bitmap bitmap = loadBitmap(imagePath);
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int degrees = 0;
		if (exifInterface != null) {
			// The FLIP_VERTICAL default matches no case, so a missing tag leaves degrees at 0.
			// When rotating, the unrotated decode is not recycled.
			int orientationInt = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_FLIP_VERTICAL);

			switch (orientationInt) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		}

		if (degrees != 0) {
			// 实例一个用于图片翻转的矩阵。
			Matrix matrix = new Matrix();
			// 对矩阵实例进行设置
			matrix.postRotate(degrees);
			// 应用翻转的矩阵，对图片进行翻转。
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	public static Bitmap loadBitmap(String imagePath) {
		return BitmapFactory.decodeFile(imagePath);
	}

	/**
	 * 把图片翻转指定的角度 注意：修改原Bitmap
	 *
	 * @param bitmap
	 * @param degree
	 * @return 如果失败，则会返回 原Bitmap
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
		// 实例一个用于图片翻转的矩阵。
		Matrix matrix = new Matrix();
		// 对矩阵实例进行设置
		matrix.postRotate(degree);

		// On OutOfMemoryError the input is returned as is. The source is recycled only when a
		// different bitmap came back, so the returned object is never recycled.
		Bitmap retBitmap = null;

		try{
			retBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}catch(OutOfMemoryError e){
			retBitmap = null;
		}
	

		if (retBitmap == null) {
			retBitmap = bitmap;
		}

		if(bitmap != retBitmap){
			bitmap.recycle();
		}

		return retBitmap;
	}

	public static void setPictureDegreeZero(String path) {
		ExifInterface exifInterface = null;
		try {
			exifInterface = new ExifInterface(path);
			// After a successful save, readPictureDegree on this file returns 0; an IOException is
			// printed and the file is left as it was.
			exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION,
					String.valueOf(ExifInterface.ORIENTATION_NORMAL));
			exifInterface.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存图片 返回false表示保存失败
	 * 
	 * @param bitmap
	 * @param path
	 * @param imgname
	 * @param compress
	 */
	public static boolean save(Context context, Bitmap bitmap, String path,
			String imgname, int compress) {
		// path is the full target file path, and its parent directories are created first.
		// compress is the JPEG quality, and any exception while writing returns false.
		File savePath = new File(path);
		if (!savePath.getParentFile().exists()) {
			savePath.getParentFile().mkdirs();
		}

		try {

			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(savePath));

			bitmap.compress(Bitmap.CompressFormat.JPEG, compress, bos);

			bos.flush();
			bos.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 按正方形裁切图片
	 * @param bitmap
	 * @param degree 正方形边长
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int degree)
	{
		if (bitmap == null || degree <= 0)
		{
			return null;
		}
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		// 如果大于固定值时
		if (w > degree && h > degree) {
			// Scales the shorter side down to degree keeping the aspect ratio, then crops the
			// centred square. 400x200 with degree 100 scales to 200x100 and crops from (50, 0). If
			// either side is already at or below degree the input is returned untouched.
			int retX = 0;
			int retY = 0;

			int nw = 0;
			int nh = 0;

			int scale = Math.max(w, h) * degree / Math.min(w, h);
			nw = w > h ? scale : degree;
			nh = w > h ? degree : scale;

			retX = (nw - degree) / 2;
			retY = (nh - degree) / 2;

			Bitmap scaleBitmap;

			// 第一步, 按指定大小进行缩放
			try
			{
				scaleBitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
			} catch (Exception e)
			{
				return null;
			}

			bitmap = scaleBitmap;
			scaleBitmap = null;

			// 第二步, 按指定位置剪切
			try
			{
				Bitmap retBitmap = Bitmap.createBitmap(bitmap, retX, retY,
						degree, degree);
				// Only the scaled intermediate is recycled here, not the caller's bitmap; a
				// failure in either scaling or cropping returns null.
				bitmap.recycle();
				bitmap = retBitmap;
				retBitmap = null;
			} catch (Exception e)
			{
				return null;
			}

		}

		return bitmap;
	}
}
