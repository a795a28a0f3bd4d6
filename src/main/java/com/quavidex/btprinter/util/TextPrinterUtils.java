/*
 * Builds text commands for a label printer as strings, mostly ending in CR-LF, and turns bitmaps
 * into black-and-white bit data for its graphics commands. Image printing runs in this order:
 * small scales the picture to printer dots, convertToBMW thresholds it, gray2Binary packs the dots
 * row by row into hex through BToH, toD and formatting, and the caller rounds the width up to
 * whole bytes. print sends a finished job through SPPManager as GBK bytes. printTextView returns
 * the graphics command with hex text, and printTextViewNew returns it with raw data bytes. TAG
 * labels log output; no method here carries state from one call to the next.
 */
package com.quavidex.btprinter.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * 标签打印机指令
 */

public class TextPrinterUtils {
    /**
     * Log tag used by gray2Binary and print; other log calls pass their own literal tags.
     */
    private static String TAG = TextPrinterUtils.class.getSimpleName();
    private static Bitmap mGradualChangeBitmap;
    private static Paint mBitmapPaint;

    /*
     * 起始指令
     * return result
     * */
    public static String startCommand(int x, int y, int height, int pages, int count) {
        // Values are joined by single spaces, so startCommand(0, 200, 200, 240, 1) gives "! 0 200
        // 200 240 1\r\n". print builds the same header line itself.
        String result = "! " + String.valueOf(x) + " " + String.valueOf(y) + " " + String.valueOf(height) + " " + String.valueOf(pages) + " " + String.valueOf(count) + "\r\n";
        return result;
    }

    public static String endCommand() {
        // Two CR-LF lines, FORM then PRINT.
        String result = "FORM\r\nPRINT\r\n";
        return result;
    }

    /*
    * 页面宽度
    * @param mm 页面宽度
    *
    * */
    public static String pagerWidth(int mm) {
        String result = "PAGE-WIDTH " + mm + "\r\n";
        return result;
    }

    /*
    * 设置标签间隔大小
    * */
    public static String lableDivideSize(int mm) {
        String result = "SET-TOF " + mm + "\r\n";
        return result;
    }

    /*
    * 打印密度设置
    * @param v 密度值
    * */
    public static String desityIndex(int v) {
        String result = "CONTRAST " + v + "\r\n";
        return result;
    }

    /*
     * 设置文字间距
     * @param spaceing 文字间距
     * */
    public static String setTextWordSpacing(int spaceing) {
        String result = "SETSP " + spaceing + "\r\n";
        return result;
    }

    /*
     * 设置字体加黑
     * */
    public static String textSetBold(int value) {
        // Unlike the other builders, this one adds a "U1 " prefix and ends with a bare line feed.
        String result = "U1 SETBOLD " + value + "\n";
        return result;
    }

    /*
 **@align 对齐方式
 **@center 中心对齐
 * */
    public static String textAlign(int align, int center) {
        // Any align other than 0, 1 or 2 keeps this empty string, so appending the result adds
        // nothing to a command.
        String result = "";
        switch (align) {
            case 0://居中
                result = "CENTER " + center + "\r\n";
                break;
            case 1://右对齐
                result = "RIGHT " + center + "\r\n";
                break;
            case 2://左对齐
                result = "LEFT " + center + "\r\n";
                break;
        }
        return result;
    }

    /*
    * 打印文字
    * @param orientation 旋转角度 0、1、2、3 对应 0、90、180、270
    * @param x
    * @param y
    * @param font 字体
    * @param  enlarge 文字放大倍数
    * @param value 要打印的文字
    * */
    public static String textCommand(int orientation, int x, int y, int font, int enlarge, String value) {
        String command;
        switch (orientation) {
            case 0:
                command = "TEXT";
                break;
            case 1:
                command = "TEXT90";
                break;
            case 2:
                command = "TEXT180";
                break;
            case 3:
                command = "TEXT270";
                break;
            // Orientation values outside 0 to 3 fall back to unrotated TEXT.
            default:
                command = "TEXT";
                break;
        }
        // The text is appended unchanged after the numeric fields, e.g. textCommand(1, 10, 20, 24,
        // 0, "AB") gives "TEXT90 10 20 24 0 AB\r\n".
        String result = command + " " + String.valueOf(x) + " " + String.valueOf(y) + " " + String.valueOf(font) + " " + String.valueOf(enlarge) + " " + value + "\r\n";
        return result;
    }

