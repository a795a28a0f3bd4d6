/*
 * Builds a three-line QR print command, each line ending in CR LF: a header with the B or VB
 * prefix, position, "M 2", "U" and error level, then the content after "MA,", then ENDQR.
 */
package com.quavidex.btprinter.util;

public class QRCodePrinterUtils {

	public static String createQR(int printMode, int PositionX, int PositionY,
			int ErrorLevel, String Content) {
		String printType = "";

		// Any other mode leaves the prefix empty, so the header starts with " QR".
		switch (printMode) {
		case 0:
			printType = "B";
			break;
		case 1:
			printType = "VB";
			break;
		}

		StringBuilder str = new StringBuilder();

		str.append(printType);
		str.append(" QR ");
		str.append(PositionX);
		str.append(" ");
		str.append(PositionY);
		str.append(" M 2 ");
		str.append(" U ");
		str.append(ErrorLevel);
		str.append("\r\n");

		str.append("MA,");
		str.append(Content);
		str.append("\r\n");

		str.append("ENDQR");
		str.append("\r\n");
		return str.toString();
	}
}
