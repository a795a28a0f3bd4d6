/*
 * Saves and reads one connected-device address in the private "printer" preferences file, under a
 * key built from Constants.PACKAGE.
 */
package com.quavidex.btprinter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharePreferecnceUtils {


    /**
     * 连接参数保存的文件名
     */
    private static final String SHARE_CSMART = "printer";
    /**
     * 连接的设备
     */
    private static final String SHARE_CONNECTDEVICE = Constants.PACKAGE + "share.connectdevice";

    /**
     * 设置连接信息
     */

    public static void setConnectDevicee(String connectDeviceAddress) {
        SharedPreferences sharedPreferences = BTPrinterApplication.getInstance().getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // commit writes synchronously before returning, so a read right after sees the new
        // address.
        editor.putString(SHARE_CONNECTDEVICE, connectDeviceAddress).commit();
    }

    /**
     * 读取连接信息
     */

    public static String getConectDevice() {
        SharedPreferences sharedPreferences = BTPrinterApplication.getInstance().getSharedPreferences(SHARE_CSMART, Context.MODE_PRIVATE);
        // Returns an empty string when no address has been saved.
        return sharedPreferences.getString(SHARE_CONNECTDEVICE, "");
    }

}
