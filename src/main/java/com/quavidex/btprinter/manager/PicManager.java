/*
 * Configures a MoveLayout to show an image element and draws that image with a chosen colour
 * treatment. The element's settings (lock, scale mode, colour type, source uri) are kept on the
 * MoveLayout. The static methods here read and write those settings and redraw its child ImageView
 * iv_detail. createPic stores everything and then loads the bitmap 100 ms later on the main
 * thread, while setPicType reloads at once. getPicTypeBitmap turns the colour type into a
 * per-pixel greyscale or black and white conversion.
 */
package com.quavidex.btprinter.manager;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.util.ImageUtils;
import com.quavidex.btprinter.weight.MoveLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PicManager {

    private static final String TAG = "PicManager";

    /**
     * Stores the settings on the view before loading, because the delayed callback reads the type
     * and scale mode back from it. A type or scale change made during the 100 ms wait is the one
     * that gets drawn.
     */
    public static void createPic(final MoveLayout moveView, boolean isLocked, final boolean picScale, final int picType, final String uri) {
        moveView.setLocked(isLocked);
        moveView.setPicScale(picScale);
        moveView.setPicType(picType);
        moveView.setUri(uri);
        moveView.setChosedType(MoveLayout.TEMPLATE_PIC);
        final ImageView ivDetail = moveView.findViewById(R.id.iv_detail);
        // Observable.timer emits once after the delay, and observeOn moves the load and the view
        // updates onto the Android main thread.
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Bitmap bitmap = ImageUtils.getBitmapFormUri(ivDetail, uri);
                        // An image that cannot be loaded leaves the view empty.
                        Bitmap bitmapType = bitmap == null ? null : getPicTypeBitmap(moveView.getPicType(), bitmap);
                        ivDetail.setImageBitmap(bitmapType);
                        if (moveView.isPicScale()) {
                            ivDetail.setScaleType(ImageView.ScaleType.FIT_XY);
                        }else{
                            ivDetail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }
                });
    }


    /**
     * Decodes the stored uri again and applies the new type to that fresh copy, so conversions
     * never stack. If decoding gives null, the type is still stored but the shown image is left
     * unchanged.
     */
    public static void setPicType(MoveLayout moveView, int picType) {
        moveView.setPicType(picType);
        ImageView ivDetail = moveView.findViewById(R.id.iv_detail);
        Bitmap bitmap = ImageUtils.getBitmapFormUri(ivDetail, moveView.getUri());
        if (bitmap != null) {
            Bitmap bitmapType = getPicTypeBitmap(picType, bitmap);
            ivDetail.setImageBitmap(bitmapType);
        }
    }

    /**
     * Type 0 and any value outside 1 to 3 return the input untouched. Types 1 and 3 both give
     * greyscale, and type 2 gives pure black and white.
     */
    @Nullable
    private static Bitmap getPicTypeBitmap(int picType, Bitmap bitmap) {
        switch (picType) {
            case 0:
                break;
            case 1:
                bitmap = convertGreyImg(bitmap);
                break;
            case 2:
                bitmap = convertToBlackWhite(bitmap);
                break;
            case 3:
                bitmap = convertGreyImg(bitmap);
                break;
        }
        return bitmap;
    }

    public static int getPicType(MoveLayout mv) {
        return mv.getPicType();
    }

    /**
     * Only changes the scale type and does not reload the bitmap. FIT_XY stretches the image to
     * fill the view, and FIT_CENTER keeps its aspect ratio inside it.
     */
    public static void setPicScale(MoveLayout moveView, boolean picScale) {
        moveView.setPicScale(picScale);
        ImageView ivDetail = moveView.findViewById(R.id.iv_detail);
        if (picScale) {
            ivDetail.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            ivDetail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public static boolean getPicScale(MoveLayout mv) {
        return mv.isPicScale();
    }

    /**
     * Thresholds each channel at 115 and then collapses the pixel. Only a fully opaque pixel whose
     * red, green and blue all exceed 115 equals -1 and becomes white. Every other pixel, including
     * any translucent one, becomes opaque black. For example, ARGB (255, 200, 180, 120) turns
     * white, but (255, 200, 120, 90) turns black because blue is 90.
     */
    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        int width = bmp.getWidth(); // 获取位图的宽
        int height = bmp.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                // The signed shift sign-extends alphas of 0x80 and above, but shifting back left
                // by 24 restores the same top byte.
                int alpha = ((grey & 0xFF000000) >> 24);
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                if (red > 115) {
                    red = 255;
                } else {
                    red = 0;
                }
                if (blue > 115) {
                    blue = 255;
                } else {
                    blue = 0;
                }
                if (green > 115) {
                    green = 255;
                } else {
                    green = 0;
                }
                grey = (alpha << 24) | (red << 16) | (green << 8) | blue;
                pixels[width * i + j] = grey;
                if(pixels[width * i + j] == -1){
                    pixels[width * i + j] = 0xffffffff;
                }else{
                    pixels[width * i + j] = 0xff000000;
                }

            }
        }
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        newBmp = ThumbnailUtils.extractThumbnail(newBmp, width, height);
        return newBmp;
    }

    /**
     * Uses luminance weights 0.3, 0.59 and 0.11 and forces alpha to opaque. For (100, 200, 50) the
     * grey is 30 + 118 + 5.5 = 153.5, which truncates to 153. The RGB_565 result stores only 5 or
     * 6 bits per channel.
     */
    private static Bitmap convertGreyImg(Bitmap img) {
        if (null == img) return null;
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

        img.getPixels(pixels, 0, width, 0, 0, width, height);
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
