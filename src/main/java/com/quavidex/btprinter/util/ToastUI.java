/*
 * Shows a short or long toast from a string resource id or literal text. It uses the application
 * context from the BTPrinterApplication singleton, so callers pass no Context.
 */
package com.quavidex.btprinter.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUI {

	public static void showShort(int id) {
		// The id is resolved with getString first; an unknown id makes getString throw before any
		// toast is shown.
		Context context = BTPrinterApplication.getInstance().getApplicationContext();
		Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT).show();
	}

	public static void showShort(String message) {
		Toast.makeText(BTPrinterApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(String message) {
		Toast.makeText(BTPrinterApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	public static void showLong(int id) {
		Context context = BTPrinterApplication.getInstance().getApplicationContext();
		Toast.makeText(context, context.getString(id), Toast.LENGTH_LONG).show();
	}
}
