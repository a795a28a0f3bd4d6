/*
 * Checks whether Bluetooth Low Energy is supported and whether Bluetooth is switched on, using the
 * BluetoothManager system service. supportBle and getBleAdapter go through the application
 * instance's context, so they need BTPrinterApplication.onCreate to have run. isBluetoothOpen uses
 * the caller's context instead.
 */
package com.quavidex.btprinter.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class BleUtils {
    public static boolean supportBle(Context context) {
        if (!BTPrinterApplication.getInstance().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = getBleAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        return true;
    }

    public static boolean isBluetoothOpen(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Below API 18 the adapter is taken as null, so the result is false.
        BluetoothAdapter mAdapter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? manager.getAdapter() : null;

        if (mAdapter != null && mAdapter.isEnabled())
            return true;
        return false;
    }

    public static BluetoothAdapter getBleAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) BTPrinterApplication.getInstance().getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on a device without Bluetooth, and supportBle checks for that.
        return bluetoothManager.getAdapter();
    }

}