    /*
    * 设置字体加粗
    * @param size 加粗大小
    * */
    public static String setBold(int size) {
        String result = "SETBOLD " + size + "\r\n";
        return result;
    }

    /*
    * 16进制转2进制
    * @param test 要转换的字符串
    * */
    public static String HToB(String test) {
        // The hex text goes to a decimal string through toD, then to binary without leading zeros.
        // For example "1f" becomes "31" and then "11111". Uppercase letters count as 0, because
        // formatting matches only lowercase.
        String result = Integer.toBinaryString(Integer.valueOf (toD(test, 16)));
        return result;
    }

    /*
    * 设置放大倍数
    * */
    public static String setmag(int magnification) {
        // One value sets both axes, e.g. 2 gives "SETMAG 2 2\r\n".
        String result = "SETMAG " + magnification + " " + magnification + "\r\n";
        return result;
    }

    /*
     * 设置文字间距
     * @return result 返回指令
     * */
    public static String setSp(int value) {
        // Prefixed "!U1 ", unlike setTextWordSpacing, which sends a plain SETSP line.
        String result = "!U1 SETSP " + value + "\r\n";
        return result;
    }

    /*
     * 2进制转16进制
     * @param test 要转换的字符串
     * */
    public static String BToH(String test) {

        // For example "00001010" becomes "10" and then "a". There is no leading zero, which is why
        // gray2Binary pads single-digit results.
        String value = Integer.toHexString(Integer.valueOf(toD(test, 2)));
        return value;
    }

    /*
     * 进制转换
     * */
    public static String toD(String value, int digit) {
        // Each digit's value is multiplied by digit raised to its place from the right and summed,
        // so "1f" in base 16 is 1*16 + 15*1 = 31. The compound += casts the double from Math.pow
        // back to int. An empty string gives "0".
        int sum = 0;
        for (int i = 0; i < value.length(); i++) {
            sum += formatting(value.substring(i, i + 1)) * Math.pow(digit, (value.length() - i - 1));
        }
        return String.valueOf(sum);
    }

    /**
     * Maps one character to its digit value. Anything other than 0-9 or lowercase a-f, including
     * "A" to "F", gives 0.
     */
    public static int formatting(String str) {
        int sum = 0;

        for (int j = 0; j < 10; j++) {
            if (str.equals(String.valueOf(j))) {
                sum = j;
            }
        }

        if (str.equals("a"))
            sum = 10;
        if (str.equals("b"))
            sum = 11;
        if (str.equals("c"))
            sum = 12;
        if (str.equals("d"))
            sum = 13;
        if (str.equals("e"))
            sum = 14;
        if (str.equals("f"))
            sum = 15;

        return sum;
    }

    /**
     * Inverse of formatting for 0 to 15; values outside 10 to 15 come back as their decimal text.
     */
    public static String formattingH(int value) {
        String sum = String.valueOf(value);
        switch (value) {
            case 10:
                sum = "a";
                break;
            case 11:
                sum = "b";
                break;
            case 12:
                sum = "c";
                break;
            case 13:
                sum = "d";
                break;
            case 14:
                sum = "e";
                break;
            case 15:
                sum = "f";
                break;
        }
        return sum;
    }

