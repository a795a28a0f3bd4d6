/*
 * Renders one-dimensional barcodes as black-on-white bitmaps with ZXing. getCheckNum first
 * normalises the content: it truncates to 80 characters, pads or completes EAN/UPC check digits,
 * and trims ITF to an even length. syncEncodeBarcode then encodes the result with no margin and
 * copies the matrix into pixels. createBarcode reads the format index and text from a MoveLayout
 * and snaps the width down to a multiple of barcodePadding before encoding. getLength reports the
 * module count of a format's pattern for the normalised content, and the two private checksum
 * helpers compute the standard UPC/EAN check digit.
 */
package com.quavidex.btprinter.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.btprinter.weight.MoveLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public abstract class BarcodeCreater {
    private static final String TAG = "BarcodeCreater";

    public static Bitmap createBarcode(MoveLayout currentLayout, int width, int height, int barcodePadding) {
        logShow("createBarcode: " + width);
        // The layout stores a format index, and TemplateUtils.getFormat turns it into a ZXing
        // format.
        BarcodeFormat barcodeFormat = TemplateUtils.getFormat(currentLayout.getBarcodeFormat());
        String contentString = getContentString(currentLayout.getContentString());
        return getBarCodeWithoutPadding(width, barcodePadding, height, contentString, barcodeFormat);
    }

    /**
     * 一维码不加边距
     */
    private static Bitmap getBarCodeWithoutPadding(int w, int barcodePadding, int h, String content, BarcodeFormat format) {
        int barcodeWidth = getBarCodeNoPaddingWidth(format, w, content, barcodePadding);
        return syncEncodeBarcode(content, barcodeWidth, h, format);
    }

    /**
     * Rounds w down to a whole multiple of barcodePadding, with one multiple as the minimum.
     * Example: w = 1000 and padding = 3 give 333.33, floored to 333, so the result is 999. With w
     * = 2 and padding = 3, the max picks 3 and the result is 3. A padding of 0 gives 0, because
     * the double division yields Infinity or NaN and the product with 0 is then 0.
     */
    public static int getBarCodeNoPaddingWidth(BarcodeFormat format, int w, String content, int barcodePadding) {
        double modulesAndPadding = (double) Math.max(w, barcodePadding) / barcodePadding;
        // 注意：这里向上取整数结果可能比w大
        double ceil = Math.ceil(modulesAndPadding);
        // 要向下取整，避免右边出现空白
        int modules = (int) Math.floor(modulesAndPadding);
        return modules * barcodePadding;
    }

    /**
     * Returns null when the normalised content is empty or ZXing rejects it. Otherwise the bitmap
     * is desiredWidth (or the pattern's width, if wider) x desiredHeight, black modules on white.
     */
    public static Bitmap syncEncodeBarcode(String contents, int desiredWidth, int desiredHeight, BarcodeFormat format) {
        logShow("syncEncodeBarcode>>>width: " + desiredWidth);
        // Normalisation can still yield an empty string. For instance, ITF content of one
        // character becomes "" and the method returns null. A null contents throws inside
        // getCheckNum before this check.
        String checkNum = getCheckNum(contents, format);
        if (TextUtils.isEmpty(checkNum))
            return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //容错级别，默认为 L
        hints.put(EncodeHintType.MARGIN, 0);//设置白框，0-4，单位不明
        BitMatrix result;
        try {
            // Any exception from the writer, such as content the format cannot encode, is caught
            // below and turned into null.
            result = new MultiFormatWriter().encode(checkNum, format, desiredWidth, desiredHeight, hints);
            int width = result.getWidth();
            int height = desiredHeight;
            // The matrix is as wide as the encoded pattern when desiredWidth is narrower, and is
            // copied whole. The row stride equals width.
            int pixels[] = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (result.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            // ARGB_8888 stores 4 bytes per pixel, so a 1000 x 300 bitmap takes 1,200,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            logShow("bitmap: " + bitmap.getWidth());
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null or empty text falls back to "123456789", the same default text the application class
     * renders at start-up.
     */
    private static String getContentString(String defContent) {
        String defaultContent = defContent;
        if (TextUtils.isEmpty(defaultContent))
            return "123456789";
        return defaultContent;
    }

    /**
     * 根据一维码类型截取校验位数之前的字符串（除校验位）
     * CODE39、CODE93、CODE128 没有校验位截取字符串没有，ITF，CODABAR校验位可通过编码中获得
     */
    public static String getCheckNum(String content, BarcodeFormat format) {
        // Content over 80 characters is cut to its first 80 before any format rule runs. checkNum
        // follows the cut text, so the fallback return in the catch block uses it too.
        String checkNum = content;
        // 根据生成的一维码内容控制长度
        if (content.length() > 80) {
            content = content.substring(0, 80);
            checkNum = content;
        }
        try {
            // With 13 or more digits, the first 13 are kept if their last digit is a valid check
            // digit; otherwise the 13th digit is replaced by the computed one. With exactly 12
            // digits, a check digit is appended. Shorter content is left-padded with zeros to 12
            // digits first. Example: "123" becomes "000000000123" plus its check digit 6, giving
            // "0000000001236".
            if (format == BarcodeFormat.EAN_13) { // 8 0 0 9  9 2 7 5  3 6 0 7  2 （根据里面的数字及位置转换形成最后一位校验码）
                if (content.length() >= 13) {
                    checkNum = content.substring(0, 13);
                    if (checkStandardUPCEANChecksum(checkNum))
                        return checkNum;
                    checkNum = checkNum.substring(0, 12);
                    return checkNum + getStandardUPCEANChecksum(checkNum);
                } else if (content.length() == 12) {
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(content);
                } else {
                    while (content.length() < 12) {
                        content = "0" + content;
                    }
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(checkNum);
                }
            } else if (format == BarcodeFormat.UPC_A) {
                if (content.length() >= 12) {
                    checkNum = content.substring(0, 12);
                    if (checkStandardUPCEANChecksum(checkNum))
                        return checkNum;
                    checkNum = content.substring(0, 11);
                    return checkNum + getStandardUPCEANChecksum(checkNum);
                } else if (content.length() == 11) {
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(checkNum);
                } else {
                    while (content.length() < 11) {
                        content = "0" + content;
                    }
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(checkNum);
                }
            } else if (format == BarcodeFormat.EAN_8) { // 2 7 5 6 6 4 4 1  通过上面数字同样的方法按规则生成最后一位校验码
                if (content.length() >= 8) {
                    checkNum = content.substring(0, 8);
                    if (checkStandardUPCEANChecksum(checkNum))
                        return checkNum;
                    checkNum = checkNum.substring(0, 7);
                    return checkNum + getStandardUPCEANChecksum(checkNum);
                } else if (content.length() == 7) {
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(content);
                } else {
                    while (content.length() < 7) {
                        content = "0" + content;
                    }
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(checkNum);
                }
            } else if (format == BarcodeFormat.UPC_E) {
                if (content.length() >= 8) {
                    checkNum = content.substring(0, 8);
                    // UPC-E 的校验位按展开后的 UPC-A 计算
                    if (checkStandardUPCEANChecksum(UPCEReader.convertUPCEtoUPCA(checkNum)))
                        return checkNum;
                    checkNum = checkNum.substring(0, 7);
                    return checkNum + getStandardUPCEANChecksum(UPCEReader.convertUPCEtoUPCA(checkNum));
                } else if (content.length() == 7) {
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(UPCEReader.convertUPCEtoUPCA(checkNum));
                } else {
                    while (content.length() < 7) {
                        content = "0" + content;
                    }
                    checkNum = content;
                    return checkNum + getStandardUPCEANChecksum(UPCEReader.convertUPCEtoUPCA(checkNum));
                }
            } else if (format == BarcodeFormat.ITF) {
                if (TextUtils.isEmpty(content))
                    return "12345678";
                if (content.length() % 2 != 0)
                    return checkNum = content.substring(0, content.length() - 1);
                return checkNum = content;
            } else {
                if (TextUtils.isEmpty(content))
                    return "123456789";
                checkNum = content;
                return checkNum;
            }
        } catch (FormatException e) {
            logShow("UPC_E.FormatException: " + e);
            return checkNum;
        }
    }


    /**
     * 根据一维码类型获取一维码码值的的长度用于“绕图形宽度”
     */
    public static int getLength(BarcodeFormat type, String mContent) {
        // Returns the module count of the encoded pattern for the 1D formats listed in the switch.
        // Formats not listed give 0, because the pattern stays empty. Any throw during
        // normalisation or encoding gives 1. Example: 8-digit EAN-8 content gives 67.
        int length = 0;
        try {
            boolean[] pattern = new boolean[0];
            String content = getCheckNum(mContent, type);
            logShow("content: " + content);
            switch (type) {
                case EAN_8:
                    EAN8Writer ean8Writer = new EAN8Writer();
                    pattern = ean8Writer.encode(content);
                    break;
                case UPC_E:
                    UPCEWriter upceWriter = new UPCEWriter();
                    pattern = upceWriter.encode(content);
                    break;
                case EAN_13:
                // UPC-A content is measured with the EAN-13 writer, which gives the 95-module
                // width shared by both formats.
                case UPC_A:
                    EAN13Writer ean13Writer = new EAN13Writer();
                    pattern = ean13Writer.encode(content);
                    break;
                case CODE_39:
                    Code39Writer code39Writer = new Code39Writer();
                    pattern = code39Writer.encode(content);
                    break;
                case CODE_93:
                    Code93Writer code93Writer = new Code93Writer();
                    pattern = code93Writer.encode(content);
                    break;
                case CODE_128:
                    Code128Writer code128Writer = new Code128Writer();
                    pattern = code128Writer.encode(content);
                    break;
                case ITF:
                    ITFWriter itfWriter = new ITFWriter();
                    pattern = itfWriter.encode(content);
                    break;
                case CODABAR:
                    CodaBarWriter codabarWriterEncode = new CodaBarWriter();
                    pattern = codabarWriterEncode.encode(content);
                    break;
            }
            length = pattern.length;
            logShow("length: " + length);
            return length;
        } catch (Exception e) {
            logShow("getlenght=" + e);
            // Any failure lands here, including a null format reaching the switch.
            return length = 1;

        }
    }

    /**
     * Weights the rightmost digit and every second digit leftward by 3 and the others by 1, then
     * returns what is needed to reach a multiple of ten. Example: "123" gives 3×3 + 2 + 1×3 = 14,
     * and (1000 − 14) % 10 = 6. Any non-digit throws FormatException. The 1000 keeps the result
     * non-negative for sums under 1000, which holds for the 12-digit maximum passed here.
     */
    private static int getStandardUPCEANChecksum(CharSequence s) throws FormatException {
        int length = s.length();
        int sum = 0;
        for (int i = length - 1; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        sum *= 3;
        for (int i = length - 2; i >= 0; i -= 2) {
            int digit = s.charAt(i) - '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        return (1000 - sum) % 10;
    }

    /**
     * Treats the last character as the check digit and compares it with the digit computed over
     * the rest. An empty string gives false. A non-digit last character makes Character.digit
     * return -1, so the comparison fails.
     */
    private static boolean checkStandardUPCEANChecksum(CharSequence s) throws FormatException {
        int length = s.length();
        if (length == 0)
            return false;
        int check = Character.digit(s.charAt(length - 1), 10);
        return getStandardUPCEANChecksum(s.subSequence(0, length - 1)) == check;
    }

    /**
     * 打印log
     */
    private static void logShow(String msg) {
        // Logs at error level.
        Log.e(TAG, msg);
    }

}
