package com.quavidex.btprinter.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

/**
 * A Bluetooth device found by a scan or taken from the bonded list. It is saved as Gson JSON, so
 * the device itself is not serialized: its name and MAC are kept as plain fields, and a bean read
 * back gets its device again from the MAC.
 */
public class DeviceScanBean {
    private transient BluetoothDevice bluetoothDevice;
    private String deviceName;
    private String macAddress;
    private int rssi;
    private byte[] scanRecord;

    public DeviceScanBean(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.bluetoothDevice = device;
        this.deviceName = device.getName();
        this.macAddress = device.getAddress();
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /**
     * A bean read back from JSON has no device yet; it is looked up by MAC on the default adapter.
     */
    public BluetoothDevice getBluetoothDevice() {
        if (bluetoothDevice == null) {
            bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        }
        return bluetoothDevice;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        return "DeviceScanBean{" + "deviceName='" + deviceName + '\'' + ", macAddress='" + macAddress + '\''
                + ", rssi=" + rssi + ", scanRecord=" + Arrays.toString(scanRecord) + '}';
    }
}
