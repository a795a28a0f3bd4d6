package com.quavidex.btprinter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    // 图片Uri的处理
    public static Bitmap getBitmapFormUri(Context ac, String uri) throws IOException {
        int photoWidth = 480;
        int photoHeight = 800;

        if (TextUtils.isEmpty(uri))
            return null;
        Uri wxUri = Uri.parse(uri);
        InputStream input = ac.getContentResolver().openInputStream(wxUri);
        if (input == null)
            return null;
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;// optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// 获取新的大小
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        float hh = photoHeight;// 这里设置高度为800f
        float ww = photoWidth;// 这里设置宽度为480f
        int be = 1;// be=1表示不缩放
        // The sample factor comes from the longer side. Example: 4000x3000 gives 4000 / 480 =
        // 8.33, so 8. Square images are sampled by width, like wide ones. The decoder rounds
        // inSampleSize to a power of 2.
        if (originalWidth >= originalHeight && originalWidth > ww) {
            // 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {
            // 如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // 比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;// 设置缩放比例
        bitmapOptions.inDither = true;// optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        input = ac.getContentResolver().openInputStream(wxUri);
        Bitmap bitmap = null;
        if (input != null) {
            bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
            input.close();
        }
        // 再进行质量压缩
        bitmap = compressImage(bitmap);
        return bitmap;
    }

    /**
     * The first pass runs at quality 100 and is repeated once at 100 inside the loop. Each later
     * pass lowers quality by 10 until the output is at most 100 KB, or quality 0 has been tried.
     * JPEG carries no alpha, so transparency is lost.
     */
    private static Bitmap compressImage(Bitmap image) {
        if (null == image)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        // 把压缩后的数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        return bitmap;
    }
}
