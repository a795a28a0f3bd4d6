/*
 * Maps between the app's integer indexes and ZXing barcode formats, Gravity alignment constants
 * and stored font sizes, and holds two negative margin offsets read from resources.
 */
package com.quavidex.btprinter.util;

import android.view.Gravity;

import com.quavidex.btprinter.R;
import com.google.zxing.BarcodeFormat;

import java.util.HashMap;

/**
 * 模板数据处理类
 */

public class TemplateUtils {

    /**
     * Computed once at class load, so the application instance must already exist. The cast
     * truncates before the negation and the integer division, e.g. a dimension of 21.6px gives
     * -(21) / 2 = -10.
     */
    public static int paramsRight = -(int) BTPrinterApplication.getInstance().getResources().getDimension(R.dimen.magin_template_all) / 2;
    public static int paramsBottom = -(int) BTPrinterApplication.getInstance().getResources().getDimension(R.dimen.magin_template_all) / 2;

    /**
     * Indexes 0 to 16 each pick a format; any other index falls back to CODE_128, the same result
     * as 0.
     */
    public static BarcodeFormat getFormat(int index) {
        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
        switch (index) {
            case 0:
                barcodeFormat = BarcodeFormat.CODE_128;
                break;
            case 1:
                barcodeFormat = BarcodeFormat.CODE_39;
                break;
            case 2:
                barcodeFormat = BarcodeFormat.ITF;
                break;
            case 3:
                barcodeFormat = BarcodeFormat.EAN_13;
                break;
            case 4:
                barcodeFormat = BarcodeFormat.EAN_8;
                break;
            case 5:
                barcodeFormat = BarcodeFormat.UPC_A;
                break;
            case 6:
                barcodeFormat = BarcodeFormat.UPC_E;
                break;
            case 7:
                barcodeFormat = BarcodeFormat.CODABAR;
                break;
            case 8:
                barcodeFormat = BarcodeFormat.CODE_93;
                break;
            case 9:
                barcodeFormat = BarcodeFormat.AZTEC;
                break;
            case 10:
                barcodeFormat = BarcodeFormat.DATA_MATRIX;
                break;
            case 11:
                barcodeFormat = BarcodeFormat.MAXICODE;
                break;
            case 12:
                barcodeFormat = BarcodeFormat.PDF_417;
                break;
            case 13:
                barcodeFormat = BarcodeFormat.QR_CODE;
                break;
            case 14:
                barcodeFormat = BarcodeFormat.RSS_14;
                break;
            case 15:
                barcodeFormat = BarcodeFormat.RSS_EXPANDED;
                break;
            case 16:
                barcodeFormat = BarcodeFormat.UPC_EAN_EXTENSION;
                break;
        }
        return barcodeFormat;

    }


    /**
     * Only indexes 0 to 7 map back. Any other format, such as QR_CODE from getFormat(13), and null
     * also return 0, so a round trip through getFormat holds only for 0 to 7.
     */
    public static int getBarcodeFormatIndex(BarcodeFormat barcodeFormat) {
        if (BarcodeFormat.CODE_128 == barcodeFormat) {
            return 0;
        } else if (BarcodeFormat.CODE_39 == barcodeFormat) {
            return 1;
        } else if (BarcodeFormat.ITF == barcodeFormat) {
            return 2;
        } else if (BarcodeFormat.EAN_13 == barcodeFormat) {
            return 3;
        } else if (BarcodeFormat.EAN_8 == barcodeFormat) {
            return 4;
        } else if (BarcodeFormat.UPC_A == barcodeFormat) {
            return 5;
        } else if (BarcodeFormat.UPC_E == barcodeFormat) {
            return 6;
        } else if (BarcodeFormat.CODABAR == barcodeFormat) {
            return 7;
        }
        return 0;

    }


    /**
     * Returns 3.18 when the key is absent or mapped to null, and the stored value otherwise.
     */
    public static Float getFontSize(String key) {
        HashMap<String, Float> fontSizes = BTPrinterApplication.getInstance().getFontSizeHashMap();
        if (fontSizes.get(key) == null)
            return 3.18f;
        else
            return fontSizes.get(key);
    }


    /**
     * CENTER gives 0, LEFT 1 and RIGHT 2. Any other gravity, including combined flags such as
     * CENTER_VERTICAL | LEFT, also gives 0, the same as CENTER.
     */
    public static int getAlignIndex(int mAlign) {
        int align = 0;
        switch (mAlign) {
            case Gravity.CENTER:
                align = 0;
                break;
            case Gravity.LEFT:
                align = 1;
                break;
            case Gravity.RIGHT:
                align = 2;
                break;
        }
        return align;
    }


}
