/*
 * Builds one BOX command line from two corner points and a line width, ending in CRLF.
 */
package com.quavidex.btprinter.util;

public class BoxPrinterUtils {

    public static String createBox(int startXNum, int startYNum, int endXNum, int endYNum, int lineWidth) {
        return "BOX " + startXNum + " " + startYNum + " " + endXNum + " " + endYNum + " " + lineWidth + "\r\n";
    }
}
