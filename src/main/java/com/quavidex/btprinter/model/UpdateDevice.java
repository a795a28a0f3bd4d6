package com.quavidex.btprinter.model;

/**
 * The report sent to the device server after a printer connects: its MAC, the app name and the
 * phone's location.
 */
public class UpdateDevice {
    private String deviceId;
    private String appName;
    private double lat;
    private double lng;

    public UpdateDevice(String deviceId, String appName, double lat, double lng) {
        this.deviceId = deviceId;
        this.appName = appName;
        this.lat = lat;
        this.lng = lng;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppName() {
        return appName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "UpdateDevice{" + "deviceId='" + deviceId + '\'' + ", appName='" + appName + '\''
                + ", lat=" + lat + ", lng=" + lng + '}';
    }
}
