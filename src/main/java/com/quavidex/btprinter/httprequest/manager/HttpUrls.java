/*
 * Device server base URL, which the btprinter.device.host system property can override, plus one
 * endpoint path.
 */
package com.quavidex.btprinter.httprequest.manager;

public class HttpUrls {
    public static final String HOST_URL_DEVICE = System.getProperty("btprinter.device.host", "https://printer-cloud.example:5443/");
    public static final String UPDATEDEVICE = "devicemap/updatedevice";
}
