/*
 * Formats one printer command line: LINE followed by start x and y, end x and y and width,
 * separated by spaces and ending in CR LF.
 */
package com.quavidex.btprinter.util;

public class LinePrinterUtils {

	public static String createLine(int LineStartPositionX,
									int LineStartPositionY,
									int LineEndPositionX,
									int LineEndPositionY,
									int LineWidth) {

		return "LINE " + LineStartPositionX
				+ " " + LineStartPositionY
				+ " " + LineEndPositionX
				+ " " + LineEndPositionY
				+ " " + LineWidth
				+ "\r\n";
	}
}
