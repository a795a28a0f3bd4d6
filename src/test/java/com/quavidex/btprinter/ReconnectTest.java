/*
 * Checks in Robolectric that a printer saved as the connected device is linked again when the home
 * screen starts, and that the print icons on the home screen and in the template editor follow the
 * link as it drops and comes back. Before each test the shadow Bluetooth adapter is enabled, a
 * remote device is given a name, and a DeviceScanBean wrapping it is stored as Gson JSON, so every
 * launch in a test finds the printer already saved.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ImageView;

import com.csr.gaia.library.GaiaLink;
import com.google.gson.Gson;
import com.quavidex.btprinter.activity.ConnectDeviceActivity;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.SharePreferecnceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {
    @Before
    public void savePrinter() {
        // The adapter is enabled before getRemoteDevice, and the record is written before any
        // activity launches, so the start-up reconnect that savedPrinterReconnectsAtStart asserts
        // has a device to read.
        Host.newProcess();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        shadowOf(printer).setName("LP-1");
        SharePreferecnceUtils.setConnectDevicee(new Gson().toJson(new DeviceScanBean(printer, 0, new byte[]{})));
    }

    @Test
    public void savedPrinterReconnectsAtStart() throws Exception {
        Activity home = Host.launch().get();
        assertTrue(SPPManager.getInstance().isConnected());
        assertEquals(R.mipmap.main_print_connect, printIcon(home, R.id.iv_print));

        // With the link already up, tapping the print area still starts ConnectDeviceActivity
        // instead of reconnecting.
        home.findViewById(R.id.lay_print).performClick();
        assertEquals(ConnectDeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void printIconsFollowLink() throws Exception {
        Activity home = Host.launch().get();
        Activity editor = Host.newTemplate(home, "shelf");
        assertEquals(R.mipmap.main_print_connect, printIcon(editor, R.id.iv_right));

        // Idling the looper after the disconnect lets the change reach both open screens, so each
        // icon shows the not-connected image.
        GaiaLink.getInstance().disconnect();
        Host.idle();
        assertEquals(R.mipmap.main_print_no_connect, printIcon(home, R.id.iv_print));
        assertEquals(R.mipmap.main_print_no_connect, printIcon(editor, R.id.iv_right));

        // While disconnected, the editor's icon tap shows the connecting toast at once; the icons
        // turn back to connected only after the looper is idled again.
        editor.findViewById(R.id.iv_right).performClick();
        assertEquals(editor.getString(R.string.connectting), ShadowToast.getTextOfLatestToast());
        Host.idle();
        assertEquals(R.mipmap.main_print_connect, printIcon(home, R.id.iv_print));
        assertEquals(R.mipmap.main_print_connect, printIcon(editor, R.id.iv_right));
    }

    /**
     * Compares icons by the mipmap resource id their drawable was created from, read through the
     * Robolectric shadow, not by pixels.
     */
    private static int printIcon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
