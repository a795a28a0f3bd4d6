/*
 * Wraps the shared GaiaLink connection as an app-wide singleton for connecting to a Bluetooth
 * device, disconnecting and sending bytes. The connected flag changes only through setConnected,
 * so callers must keep it in step with the link. sendData consults the flag and shows a toast
 * instead of sending when it is false, while sendDataJust always sends.
 */
package com.quavidex.btprinter.util;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.quavidex.btprinter.R;
import com.csr.gaia.library.GaiaLink;

public class SPPManager {
	private static final String TAG = SPPManager.class.getSimpleName();

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	private boolean connected = false;

	public static synchronized SPPManager getInstance() {
		if (mInstance == null) {
			mInstance = new SPPManager();
		}

		return mInstance;
	}

	/**
	 * Data received over the link is delivered to this handler.
	 */
	public void setHandler(Handler handler) {
		GaiaLink.getInstance().setReceiveHandler(handler);
	}

	private static SPPManager mInstance;

	public void connect(final BluetoothDevice device) {

		device.getType();
		GaiaLink.getInstance().connect(device);

	}

	public void disconnet() {
		GaiaLink.getInstance().disconnect();
	}

	public void sendData(byte[] databerfore) {
		if (connected) {
			GaiaLink.getInstance().sendData(databerfore);
		} else {
			Toast.makeText(BTPrinterApplication.getInstance(), R.string.toast_connect_tip, Toast.LENGTH_SHORT).show();
		}

	}

	public void sendDataJust(byte[] databerfore) {
		GaiaLink.getInstance().sendData(databerfore);
	}

	private static void logShow(String msg) {
		Log.e(TAG, msg);
	}
}
