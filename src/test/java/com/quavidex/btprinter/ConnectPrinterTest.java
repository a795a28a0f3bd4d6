/*
 * Drives the printer connection screen through Robolectric. Each test starts the home activity and
 * taps its print area to open ConnectDeviceActivity, then checks the rows, toasts, saved
 * preferences and home icon that follow. Devices are built on the shadow adapter with a chosen
 * name, type and class, and bond replaces the whole bonded set. Broadcasts and activity results
 * are pushed in by hand, and Host.idle runs what they queue before each check. rows and layout
 * first give the list a fixed size, so the children read are the ones bound at that moment.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavidex.btprinter.activity.ConnectDeviceActivity;
import com.quavidex.btprinter.activity.OpenBleActivity;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.SharePreferecnceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectPrinterTest {
    /**
     * Imaging major class with extra minor bits. The tests use it for every device that should be
     * listed as a printer, and PHONE_SMART for one that should not.
     */
    private static final int PRINTER_CLASS = BluetoothClass.Device.Major.IMAGING | 0x80;

    @Before
    public void resetLink() {
        Host.newProcess();
        // Bluetooth is on at the start of every test; bluetoothOffGoesThroughPrompt switches it
        // off itself after this has run.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void connectsAndDisconnectsFromConnectScreen() throws Exception {
        BluetoothDevice printer = device("00:11:22:33:44:01", "LP-1", BluetoothDevice.DEVICE_TYPE_CLASSIC, PRINTER_CLASS);
        bond(printer);
        Activity home = Host.launch().get();
        ConnectDeviceActivity connect = openConnectScreen(home);
        RecyclerView list = connect.findViewById(R.id.recyclerview);
        // In each row the name and the address are joined by a carriage return and a line feed.
        assertEquals(Arrays.asList("LP-1\r\n00:11:22:33:44:01"), rows(list));

        // The first tap starts connecting. The list is laid out again before the row is read,
        // because RecyclerView shows adapter changes only after a layout pass.
        list.getChildAt(0).performClick();
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_loading).getVisibility());
        // A second tap while the first connection is pending is refused with a toast rather than
        // starting another.
        list.getChildAt(0).performClick();
        assertEquals(connect.getString(R.string.just_connect_onedevice), ShadowToast.getTextOfLatestToast());

        // Idling lets the connection finish. The screen closes, the device is stored as Gson JSON
        // with its address and name, and the home print icon switches to the connected image.
        Host.idle();
        assertTrue(connect.isFinishing());
        DeviceScanBean saved = new Gson().fromJson(SharePreferecnceUtils.getConectDevice(), DeviceScanBean.class);
        assertEquals("00:11:22:33:44:01", saved.getMacAddress());
        assertEquals("LP-1", saved.getDeviceName());
        assertTrue(SPPManager.getInstance().isConnected());
        assertEquals(R.mipmap.main_print_connect, printIcon(home));

        // Opening the screen again while connected shows the device in its own panel. btn_setting
        // there disconnects, stores an empty string in place of the device and brings back the
        // no-connection icon.
        connect = openConnectScreen(home);
        assertEquals(View.VISIBLE, connect.findViewById(R.id.rl_connectdevicename).getVisibility());
        assertEquals("LP-1\r\n00:11:22:33:44:01", ((TextView) connect.findViewById(R.id.tv_content)).getText().toString());
        connect.findViewById(R.id.btn_setting).performClick();
        Host.idle();
        assertEquals(View.GONE, connect.findViewById(R.id.rl_connectdevicename).getVisibility());
        assertEquals("", SharePreferecnceUtils.getConectDevice());
        assertFalse(SPPManager.getInstance().isConnected());
        assertEquals(R.mipmap.main_print_no_connect, printIcon(home));
    }

    @Test
    public void bluetoothOffGoesThroughPrompt() throws Exception {
        bond(device("00:11:22:33:44:01", "LP-1", BluetoothDevice.DEVICE_TYPE_CLASSIC, PRINTER_CLASS));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off, opening the connect screen launches OpenBleActivity before any
        // device is listed.
        shadowOf(adapter).setEnabled(false);
        Activity home = Host.launch().get();

        ConnectDeviceActivity connect = openConnectScreen(home);
        Intent prompt = shadowOf(connect).getNextStartedActivity();
        assertEquals(OpenBleActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt is built from the very Intent that was started, so its result can be handed
        // back to the connect screen with receiveResult.
        Activity ble = Robolectric.buildActivity(OpenBleActivity.class, prompt).setup().get();
        ble.findViewById(R.id.tv_open).performClick();
        // 17 is the code set by the prompt's open view. The connect screen answers it by asking
        // the system to enable Bluetooth.
        assertEquals(17, shadowOf(ble).getResultCode());
        shadowOf(connect).receiveResult(prompt, 17, null);
        Intent enable = shadowOf(connect).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The adapter is switched on before RESULT_OK is delivered, so the list that then loads
        // holds the bonded printer.
        shadowOf(adapter).setEnabled(true);
        shadowOf(connect).receiveResult(enable, Activity.RESULT_OK, null);
        Host.idle();
        assertEquals(Arrays.asList("LP-1\r\n00:11:22:33:44:01"), rows((RecyclerView) connect.findViewById(R.id.recyclerview)));

        shadowOf(adapter).setEnabled(false);
        connect = openConnectScreen(home);
        prompt = shadowOf(connect).getNextStartedActivity();
        ble = Robolectric.buildActivity(OpenBleActivity.class, prompt).setup().get();
        // Cancelling the prompt returns 18 instead, and the connect screen finishes on it.
        ble.findViewById(R.id.tv_cancel).performClick();
        assertEquals(18, shadowOf(ble).getResultCode());
        shadowOf(connect).receiveResult(prompt, 18, null);
        assertTrue(connect.isFinishing());
    }

    @Test
    public void listsBondedAndFoundPrintersOnceEach() throws Exception {
        // Six devices cover the cases: LP-1 bonded, a nameless bonded one, LP-3 dual-mode and only
        // found, a phone, an LE-only tag, and LP-6, which is bonded later.
        BluetoothDevice bonded = device("00:11:22:33:44:01", "LP-1", BluetoothDevice.DEVICE_TYPE_CLASSIC, PRINTER_CLASS);
        BluetoothDevice unnamed = device("00:11:22:33:44:02", null, BluetoothDevice.DEVICE_TYPE_CLASSIC, PRINTER_CLASS);
        BluetoothDevice found = device("00:11:22:33:44:03", "LP-3", BluetoothDevice.DEVICE_TYPE_DUAL, PRINTER_CLASS);
        BluetoothDevice phone = device("00:11:22:33:44:04", "Phone", BluetoothDevice.DEVICE_TYPE_CLASSIC, BluetoothClass.Device.PHONE_SMART);
        BluetoothDevice le = device("00:11:22:33:44:05", "Tag", BluetoothDevice.DEVICE_TYPE_LE, PRINTER_CLASS);
        BluetoothDevice later = device("00:11:22:33:44:06", "LP-6", BluetoothDevice.DEVICE_TYPE_CLASSIC, PRINTER_CLASS);
        bond(bonded, unnamed);
        Activity home = Host.launch().get();
        ConnectDeviceActivity connect = openConnectScreen(home);
        RecyclerView list = connect.findViewById(R.id.recyclerview);
        // LP-1 is found again although it is bonded, and LP-3 is found twice. The expected rows
        // hold each printer once and leave out the nameless bonded device, the phone and the
        // LE-only tag.
        for (BluetoothDevice device : Arrays.asList(bonded, found, phone, le, found)) {
            Intent intent = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
        Host.idle();
        assertEquals(Arrays.asList("LP-1\r\n00:11:22:33:44:01", "LP-3\r\n00:11:22:33:44:03"), rows(list));

        // discovery ends; the found printer and a new one are bonded; refresh scans again
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Cancelling first makes isDiscovering false, so the true read after the refresh shows
        // that lay_right started a new scan.
        adapter.cancelDiscovery();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // The bonded set now begins with LP-3, yet the expected order keeps LP-1 first and adds
        // LP-6 last.
        bond(found, bonded, later);
        connect.findViewById(R.id.lay_right).performClick();
        Host.idle();
        assertTrue(adapter.isDiscovering());
        assertEquals(Arrays.asList("LP-1\r\n00:11:22:33:44:01", "LP-3\r\n00:11:22:33:44:03",
                "LP-6\r\n00:11:22:33:44:06"), rows(list));
    }

    /**
     * BluetoothClass has no constructor in the public SDK, so its int constructor is called by
     * reflection to give the device its class.
     */
    private static BluetoothDevice device(String mac, String name, int type, int deviceClass) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    /**
     * Replaces the bonded set rather than adding to it; the LinkedHashSet keeps the order given.
     */
    private static void bond(BluetoothDevice... devices) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(devices)));
    }

    /**
     * Taps the home print area and checks that it asked for ConnectDeviceActivity. It then runs
     * that activity through setup with the same Intent, which takes the intent off the home's list
     * of started activities.
     */
    private static ConnectDeviceActivity openConnectScreen(Activity home) {
        home.findViewById(R.id.lay_print).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ConnectDeviceActivity.class.getName(), intent.getComponent().getClassName());
        ConnectDeviceActivity connect = Robolectric.buildActivity(ConnectDeviceActivity.class, intent).setup().get();
        Host.idle();
        return connect;
    }

    /**
     * The resource id the icon's drawable was loaded from, as recorded by Robolectric's drawable
     * shadow.
     */
    private static int printIcon(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_print)).getDrawable()).getCreatedFromResId();
    }

    /**
     * An exact size of 1080 by 1500 pixels makes the list create and bind its visible rows at this
     * point, whatever layout happened before.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
    }

    /**
     * Reads the text of each row the list has laid out; rows that fall outside the laid-out height
     * are not counted.
     */
    private static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return rows;
    }
}
