/*
 * Renders the text held by a MoveLayout as a black-and-white QR code Bitmap sized for the layout's
 * drag-view scale. Each renderer first replaces empty or placeholder text with a prompt string. It
 * then asks getQRVersion which symbol version ZXing picks at level M, chooses or receives a module
 * unit width, and writes that width and version back to the layout. The pixel side is the module
 * count times the unit width times 0.125 times the scale, and the ZXing BitMatrix is copied into
 * an ARGB bitmap pixel by pixel. Private helpers cover a logo overlay, an alphanumeric check and a
 * default content string.
 */
package com.quavidex.btprinter.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.weight.MoveLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {
	private static final String TAG = EncodingUtils.class.getSimpleName();

	/**
	 * Writes diagnostics at error level under the class's simple name.
	 */
	private static void logShow(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Renders through the single-argument overload, which picks the module unit width from the
	 * drag view's scale.
	 */
	public static Bitmap createQRCode(final MoveLayout moveLayout, final int width, final int height) {
		ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
		if (moveLayout.getErrorLevel() == 1) {
			errorCorrectionLevel = ErrorCorrectionLevel.M;
		} else if (moveLayout.getErrorLevel() == 2) {
			errorCorrectionLevel = ErrorCorrectionLevel.Q;
		} else if (moveLayout.getErrorLevel() == 3) {
			errorCorrectionLevel = ErrorCorrectionLevel.H;
		}
		return createQRCode(moveLayout);
	}

	/**
	 * Renders through createQRCode(moveLayout, mim), so mim is the unit width kept when the scale
	 * search is skipped or finds no match.
	 */
	public static Bitmap createQRCode(final MoveLayout moveLayout, final int width, final int height, int mim) {
		ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
		if (moveLayout.getErrorLevel() == 1) {
			errorCorrectionLevel = ErrorCorrectionLevel.M;
		} else if (moveLayout.getErrorLevel() == 2) {
			errorCorrectionLevel = ErrorCorrectionLevel.Q;
		} else if (moveLayout.getErrorLevel() == 3) {
			errorCorrectionLevel = ErrorCorrectionLevel.H;
		}
		return createQRCode(moveLayout, mim);
	}

	/**
	 * Returns null when the computed side is not positive or ZXing fails to encode. Otherwise it
	 * returns a square bitmap and leaves the unit width and version stored on the layout.
	 */
	public static Bitmap createQRCode(MoveLayout moveLayout, int mim) {
		try {
			String contentString = moveLayout.getContentString();
			// Empty text or the template's placeholder text is swapped for the QR prompt string,
			// so the placeholder itself is never encoded and the version below is computed for the
			// prompt.
			if (TextUtils.isEmpty(contentString) || contentString.equals(BTPrinterApplication.getInstance().getString(R.string.template_text_tip))) {
				contentString = BTPrinterApplication.getInstance().getResources().getString(R.string.qr_tip);
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
			// Zero margin leaves no quiet zone, so the bitmap side depends only on the module
			// count, the unit width and the scale.
			hints.put(EncodeHintType.MARGIN, 0);
			// Uses the same hints as the writer below, so the version matches the symbol that is
			// actually drawn.
			int qrVersion = getQRVersion(contentString, hints);
			logShow("qrVersion==" + qrVersion);
			logShow("scale==" + moveLayout.getDragView().getScale());
			// When isOnePointFive is true, the search is skipped and the passed mim stays as the
			// unit width.
			if (BTPrinterApplication.getInstance().isOnePointFive()) {

			} else {
				// Picks the smallest unit width from 4 to 32 for which i × 0.125 × scale has a
				// fractional part below 0.30. At scale 1, widths 4 to 7 give .5, .625, .75 and
				// .875, so 8 (exactly 1.0) wins. At scale 1.5, width 6 gives 1.125 and wins. If
				// none qualifies, mim is left as passed.
				for (int i = 4; i < 33; i++) {
					double scaledSize = (i * 0.125 * moveLayout.getDragView().getScale());
					double fractionPercent = scaledSize * 100 % 100.0;
					if (fractionPercent < 30) {
						mim = i;
						break;
					}
				}
			}
			moveLayout.setQr_unit_width(mim);
			moveLayout.setQr_unit_width_first(mim);
			moveLayout.setQrVersion(qrVersion);
			logShow("mim ==" + mim);
			// A version-v symbol is 4v + 17 modules wide. For example, version 2 gives 25 modules,
			// and with unit width 8 at scale 1 the side is 25 × 8 × 0.125 = 25 pixels, truncated
			// toward zero.
			int width_int = (int) (((qrVersion * 4) + 17) * mim * 0.125 * moveLayout.getDragView().getScale());
			logShow("width int ==" + width_int);
			if (width_int > 0) {
				QRCodeWriter writer = new QRCodeWriter();
				BitMatrix matrix = writer.encode(contentString, BarcodeFormat.QR_CODE, width_int, width_int, hints);
				int[] pixels = new int[width_int * width_int];

				// Copies the matrix row by row into a row-major array, with set modules black and
				// the rest white, so setPixels can use width_int as the stride.
				for (int y = 0; y < width_int; y++) {
					for (int x = 0; x < width_int; x++) {
						if (matrix.get(x, y)) {
							pixels[(y * width_int) + x] = Color.BLACK;
						} else {
							pixels[(y * width_int) + x] = Color.WHITE;
						}
					}
				}

				Bitmap bitmap = Bitmap.createBitmap(width_int, width_int, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width_int, 0, 0, width_int, width_int);
				return bitmap;
			}
		} catch (WriterException e) {
			// An encoding failure is printed and the method falls through to return null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like the two-argument overload but starts from a unit width of 4, which is kept when
	 * the scale search is skipped or finds no match.
	 */
	public static Bitmap createQRCode(MoveLayout moveLayout) {
		try {
			String contentString = moveLayout.getContentString();
			if (TextUtils.isEmpty(contentString) || contentString.equals(BTPrinterApplication.getInstance().getString(R.string.template_text_tip))) {
				contentString = BTPrinterApplication.getInstance().getResources().getString(R.string.qr_tip);
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
			hints.put(EncodeHintType.MARGIN, 0);
			int qrVersion = getQRVersion(contentString, hints);
			logShow("qrVersion==" + qrVersion);
			logShow("scale==" + moveLayout.getDragView().getScale());
			int unit_width = 4;
			if (BTPrinterApplication.getInstance().isOnePointFive()) {

			} else {
				for (int i = 4; i < 33; i++) {
					double scaledSize = (i * 0.125 * moveLayout.getDragView().getScale());
					double fractionPercent = scaledSize * 100 % 100.0;
					if (fractionPercent < 30) {
						unit_width = i;
						break;
					}

				}
			}

			moveLayout.setQr_unit_width(unit_width);
			moveLayout.setQr_unit_width_first(unit_width);
			moveLayout.setQrVersion(qrVersion);
			logShow("mim ==" + unit_width);
			int width_int = (int) (((qrVersion * 4) + 17) * unit_width * 0.125 * moveLayout.getDragView().getScale());
			logShow("width int ==" + width_int);
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(contentString, BarcodeFormat.QR_CODE, width_int, width_int, hints);
			int[] pixels = new int[width_int * width_int];

			for (int y = 0; y < width_int; y++) {
				for (int x = 0; x < width_int; x++) {
					if (matrix.get(x, y)) {
						pixels[(y * width_int) + x] = Color.BLACK;
					} else {
						pixels[(y * width_int) + x] = Color.WHITE;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width_int, width_int, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width_int, 0, 0, width_int, width_int);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the given unit width as is, with no scale search, and stores only that width on the
	 * layout, leaving the first-width and version fields untouched.
	 */
	public static Bitmap createQRCodeMove(MoveLayout moveLayout, int mim) {
		try {
			String contentString = moveLayout.getContentString();
			if (TextUtils.isEmpty(contentString) || contentString.equals(BTPrinterApplication.getInstance().getString(R.string.template_text_tip))) {
				contentString = BTPrinterApplication.getInstance().getResources().getString(R.string.qr_tip);
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
			hints.put(EncodeHintType.MARGIN, 0);
			int qrVersion = getQRVersion(contentString, hints);
			logShow("qrVersion==" + qrVersion);
			logShow("scale==" + moveLayout.getDragView().getScale());
			moveLayout.setQr_unit_width(mim);
			logShow("mim ==" + mim);
			// (v − 1) × 4 + 21 equals the 4v + 17 used elsewhere. For example, version 3 gives 29
			// modules, and unit width 6 at scale 1.5 gives 29 × 6 × 0.125 × 1.5 = 32.625, stored
			// as 32.
			int width_int = (int) (((qrVersion - 1) * 4 + 21) * mim * 0.125 * moveLayout.getDragView().getScale());
			logShow("width int ==" + width_int);
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(contentString, BarcodeFormat.QR_CODE, width_int, width_int, hints);
			int[] pixels = new int[width_int * width_int];

			for (int y = 0; y < width_int; y++) {
				for (int x = 0; x < width_int; x++) {
					if (matrix.get(x, y)) {
						pixels[(y * width_int) + x] = Color.BLACK;
					} else {
						pixels[(y * width_int) + x] = Color.WHITE;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width_int, width_int, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width_int, 0, 0, width_int, width_int);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs ZXing's encoder at level M with the caller's hints only to read the version number, 1
	 * to 40, chosen for the content.
	 */
	public static int getQRVersion(String content, Map<EncodeHintType, Object> hints) {
		try {
			com.google.zxing.qrcode.encoder.QRCode code = Encoder.encode(content,
					ErrorCorrectionLevel.M, hints);
			return code.getVersion().getVersionNumber();
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Version 6 is returned when encoding fails, for example when the content is too large for
		// any version at level M.
		return 6;
	}

	/**
	 * Draws logo centred over a copy of src at one fifth of src's width. It returns null for a
	 * null or zero-sized src or on a drawing failure, and src itself for a null or zero-sized
	 * logo.
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		if (src == null) {
			return null;
		}
		if (logo == null) {
			return src;
		}
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (srcWidth == 0 || srcHeight == 0) {
			return null;
		}
		if (logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// For example, a 200-pixel-wide src and a 100-pixel-wide logo give 200 / 5 / 100 = 0.4.
		float scaleFactor = srcWidth * 1.0f / 5F / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(src, 0, 0, null);
			// Scaling about the centre before drawing the logo at its unscaled centred position
			// keeps it centred. With the numbers above, x = 50 maps to 100 + (50 − 100) × 0.4 =
			// 80, so the 40-pixel logo spans 80 to 120.
			canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
			canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			bitmap = null;
			e.getStackTrace();
		}
		return bitmap;
	}

	/**
	 * True only for one or more ASCII letters or digits. An empty string gives false, and a null
	 * one throws.
	 */
	private static boolean isDigiteOrCharacter(String str) {
		String check = "^[0-9A-Za-z]+$";
		return str.matches(check);
	}

	/**
	 * Returns the content, or a fixed digit string when it is null or empty.
	 */
	private static String getContentString(String contentString) {
		if (TextUtils.isEmpty(contentString)) {
			contentString = "123456789";
		}
		return contentString;
	}
}
