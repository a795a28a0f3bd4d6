/*
 * Builds printer command lines as plain text, each ending in CRLF. The lines turn barcode text
 * off, set the barcode text font and position, or draw a barcode. createBar joins its arguments
 * with single spaces after a command word and a format name taken from getFormat.
 */
package com.quavidex.btprinter.util;

public class BarPrinterUtils {
    public static String barTextIsInVisiable() {
        return "BARCODE-TEXT OFF\r\n";
    }

    /**
     * For example, (2, 2, 1) gives "BARCODE-TEXT 2 2 1\r\n".
     */
    public static String barTextFont(int xNum, int yNum, int position) {
        return "BARCODE-TEXT " + xNum + " " + yNum + " " + position + "\r\n";
    }

    /**
     * barType 1 selects "VB"; 0 and any other value select "BARCODE". Example: createBar(0, 3, 10,
     * 20, 2, 80, 0, "123") returns "BARCODE EAN13 10 20 2 80 0 123\r\n". txt is appended with no
     * quoting, so any spaces inside it stay in the line.
     */
    public static String createBar(int barType, int type, int startX, int startY, int width, int height, int speed, String txt) {
        String barname;
        switch (barType) {
            case 0:
                barname = "BARCODE";
                break;
            case 1:
                barname = "VB";
                break;
            default:
                barname = "BARCODE";
                break;
        }
        return barname + " " + BarPrinterUtils.getFormat(type) + " " + startX + " " + startY + " " + width + " " + height + " " + speed + " " + txt + "\r\n";
    }

    /**
     * Indices 0 to 16 map to format names. Out-of-range values fall back to "128", the same as
     * index 0.
     */
    public static String getFormat(int type) {
        String formatStr = null;
        switch (type) {
            case 0:
                formatStr = "128";
                break;
            case 1:
                formatStr = "39";
                break;
            case 2:
                formatStr = "ITF";
                break;
            case 3:
                formatStr = "EAN13";
                break;
            case 4:
                formatStr = "EAN8";
                break;
            case 5:
                formatStr = "UPCA";
                break;
            case 6:
                formatStr = "UPCE";
                break;
            case 7:
                formatStr = "CODABAR";
                break;
            case 8:
                formatStr = "93";
                break;
            //二维码
            case 9:
                formatStr = "AZTEC";
                break;
            case 10:
                formatStr = "DATAMATRIX";
                break;
            case 11:
                formatStr = "MAXICODE";
                break;
            case 12:
                formatStr = "PDF417";
                break;
            case 13:
                formatStr = "QRCODE";
                break;
            case 14:
                formatStr = "RSS14";
                break;
            case 15:
                formatStr = "RSSEXPANDED";
                break;
            case 16:
                formatStr = "UPCEANEXTENSION";
                break;
            default:
                formatStr = "128";
                break;
        }

        return formatStr;
    }
}