    /**
     * Estimates a threshold in two passes. The first uses the mean grey of the image to split
     * pixels into a dark and a bright class. The second tries every level between the two class
     * means and keeps the one with the largest between-class variance. Returns the image in black
     * and white at that threshold.
     */
    public static Bitmap binarization(Bitmap img) {
        int width = img.getWidth(); //获取位图的宽
        int height = img.getHeight(); //获取位图的高
        int sumPiexl = width * height;
        // Holds each pixel's grey level repeated in all three colour bytes, indexed [x][y]. Later
        // passes read only the low byte.
        int[][] zuobiao = new int[width][height];
        int[] pixels = new int[sumPiexl]; //通过位图的大小创建像素点数组
        img.getPixels(pixels, 0, width, 0, 0, width, height);

        // 灰度化并累加灰度值
        int sumGray = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // The pixels array is row-major, so index width*y + x is column i, row j.
                int grey = pixels[width * j + i];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // Weighted luminance, e.g. red 200, green 100, blue 50 gives 60 + 59 + 5.5 =
                // 124.5, truncated to 124.
                grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                zuobiao[i][j] = (grey << 16) | (grey << 8) | grey;
                sumGray += grey;
            }
        }
        // Integer mean grey. It is the split point for the first pass and the reference for every
        // variance below.
        int grayScale = sumGray / sumPiexl;

        int graySumT = 0;
        int countT = 0;
        int graySumF = 0;
        int countF = 0;
        int gray;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                gray = (zuobiao[i][j] & 0xFF);
                if (gray < grayScale)  //全局阈值
                {
                    graySumF += gray;
                    countF++;
                } else {
                    graySumT += gray;
                    countT++;
                }
            }
        }
        // countT is never zero for a non-empty image, because at least one pixel is at or above
        // the truncated mean.
        int gray0Aver = graySumT / countT;
        // When every pixel shares one grey level, nothing falls below the mean and the dark mean
        // is taken as 0.
        int gray1Aver = countF == 0 ? 0 : graySumF / countF;

        // One slot per candidate level from the dark mean to the bright mean inclusive, e.g. means
        // 60 and 180 give 121 slots.
        int widthA = gray0Aver - gray1Aver + 1;
        float[] vatiance = new float[widthA];

        // 在两类均值之间逐个阈值计算类间方差
        for (int i = gray1Aver; i < gray0Aver + 1; i++) {
            countF = 0;
            graySumF = 0;
            graySumT = 0;
            countT = 0;
            for (int a = 0; a < width; a++) {
                for (int b = 0; b < height; b++) {
                    gray = (zuobiao[a][b] & 0xFF);
                    // Candidate level i puts pixels at or below i into the dark class, matching
                    // the <= test used when painting.
                    if (gray < i + 1) {
                        graySumF += gray;
                        countF++;
                    } else {
                        graySumT += gray;
                        countT++;
                    }
                }
            }
            // An empty class has no share of the pixels, so its mean does not count.
            int averT = countT == 0 ? 0 : graySumT / countT;
            int averF = countF == 0 ? 0 : graySumF / countF;

            float avera = (float) countF / sumPiexl;
            float averb = (float) countT / sumPiexl;
            // Between-class variance against the global mean: dark share times (dark mean minus
            // mean) squared, plus bright share times (bright mean minus mean) squared.
            vatiance[i - gray1Aver] = avera * (averF - grayScale) * (averF - grayScale) + averb * (averT - grayScale) * (averT - grayScale);
        }

        // The strict < keeps the lowest level when several candidates tie.
        float maxVatiance = vatiance[0];
        int threshold0 = 0;
        for (int i = 1; i < widthA; i++) {
            if (maxVatiance < vatiance[i]) {
                maxVatiance = vatiance[i];
                threshold0 = i;
            }
        }
        // Turns the slot index back into a grey level, e.g. slot 40 with a dark mean of 60 gives
        // threshold 100.
        int threshold = threshold0 + gray1Aver;

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int position = width * j + i;
                gray = (zuobiao[i][j] & 0xFF);
                if (gray <= threshold) //根据阈值二值化每个像素点
                {
                    pixels[position] = Color.rgb(0, 0, 0);
                    // The bit string runs column by column, because x is the outer loop, and uses
                    // 0 for black. gray2Binary is the reverse: row-major, with 1 for black.
                    stringBuffer.append("0");
                } else {
                    pixels[position] = Color.rgb(255, 255, 255);
                    stringBuffer.append("1");
                }
            }
        }

        String string = stringBuffer.toString();

        // Only whole 8-bit groups are logged as hex; trailing bits appear only in the full string
        // logged after.
        int length = string.length() / 8;
        for (int i = 0; i < length; i++) {
            String substring = string.substring(i * 8, (i + 1) * 8);
            String value = BToH(substring);
            Log.e("cxj", "convertToBMW: " + value);
        }
        Log.e("cxj", "convertToBMW: " + string);

        // The result is a new bitmap, and img is left as it was.
        Bitmap modifyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        modifyBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return modifyBitmap;
    }


    /**
     * 功能：将一张bitmap转化为二进制图片（黑白两色）
     *
     * @param target
     * @return
     */
    public static Bitmap convertToBMW(Bitmap target, int mWidth, int mHeight) {
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];

        target.getPixels(pixels, 0, width, 0, 0, width, height);
        Bitmap modifyBitmap;

        for (int i = 0; i < height; i++) {
            StringBuffer sb = new StringBuffer();

            for (int j = 0; j < width; j++) {

                int position = i * width + j;

                int r = (pixels[position] & 0xff0000) >> 16;
                int g = (pixels[position] & 0x00ff00) >> 8;
                int b = pixels[position] & 0x0000ff;
                // Fixed cut-off: grey 168 or less becomes black and 169 or more becomes white.
                // gray2Binary applies the same value.
                int tempGray2value = 168;
                int gray = RGB2Gray(r, g, b);
                String np;

                if (gray > tempGray2value) {
                    pixels[position] = Color.WHITE;
                    np = "○";
                    sb.append(np);
                } else {
                    pixels[position] = Color.BLACK;
                    np = "●";
                    sb.append(np);
                }

            }

            // Logs each row as ○ and ● characters, so the dot pattern can be read in the log.
            Log.e("tag", "" + sb.toString());
        }

        modifyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        modifyBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // extractThumbnail scales and centre-crops to mWidth by mHeight. Callers in this class
        // pass the bitmap's own size, which keeps its dimensions.
        modifyBitmap = ThumbnailUtils.extractThumbnail(modifyBitmap, mWidth, mHeight);
        return modifyBitmap;
    }

    /**
     * 转化成二进制字符串
     *
     * @param target
     * @return
     */
    public static String gray2Binary(Bitmap target) {
        int width = target.getWidth();
        int height = target.getHeight();
        Log.e(TAG, "width=" + width);
        Log.e(TAG, "height=" + height);
        StringBuffer sb = new StringBuffer();
        // Works on an ARGB_8888 copy and reads it pixel by pixel with getPixel.
        Bitmap modifyBitmap = target.copy(Bitmap.Config.ARGB_8888, true);

        //将位图每一个像素点的二进制0 1计算保存

        if (width % 8 > 0) {
            // Pads the row length up to a multiple of 8, e.g. 13 becomes 16, so every row fills
            // whole bytes. The padding columns are written as 0, a white dot.
            width = width + (8 - width % 8);
        }

        for (int i = 0; i < height; i++) {
            StringBuffer sb2 = new StringBuffer();
            for (int j = 0; j < width; j++) {
                if (j >= target.getWidth()) {
                    sb2.append("○");
                    sb.append("0");
                    continue;
                }
                int color = modifyBitmap.getPixel(j, i);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                int tempGray2value = 168;
                int gray = RGB2Gray(r, g, b);

                // Here 1 means a black dot and 0 a white one.
                if (gray > tempGray2value) {
                    sb2.append("○");
                    sb.append("0");
                } else {
                    sb2.append("●");
                    sb.append("1");
                }
            }
            Log.e(TAG, "string==" + sb2.toString());
        }

        StringBuffer hexCount = new StringBuffer();
        String s = sb.toString();
        // Bits are row-major, 8 to a byte. Padding each row to a multiple of 8 makes the whole
        // string divide evenly.
        int length = s.length() / 8;
        for (int i = 0; i < length; i++) {
            String substring = s.substring(i * 8, (i + 1) * 8);
            String value = BToH(substring);
            // Keeps every byte at two hex characters, e.g. "00000101" gives "5", which is written
            // as "05".
            if (value.length() == 1) {
                hexCount.append("0" + value);
            } else {
                hexCount.append(value);
            }
        }

        return hexCount.toString();
    }

    /**
     * 缩小bitmap
     *
     * @param bm
     * @param widthRatio  宽度放缩比
     * @param heightRatio 高度放缩比
     * @return
     */
    public static Bitmap small(Bitmap bm, final float widthRatio, final float heightRatio) {
        // Scales by the two ratios with bitmap filtering on. It returns null instead of throwing
        // when the bitmap cannot be allocated.
        Matrix m = new Matrix();
        m.postScale(widthRatio, heightRatio);
        Bitmap resizedBitmap = null;
        try {
            //根据m的变换创建新的位图
            resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);

            return resizedBitmap;
        } catch (OutOfMemoryError error) {
            Log.e("MediaUtil", "createBitmap: " + error.toString());
            return null;
        }
    }

    /**
     * 打印一张图片
     *
     * @param img
     */
    public static void print(Bitmap img, float width, float height, int setHD, int count) {
        // Sizes are in mm, and multiplying by 8 gives dots. For example, 40 mm across a 640 px
        // image gives ratio 0.5, which yields 320 dots.
        float wradio = 8f * width / img.getWidth();
        float hradio = 8f * height / img.getHeight();
        System.currentTimeMillis();
        Bitmap imgres = TextPrinterUtils.small(img, wradio, hradio);
        System.currentTimeMillis();
        // Thresholds the scaled image at its own size, so width and height stay as small produced
        // them.
        Bitmap bwBitmap = TextPrinterUtils.convertToBMW(imgres, imgres.getWidth(), imgres.getHeight());
        int width1 = bwBitmap.getWidth();
        int h = bwBitmap.getHeight();
        String s = TextPrinterUtils.gray2Binary(bwBitmap);

        // Same rounding as gray2Binary, so the byte count per row matches the hex data, which has
        // h rows.
        if (width1 % 8 > 0) {
            width1 = width1 + (8 - width1 % 8);
        }

        // Bytes per row, e.g. 320 dots gives 40.
        width1 = width1 / 8;

        // height and width are in mm and the printer takes dots, 8 per mm, e.g. 30 gives 240.
        String printStr = "! 0 200 200 " + (int) (height * 8) + " " + count + "\r\n"
                + "CONTRAST " + setHD + "\r\n" //密度
                + "PAGE-WIDTH " + (int) (width * 8) + "\r\n" //页面宽度
                + "EG " + width1 + " " + h + " " + 0 + " " + 0 + " " + s + "" + "\r\n"
                + "PRINT" + "\r\n";

        Log.e(TAG, "s" + printStr);

        try {
            // The job is entirely ASCII text, hex included, so GBK encoding keeps one byte per
            // character. If the encoding is unsupported, the stack trace is printed and nothing is
            // sent.
            SPPManager.getInstance().sendData(printStr.getBytes("gbk"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印文本
     *
     * @param img
     * @param w     文本框的宽度
     * @param h     文本框的高度(保证单行文本的高，测量出来)
     * @param tFrom 距离标签显示区域上边距
     * @param lFrom 距离标签显示区域左边距
     * @return
     */
    public static String printTextView(Bitmap img, float w, float h, int tFrom, int lFrom) {
        //先缩放
        float wradio = 8f * w / img.getWidth();
        // Converts the text box size from mm to dots, the same way print does.
        float hradio = 8f * h / img.getHeight();//单行的高度
        Bitmap imgres = TextPrinterUtils.small(img, wradio, hradio);

        Bitmap bwBitmap = TextPrinterUtils.convertToBMW(imgres, imgres.getWidth(), imgres.getHeight());
        int width1 = bwBitmap.getWidth();
        int h1 = bwBitmap.getHeight();
        String s = TextPrinterUtils.gray2Binary(bwBitmap);

        if (width1 % 8 > 0) {
            width1 = width1 + (8 - width1 % 8);
        }
        width1 = width1 / 8;

        // Graphics command with the hex data as text and the two offsets after the size. No line
        // ending is appended here.
        String cmdStr = "CG" + " " + width1 + " " + h1 + " " + tFrom + " " + lFrom + " " + s;
        return cmdStr;
    }

    /**
     * 打印文本返回字节
     *
     * @param img
     * @param w     文本框的宽度
     * @param h     文本框的高度(保证单行文本的高，测量出来)
     * @param tFrom 距离标签显示区域上边距
     * @param lFrom 距离标签显示区域左边距
     * @return
     */
    public static byte[] printTextViewNew(Bitmap img, float w, float h, int tFrom, int lFrom) {
        //先缩放
        float wradio = 8f * w / img.getWidth();
        // Same scaling and thresholding as printTextView; only the packing of the data differs.
        float hradio = 8f * h / img.getHeight();//单行的高度
        Bitmap imgres = TextPrinterUtils.small(img, wradio, hradio);

        Bitmap bwBitmap = TextPrinterUtils.convertToBMW(imgres, imgres.getWidth(), imgres.getHeight());
        int width1 = bwBitmap.getWidth();
        int h1 = bwBitmap.getHeight();
        String s = TextPrinterUtils.gray2Binary(bwBitmap);

        if (width1 % 8 > 0) {
            width1 = width1 + (8 - width1 % 8);
        }
        width1 = width1 / 8;

        String cmdStr = "CG" + " " + width1 + " " + h1 + " " + tFrom + " " + lFrom + " ";
        // The header is plain ASCII, encoded with the platform default charset.
        byte[] headerBytes = cmdStr.getBytes();
        int length = s.length();
        // Two hex characters make one byte, so the data holds half as many bytes as the hex string
        // has characters.
        byte[] dataBytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            int next = i + 1;
            // Guards against a lone final character. gray2Binary always emits pairs.
            if (next < length) {
                String highDigit = s.substring(i, next);
                String lowDigit = s.substring(next, i + 2);
                // 每两个字符描述一个字节
                int high = intByString(highDigit);
                int low = intByString(lowDigit);
                high *= 0x10;
                // For example "c3" gives 12*16 + 3 = 195, which is stored as the byte 0xC3 (signed
                // -61).
                dataBytes[i / 2] = (byte) (high + low);
            }
        }
        // The header text is followed directly by the raw data bytes.
        return byteMerger(headerBytes, dataBytes);
    }

    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Result holds bt1's bytes followed by bt2's.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public static int intByString(String str) {
        int data = 0;
        // Lowercased first, so "A" to "F" are accepted here, unlike in formatting. Unknown input
        // gives 0.
        switch (str.toLowerCase()) {
            case "0":
                data = 0;
                break;
            case "1":
                data = 1;
                break;
            case "2":
                data = 2;
                break;
            case "3":
                data = 3;
                break;
            case "4":
                data = 4;
                break;
            case "5":
                data = 5;
                break;
            case "6":
                data = 6;
                break;
            case "7":
                data = 7;
                break;
            case "8":
                data = 8;
                break;
            case "9":
                data = 9;
                break;
            case "a":
                data = 10;
                break;
            case "b":
                data = 11;
                break;
            case "c":
                data = 12;
                break;
            case "d":
                data = 13;
                break;
            case "e":
                data = 14;
                break;
            case "f":
                data = 15;
                break;
            default:
                break;
        }
        return data;
    }

    private static int RGB2Gray(int r, int g, int b) {
        // Standard luma weights, truncated, e.g. pure red 200 gives 59.8, which becomes 59.
        int gray = (int) (0.299 * r + 0.587 * g + 0.114 * b);  //灰度转化公式
        return gray;
    }

    public static String setUnderLineStart() {
        String cmdStr = "UNDERLINE ON\r\n";
        return cmdStr;
    }

    public static String setUnderLineEnd() {
        String cmdStr = "UNDERLINE OFF\r\n";
        return cmdStr;
    }

    /**
     * 打印文字是否加下划线
     *
     * @param value true 为加下划线 false 为不加
     */
    public static String textUnder(boolean value) {
        // true gives "UNDERLINE ON\r\n", but false ends with only a line feed, unlike
        // setUnderLineEnd.
        String result = "UNDERLINE " + (value ? "ON\r\n" : "OFF\n");
        return result;
    }
}
