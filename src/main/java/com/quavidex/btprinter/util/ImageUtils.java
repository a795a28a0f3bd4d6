package com.quavidex.btprinter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageUtils {

	/**
	 * First reads only the image bounds without allocating pixels, then decodes downsampled to
	 * roughly fit the view.
	 */
	public static Bitmap getBitmapFormUri(ImageView ivPicture, String imagePath) {

		// Get the dimensions of the View
		int targetW = ivPicture.getWidth();
		int targetH = ivPicture.getHeight();

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bmOptions);

		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		// Determine how much to scale down the image
		int scaleFactor;
		// An unmeasured view of zero size decodes at full size.
		if (targetW == 0 || targetH == 0) {
			scaleFactor = 1;
		} else {
			// The smaller ratio keeps at least one side no smaller than the view. For example,
			// 4000x3000 into 1000x1000 gives 3, and the decoder rounds this down to 2. A ratio of
			// 0 is treated as 1.
			scaleFactor = Math.min(
					photoW / targetW,
					photoH / targetH);
		}

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		// Ignored from API 21 on.
		bmOptions.inPurgeable = true;

		return BitmapFactory.decodeFile(imagePath, bmOptions);
	}

	/**
	 * Same as the view variant, but sx and sy are the target size, and 0 means no downsampling.
	 */
	public static Bitmap getBitmapFormUri(int sx, int sy, String imagePath) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bmOptions);

		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		// Determine how much to scale down the image
		int scaleFactor;
		if (sx == 0 || sy == 0) {
			scaleFactor = 1;
		} else {
			scaleFactor = Math.min(
					photoW / sx,
					photoH / sy);
		}

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		return BitmapFactory.decodeFile(imagePath, bmOptions);
	}

}
