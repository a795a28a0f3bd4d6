/*
 * Holds intent action names, event-bus message keys, and activity request/result codes shared
 * across the app. Every string is the package name plus a fixed suffix, which makes each name
 * specific to this app.
 */
package com.quavidex.btprinter.util;

public class Constants {
    /**
     * Read once when the class is first loaded. If that happens before
     * BTPrinterApplication.onCreate, getInstance returns null and class initialisation fails.
     */
    public static final String PACKAGE = BTPrinterApplication.getInstance().getPackageName();
    public static final String ACTION_LOGOBACKIMAGE = PACKAGE + "_action_logobackimage";
    public static final String ACTION_SPPCONNECT = PACKAGE + "_action_sppconnect";
    public static final String ACTION_SPPDISCONNECT = PACKAGE + "_action_sppdisconnect";
    public static final String ACTION_SPP_GAINDATA = PACKAGE + "_action_sppgaindata";
    public static final String ACTION_SPP_GAIN_LABLE_HEIGHT_GAP = PACKAGE + "_action_sppgainlableheightgap";
    public static final String ACTION_SPP_GAIN_LABLE_HEIGHT = PACKAGE + "_action_sppgainlableheight";
    public static final String ACTION_SPP_GAIN_LABLE_GAP = PACKAGE + "_action_sppgainlablegap";
    public static final String ACTION_START_TYPE = PACKAGE + ".start.type";
    public static final String ACTION_TEMPLATE_INFO = PACKAGE + ".template.info";
    public static final String ACTION_CREATE_TEMPLATE = PACKAGE + ".create.template";
    public static final String ACTION_EDIT_TEMPLATE = PACKAGE + ".edit.template";

    public static final String EVNBUS_MSG_CREATE_SUCCESS = PACKAGE + ".create.success";
    public static final String EVNBUS_MSG_PRINT_CREATE_SUCCESS = PACKAGE + ".print.create.success";
    public static final String ENTER_CONNECT_STATUS = PACKAGE + ".enter.connect.status";


    /**
     * These are hexadecimal literals: 0x13 is 19, 0x11 is 17, 0x10 is 16, 0x0f is 15 and 0x12 is
     * 18.
     */
    public static final int REQUESTCODE_OPEN_BLE = 0x13;
    public static final int RESULTCODE_OPEN_BLE = 0x11;
    public static final int REQUESTCODE_FILE = 0x10;
    public static final int RESULTCODE_FILE = 0x0f;
    public static final int RESULTCODE_CLOSE_BLE = 0x12;

    public static final int template_edit_to_print = 0x000B;

    /**
     * 0x065 is hexadecimal 101 and 0x066 is 102; the extra leading zero does not make them octal.
     */
    public static final int REQUEST_LOGOBACKIMAGE = 0x065;
    public static final int RESULT_LOGOBACKIMAGE = 0x066;

}
