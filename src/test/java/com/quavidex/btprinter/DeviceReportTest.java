/*
 * Checks the location report the app sends for a connected printer, against a local HTTP server
 * started once for the whole class. A test connects or restores a printer, feeds a location to the
 * listener by hand and polls the server until the report arrives. markedSent reads the location
 * stream to tell whether the app has marked the report sent. A marked report must stop later
 * locations from producing another report, and an answer without ret must leave the report
 * unmarked. The server lives for the whole class, so each test counts only reports beyond the
 * number it saw first.
 */
package com.quavidex.btprinter;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.quavidex.btprinter.activity.ConnectDeviceActivity;
import com.quavidex.btprinter.httprequest.manager.HttpUrls;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.standin.DeviceServerStandIn;
import com.quavidex.btprinter.util.GaodeUtils;
import com.quavidex.btprinter.util.SharePreferecnceUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {
    private static final String HOST = "btprinter.device.host";
    private static DeviceServerStandIn server;

    /** Listens on the port btprinter.device.host names, or on a free one that it then names. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port. The chosen URL is then written back to the
        // property, so the address the app reports to and the server agree.
        String host = System.getProperty(HOST);
        server = new DeviceServerStandIn(host == null ? 0 : URI.create(host).getPort());
        server.start();
        if (host == null) {
            System.setProperty(HOST, server.getUrl());
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        Host.newProcess();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Permissions are granted before launch so that home starts the location client, which the
        // first test checks is non-null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void connectedPrinterIsReportedOnceWithFix() throws Exception {
        // If the report address was fixed before the property was written, the app would post
        // elsewhere and the wait below would only time out.
        assertEquals("HttpUrls was loaded before " + HOST + " was set; set it for the whole test run",
                System.getProperty(HOST), HttpUrls.HOST_URL_DEVICE);
        int before = server.getReports().size();
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        shadowOf(printer).setName("LP-1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        Activity home = Host.launch().get();
        assertNotNull(GaodeUtils.getInstance().mLocationClient);
        home.findViewById(R.id.lay_print).performClick();
        // Tapping the only row connects LP-1; idling lets the connection finish and close the
        // screen.
        Activity connect = Robolectric.buildActivity(ConnectDeviceActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((RecyclerView) connect.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Host.idle();
        assertTrue(connect.isFinishing());

        GaodeUtils.getInstance().mLocationListener.onLocationChanged(fix(31.2304, 121.4737));
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s, in 50 ms steps, for both the report and the sent mark. The mark
        // follows the server's answer, so it can come after the report is counted.
        while ((server.getReports().size() == before || !markedSent()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Exactly one new report, carrying the printer's address as deviceId and the given
        // coordinates to within 1e-9.
        assertEquals(before + 1, server.getReports().size());
        Map<String, String> report = server.getReports().get(before);
        assertEquals("00:11:22:33:44:01", report.get("deviceId"));
        assertEquals("BTPrinter", report.get("appName"));
        assertEquals(31.2304, Double.parseDouble(report.get("lat")), 1e-9);
        assertEquals(121.4737, Double.parseDouble(report.get("lng")), 1e-9);
        assertTrue(markedSent());

        // the next start reconnects the saved printer, and another fix comes
        Host.launch();
        GaodeUtils.getInstance().mLocationListener.onLocationChanged(fix(30.0, 120.0));
        // After a one-second wait the count is unchanged: with the report marked sent, a location
        // from a new start sends nothing.
        Thread.sleep(1000);
        assertEquals(before + 1, server.getReports().size());
    }

    @Test
    public void reportAnsweredWithoutRetIsLeftUnsent() throws Exception {
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        // The device is saved straight to preferences as Gson JSON instead of being connected
        // through the screen, so the start has a device to reconnect.
        SharePreferecnceUtils.setConnectDevicee(new Gson().toJson(new DeviceScanBean(printer, 0, new byte[]{})));
        int before = server.getReports().size();
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The reply carries msg but no ret; the finally block hands the server back its default
        // reply.
        server.setReply("{\"msg\":\"ok\"}");
        // System.err is captured so that what the answer's callback throws can be read below. It
        // is restored in finally even when the wait fails.
        System.setErr(new PrintStream(printed, true));
        try {
            // the start reconnects the saved printer, and a fix comes
            Host.launch();
            GaodeUtils.getInstance().mLocationListener.onLocationChanged(fix(31.2304, 121.4737));
            long end = System.currentTimeMillis() + 10000;
            while (server.getReports().size() == before && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // The extra second gives the answer time to be handled after the report is counted.
            Thread.sleep(1000);
        } finally {
            System.setErr(err);
            server.setReply(null);
        }
        assertEquals(before + 1, server.getReports().size());
        // Retrofit prints here what the answer's callback throws; a phone throws it on the main
        // thread, which ends the app.
        assertFalse(printed.toString(), printed.toString().contains("BTPrinterApplication"));
        // An unmarked report still lets locations through the stream.
        assertFalse(markedSent());
    }

    /**
     * A gps location with the given coordinates and error code 0, as the listener is handed it.
     */
    private static AMapLocation fix(double latitude, double longitude) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setErrorCode(0);
        return fix;
    }

    /** A marked report lets no fix through the location stream any more. */
    private static boolean markedSent() {
        // test() subscribes and reads only what arrives during subscription; a value emitted later
        // on another thread is not seen.
        return GaodeUtils.getInstance().getMapLocation().test().values().isEmpty();
    }
}
