/*
 * Robolectric tests of the new-template form's button that asks the saved printer for its label
 * height and gap. Each test resets the app's statics, opens the form from home's add button and
 * clicks the button; the tests then check the command recorded on GaiaLink, the loading dialog,
 * and the height and gap fields. Heights and gaps arrive in dots and are shown in millimetres at 8
 * dots per millimetre, so 320 and 20 become 40.0 and 2.5.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.csr.gaia.library.GaiaLink;
import com.google.gson.Gson;
import com.quavidex.btprinter.activity.NewCreateTemplateActivity;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.util.SharePreferecnceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LabelSizeTest {

    @Before
    public void reset() {
        Host.newProcess();
    }

    @After
    public void clearLabel() {
        // System properties belong to the whole JVM, so a height or gap left set here would still
        // be there in the next test.
        System.clearProperty("btprinter.printer.label.height");
        System.clearProperty("btprinter.printer.label.gap");
    }

    @Test
    public void printerReplyFillsHeightAndGap() throws Exception {
        // These are dot values; the test below expects them back as 320 / 8 = 40.0 and 20 / 8 =
        // 2.5 millimetres.
        System.setProperty("btprinter.printer.label.height", "320");
        System.setProperty("btprinter.printer.label.gap", "20");
        // Stores a printer as the connected device, as a Gson-serialised DeviceScanBean with a
        // fixed address; the ten-second test stores none.
        SharePreferecnceUtils.setConnectDevicee(new Gson().toJson(new DeviceScanBean(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), 0, new byte[]{})));
        Activity form = openForm();

        form.findViewById(R.id.btn_gainheightand).performClick();
        // The dialog is fetched before the looper runs, since running the reply is what should
        // close it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Host.idle();
        // The request written to the link must be exactly "AUTOP" followed by CR LF.
        assertEquals("AUTOP\r\n", new String(GaiaLink.getInstance().getReceived(), StandardCharsets.UTF_8));
        assertEquals("40.0", ((EditText) form.findViewById(R.id.ed_lable_height)).getText().toString());
        assertEquals("2.5", ((EditText) form.findViewById(R.id.ed_lable_divide_size)).getText().toString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void replyEndingInALoneNewlineIsRead() throws Exception {
        SharePreferecnceUtils.setConnectDevicee(new Gson().toJson(new DeviceScanBean(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), 0, new byte[]{})));
        Activity form = openForm();
        form.findViewById(R.id.btn_gainheightand).performClick();
        Host.idle();
        // Reads the link's receive handler by reflection and posts a DATA message to it, the way
        // incoming bytes would arrive; this reply ends in LF alone, without CR.
        Handler link = ReflectionHelpers.getField(GaiaLink.getInstance(), "receiveHandler");
        link.obtainMessage(GaiaLink.Message.DATA.ordinal(), "AUTOP 320 20\n".getBytes(StandardCharsets.UTF_8)).sendToTarget();
        Host.idle();
        assertEquals("40.0", ((EditText) form.findViewById(R.id.ed_lable_height)).getText().toString());
        assertEquals("2.5", ((EditText) form.findViewById(R.id.ed_lable_divide_size)).getText().toString());
    }

    @Test
    public void noReplyClosesDialogAfterTenSeconds() throws Exception {
        Activity form = openForm();
        form.findViewById(R.id.btn_gainheightand).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Steps the main looper clock to 9.9 s and then to 10.0 s, pinning the timeout to ten
        // seconds: the dialog must still show at the first step and be gone at the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(loading.isShowing());
        // With no reply the height field stays empty.
        assertEquals("", ((EditText) form.findViewById(R.id.ed_lable_height)).getText().toString());
    }

    /**
     * Launches the app, taps add and builds the form from the intent that home recorded.
     */
    private static Activity openForm() throws Exception {
        Activity home = Host.launch().get();
        home.findViewById(R.id.lay_add).performClick();
        return Robolectric.buildActivity(NewCreateTemplateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
