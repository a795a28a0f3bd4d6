/*
 * End-to-end printing tests against a Bluetooth printer whose link records what it is sent. A
 * printer is saved to shared preferences, the app is launched, and templates are built in the
 * editor or inserted straight into the database; they are then printed from a template card or
 * from the editor. received() decodes the recorded bytes into printer commands. waitForJob()
 * blocks until the print worker posts its success string on EventBus, then runs the main looper so
 * that the printer's reply can close the dialog. The last tests call TextPrinterUtils and
 * BitmapUtils directly.
 */
package com.quavidex.btprinter;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.csr.gaia.library.GaiaLink;
import com.google.gson.Gson;
import com.google.zxing.oned.CodaBarWriter;
import com.quavidex.btprinter.activity.ConnectDeviceActivity;
import com.quavidex.btprinter.activity.PrinterTemplateActivity;
import com.quavidex.btprinter.activity.TemplateEditActivity;
import com.quavidex.btprinter.db.TemplateDetailManager;
import com.quavidex.btprinter.db.TemplateManager;
import com.quavidex.btprinter.fragment.HistoryPrintFragment;
import com.quavidex.btprinter.fragment.MyTemplateFragment;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.model.TemplateBean;
import com.quavidex.btprinter.model.TemplateDetailBean;
import com.quavidex.btprinter.util.BitmapUtils;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.SharePreferecnceUtils;
import com.quavidex.btprinter.util.TextPrinterUtils;
import com.quavidex.libbtprinter.wheelview.view.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    /**
     * One address serves as both the saved printer and the bonded device.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * JUnit builds a new test object for each test, so every test gets a fresh latch.
     */
    private final JobDone jobDone = new JobDone();

    @Before
    public void reset() {
        Host.newProcess();
        // This must follow newProcess(), which drops EventBus's default instance; registering
        // first would put the listener on a bus the app no longer uses.
        EventBus.getDefault().register(jobDone);
        // the phone's shared storage, where the editor keeps element images
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Turns the default Bluetooth adapter on in Robolectric.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void printsTemplateFromCard() throws Exception {
        savePrinter();
        Activity home = Host.launch().get();
        // Adds one element of each type 0, 1, 2, 4 and 5; the switch below expects them as
        // barcode, QR, CG image, LINE and BOX.
        Activity editor = newTemplateInEditor(home, "Shelf", 0, 1, 2, 4, 5);
        // Saving stores the template under mode 0 with one detail row per element.
        editor.findViewById(R.id.tv_right).performClick();
        Host.idle();
        List<TemplateDetailBean> details = TemplateDetailManager.queryTemplateDetail(0, "Shelf");
        assertEquals(5, details.size());

        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
        PrinterTemplateActivity print = openPrintFromCard(home);
        // Density two should appear as CONTRAST 2, and 7 copies as the last number of the header
        // line.
        print.findViewById(R.id.rb_printdensity_two).performClick();
        ((EditText) print.findViewById(R.id.ed_printcopies_distance)).setText("7");
        print.findViewById(R.id.lay_right).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitForJob();

        String job = received();
        // The header line ends in the copy count, 7; a 40 x 30 mm label is 320 dots wide and 240
        // dots high at 8 dots per millimetre.
        assertTrue(job, job.startsWith("! 0 200 200 240 7\r\nPAGE-WIDTH 320\r\nSET-TOF 0\r\nCONTRAST 2\r\n"));
        // Each element is searched for from the end of the previous one, so the elements must
        // appear in the same order as the detail rows.
        int at = 0;
        for (TemplateDetailBean d : details) {
            // Positions go from millimetres to dots by multiplying by 8 and truncating: 1 mm left
            // and 2 mm top give " 8 16".
            String x = " " + (int) (d.getPrintLeft() * 8) + " " + (int) (d.getPrintTop() * 8);
            String expected;
            switch (d.getChosedType()) {
                case 0:
                    // The bar height is the element's height less 4 mm, in dots: a 10 mm barcode
                    // gives (10 - 4) * 8 = 48.
                    expected = "BARCODE-TEXT 2 0 8\r\nBARCODE 128 " + (int) d.getBarcodeMinWidth() + " 1 "
                            + (int) ((d.getMmHeight() - 4) * 8) + x + " 123456789\r\nBARCODE-TEXT OFF\r\n";
                    break;
                case 1:
                    expected = "B QR" + x + " M 2  U " + d.getQr_unit_width() + "\r\nMA,123456789\r\nENDQR\r\n";
                    break;
                case 2:
                    expected = x + " ";
                    // An image's data is binary, so only the CG header with its two numbers and
                    // the position is matched, and just the position is used to advance the
                    // cursor.
                    assertTrue(job.substring(at).matches("(?s)CG \\d+ \\d+" + x + " .*"));
                    break;
                case 4:
                    // LINE takes the start point, the end point at the same height and the
                    // thickness: 1 mm left and 20 mm wide end at x = 168, and 0.5 mm thick gives
                    // 4.
                    expected = "LINE" + x + " " + (int) ((d.getPrintLeft() + d.getMmWidth()) * 8) + " "
                            + (int) (d.getPrintTop() * 8) + " " + (int) (d.getMmHeight() * 8) + "\r\n";
                    break;
                default:
                    // BOX pulls its far corner in by the line width less one: with a 1 mm line, lw
                    // is 8 and a right edge at 168 becomes 161.
                    int lw = (int) (d.getLineWidth() * 8);
                    expected = "BOX" + x + " " + ((int) ((d.getPrintLeft() + d.getMmWidth()) * 8) - lw + 1) + " "
                            + ((int) ((d.getPrintTop() + d.getMmHeight()) * 8) - lw + 1) + " " + lw + "\r\n";
            }
            int found = job.indexOf(expected, at);
            // indexOf returns -1 when nothing matches, which fails the check against at.
            assertTrue("element " + d.getChosedType() + " " + expected + " in\n" + job, found >= at);
            at = found + expected.length();
        }
        assertTrue(job.endsWith("\r\nFORM\r\nPRINT\r\n"));

        assertFalse(loading.isShowing());
        assertEquals(print.getString(R.string.print_succeed), ShadowToast.getTextOfLatestToast());
        // The chosen density is written back to the template; the detail rows are copied under
        // mode 1, which the history tab then shows.
        assertEquals(2, TemplateManager.queryTemplate(0, "Shelf").getPrinterDensity());
        assertEquals(5, TemplateDetailManager.queryTemplateDetail(1, "Shelf").size());
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        Host.idle();
        // Tab 0 is the print history, which now has one card.
        RecyclerView history = cards(home, HistoryPrintFragment.class);
        assertEquals(1, history.getAdapter().getItemCount());
        // The list is laid out here so that its first child exists for getChildAt.
        layout(history);
        assertEquals("Shelf", ((TextView) history.getChildAt(0).findViewById(R.id.tv_lable_name)).getText().toString());
    }

    @Test
    public void codabarPrintsAsWideAsTheEditorDrawsIt() throws Exception {
        savePrinter();
        Activity home = Host.launch().get();
        TemplateEditActivity editor = (TemplateEditActivity) newTemplateInEditor(home, "Coda", 0);
        // The moving view's top image shows the rendered barcode bars.
        ImageView bars = editor.getDragView().getMoveView().findViewById(R.id.iv_detail_top);
        // Waits for the first render and keeps it, so that the change after the wheel spin can be
        // told apart.
        Bitmap code128 = newBars(bars, null);
        // the format wheel opens with the barcode; row 7 is Codabar
        spinWheel(editor, 7);
        // Turns the width of the drawn bars into printer dots: the bitmap width divided by the
        // drag view's scale, times 8 dots per millimetre.
        float shownDots = newBars(bars, code128).getWidth() * 8 / editor.getDragView().getScale();
        editor.findViewById(R.id.tv_right).performClick();
        Host.idle();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
        openPrintFromCard(home).findViewById(R.id.lay_right).performClick();
        waitForJob();
        // Captures the narrow-bar width and the encoded data from the CODABAR line.
        Matcher bar = Pattern.compile("BARCODE CODABAR (\\d+) 1 \\d+ \\d+ \\d+ (\\S+)\r\n").matcher(received());
        assertTrue(received(), bar.find());
        // CodaBarWriter.encode gives one boolean per module, so module count times narrow-bar
        // width is the printed width in dots; it must match the drawn width to within one dot.
        int printedDots = Integer.parseInt(bar.group(1)) * new CodaBarWriter().encode(bar.group(2)).length;
        assertEquals(shownDots, printedDots, 1);
    }

    @Test
    public void printWithoutPrinterShowsConnectTip() throws Exception {
        // The template goes straight into the database, and no printer is saved.
        storeTemplateWithLine("Bin");
        Activity home = Host.launch().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
        PrinterTemplateActivity print = openPrintFromCard(home);
        print.findViewById(R.id.lay_right).performClick();
        Host.idle();
        assertEquals(print.getString(R.string.toast_connect_tip), ShadowToast.getTextOfLatestToast());
        // Without a printer there is no loading dialog and nothing is sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", received());
    }

    @Test
    public void copiesMustBeOneTo1024() throws Exception {
        storeTemplateWithLine("Bin");
        savePrinter();
        Activity home = Host.launch().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
        PrinterTemplateActivity print = openPrintFromCard(home);
        EditText copies = print.findViewById(R.id.ed_printcopies_distance);

        copies.setText("");
        print.findViewById(R.id.lay_right).performClick();
        Host.idle();
        assertEquals(print.getString(R.string.inputisnoempty), ShadowToast.getTextOfLatestToast());
        // Both values are over 1024; each one becomes the assertion message, so a failure names
        // the value that slipped through.
        for (String tooMany : new String[]{"1025", "99999"}) {
            ShadowToast.reset();
            copies.setText(tooMany);
            print.findViewById(R.id.lay_right).performClick();
            Host.idle();
            assertEquals(tooMany, print.getString(R.string.printcopiesisnoover), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", received());

        // The leading zero is accepted and 1024 itself passes, so the copy count's upper bound
        // includes 1024.
        copies.setText("01024");
        print.findViewById(R.id.lay_right).performClick();
        waitForJob();
        assertTrue(received(), received().startsWith("! 0 200 200 240 1024\r\n"));
    }

    @Test
    public void printFromEditorWithLinkSavesAndPrints() throws Exception {
        savePrinter();
        Activity home = Host.launch().get();
        Activity editor = newTemplateInEditor(home, "Tag", 4);
        // The editor's print button saves before printing, so one detail row already exists.
        editor.findViewById(R.id.iv_right).performClick();
        assertEquals(1, TemplateDetailManager.queryTemplateDetail(0, "Tag").size());
        printFrom(editor, "Tag");
    }

    @Test
    public void printFromEditorReconnectsSavedPrinter() throws Exception {
        savePrinter();
        Activity home = Host.launch().get();
        // Disconnecting the link leaves SPPManager reporting no connection, so the editor has to
        // reconnect before it prints.
        GaiaLink.getInstance().disconnect();
        Host.idle();
        assertFalse(SPPManager.getInstance().isConnected());
        Activity editor = newTemplateInEditor(home, "Tag", 4);
        editor.findViewById(R.id.iv_right).performClick();
        assertEquals(editor.getString(R.string.connectting), ShadowToast.getTextOfLatestToast());
        Host.idle();
        // Once connected, the print screen has not been started yet.
        assertTrue(SPPManager.getInstance().isConnected());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Running three seconds of main-looper time lets the editor go on to start the print
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        printFrom(editor, "Tag");
    }

    @Test
    public void printFromEditorWithoutSavedPrinterGoesThroughConnectScreen() throws Exception {
        // A bonded, named printer with nothing saved sends the editor through
        // ConnectDeviceActivity, which lists that printer.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(printer).setName("LP-1");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        Activity home = Host.launch().get();
        Activity editor = newTemplateInEditor(home, "Tag", 4);
        editor.findViewById(R.id.iv_right).performClick();
        Intent toConnect = shadowOf(editor).getNextStartedActivity();
        assertEquals(ConnectDeviceActivity.class.getName(), toConnect.getComponent().getClassName());
        Activity connect = Robolectric.buildActivity(ConnectDeviceActivity.class, toConnect).setup().get();
        Host.idle();
        RecyclerView devices = connect.findViewById(R.id.recyclerview);
        layout(devices);
        devices.getChildAt(0).performClick();
        Host.idle();
        assertTrue(connect.isFinishing());
        // Hands the connect screen's result code back to the editor, with no data intent.
        shadowOf(editor).receiveResult(toConnect, shadowOf(connect).getResultCode(), null);
        printFrom(editor, "Tag");
    }

    @Test
    public void pictureJobGivesLabelSizeInDots() {
        // Connects the link and marks SPPManager connected directly, without going through any
        // screen.
        GaiaLink.getInstance().connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        SPPManager.getInstance().setConnected(true);
        // Width 40 and height 30 in millimetres; the density of 2 shows up as CONTRAST 2 and the 1
        // as the copy count in the header.
        TextPrinterUtils.print(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 40, 30, 2, 1);
        // 40 x 30 mm: the picture is 320 dots (40 bytes) by 240 dots, and so is the label
        assertTrue(received(), received().startsWith("! 0 200 200 240 1\r\nCONTRAST 2\r\nPAGE-WIDTH 320\r\nEG 40 240 0 0 "));
    }

    @Test
    public void binarizationKeepsDarkTextOnAPlainGround() {
        // A 16 x 8 light-grey ground with a dark block at x 4 to 11 and y 2 to 5; (6, 3) lies
        // inside the block and (14, 6) outside it.
        Bitmap text = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.rgb(200, 200, 200));
        for (int x = 4; x < 12; x++) {
            for (int y = 2; y < 6; y++) {
                text.setPixel(x, y, Color.rgb(30, 30, 30));
            }
        }
        Bitmap blackAndWhite = TextPrinterUtils.binarization(text);
        assertEquals(Color.BLACK, blackAndWhite.getPixel(6, 3));
        assertEquals(Color.WHITE, blackAndWhite.getPixel(14, 6));
    }

    @Test
    public void photoFromUriIsSampledAndCompressed() throws Exception {
        // a square photo is sampled like a wide one: 960 / 480 gives 2
        assertEquals(480, BitmapUtils.getBitmapFormUri(RuntimeEnvironment.getApplication(), photo(960, 960)).getWidth());
        // this one stays over 100 KB even at JPEG quality 0, and comes back at that quality
        assertEquals(960, BitmapUtils.getBitmapFormUri(RuntimeEnvironment.getApplication(), photo(960, 1280)).getWidth());
    }

    /** The print screen the editor opened prints the saved template and the printer's OK closes the dialog. */
    private void printFrom(Activity editor, String name) throws InterruptedException {
        // The editor must have started the print screen and saved the template under mode 0 before
        // this point.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PrinterTemplateActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(TemplateManager.queryTemplateIsSave(name, 0));
        Activity print = Robolectric.buildActivity(PrinterTemplateActivity.class, intent).setup().get();
        print.findViewById(R.id.lay_right).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitForJob();
        // The job is expected to carry one copy, end with the template's LINE command, and close
        // with FORM and PRINT.
        assertTrue(received().matches("(?s)! 0 200 200 240 1\r\n.*\r\nLINE [^\r]*\r\nFORM\r\nPRINT\r\n"));
        assertFalse(loading.isShowing());
        assertEquals(print.getString(R.string.print_succeed), ShadowToast.getTextOfLatestToast());
    }

    private static Activity newTemplateInEditor(Activity home, String name, int... types) {
        Activity editor = Host.newTemplate(home, name);
        RecyclerView typeList = editor.findViewById(R.id.rv_type);
        for (int type : types) {
            // Scrolling and laying out the list makes the row's view holder exist before the click
            // on its lay_item.
            typeList.scrollToPosition(type);
            layout(typeList);
            typeList.findViewHolderForAdapterPosition(type).itemView.findViewById(R.id.lay_item).performClick();
            Host.idle();
        }
        // Clears the starts the element clicks recorded, so later reads see only what follows.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return editor;
    }

    /** Waits for the editor's barcode render (an io thread posting to the main looper) to show a new bitmap. */
    private static Bitmap newBars(ImageView bars, Bitmap previous) throws InterruptedException {
        // Gives up after five seconds; each pass sleeps 20 ms and runs the looper so the io
        // thread's posted result can land, and it compares bitmaps by identity against the
        // previous render.
        long end = System.nanoTime() + 5_000_000_000L;
        while (bars.getDrawable() == null || ((BitmapDrawable) bars.getDrawable()).getBitmap() == previous) {
            assertTrue("no barcode render", System.nanoTime() < end);
            Thread.sleep(20);
            Host.idle();
        }
        return ((BitmapDrawable) bars.getDrawable()).getBitmap();
    }

    private static void spinWheel(Activity editor, int rows) {
        WheelView wheel = editor.findViewById(R.id.wv_sort);
        // Each move lifts the touch point by one seventh of the wheel's height, which is taken
        // here as one row, so the wheel scrolls forward by rows.
        float rowHeight = wheel.getHeight() / 7f, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= rows; i++) {
            touch(wheel, MotionEvent.ACTION_MOVE, x, y - i * rowHeight);
        }
        touch(wheel, MotionEvent.ACTION_UP, x, y - rows * rowHeight);
        Host.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The same time serves as down time and event time, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static PrinterTemplateActivity openPrintFromCard(Activity home) {
        RecyclerView cards = cards(home, MyTemplateFragment.class);
        layout(cards);
        // Taps the printer icon on the first saved-template card.
        cards.getChildAt(0).findViewById(R.id.img_printer).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(PrinterTemplateActivity.class, intent).setup().get();
    }

    private static RecyclerView cards(Activity home, Class<? extends Fragment> tab) {
        // Finds the tab's fragment by class among the attached fragments and fails the test if
        // there is none.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static void layout(RecyclerView list) {
        // Sizes the list to at least 1080 x 1500 so that it lays out its rows even when it has no
        // size yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(Math.max(list.getWidth(), 1080), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(list.getHeight(), 1500), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + list.getMeasuredWidth(), list.getTop() + list.getMeasuredHeight());
    }

    private static void savePrinter() {
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        SharePreferecnceUtils.setConnectDevicee(new Gson().toJson(new DeviceScanBean(printer, 0, new byte[]{})));
    }

    /**
     * Inserts a 40 x 30 mm template with a single line element at 1 mm, 2 mm, 20 mm long and 0.5
     * mm thick, stored under mode 0.
     */
    private static void storeTemplateWithLine(String name) {
        TemplateBean template = new TemplateBean();
        template.setName(name);
        template.setWidth(40);
        template.setHeight(30);
        TemplateManager.insertTemplate(template);
        TemplateDetailBean line = new TemplateDetailBean();
        line.setName(name);
        line.setChosedType(4);
        line.setPrintLeft(1);
        line.setPrintTop(2);
        line.setMmWidth(20);
        line.setMmHeight(0.5f);
        TemplateDetailManager.insertTemplateDetail(0, line);
    }

    /** A PNG in the cache of dots in the eight full colours at random, as a file URI. */
    private static String photo(int width, int height) throws IOException {
        // A fixed seed gives the same pixels, and so the same compressed sizes, on every run.
        Random random = new Random(1);
        int[] dots = new int[width * height];
        for (int i = 0; i < dots.length; i++) {
            // Each colour channel is 0 or 255, picked independently, always at full alpha.
            dots[i] = 0xFF000000 | (random.nextBoolean() ? 0xFF0000 : 0) | (random.nextBoolean() ? 0xFF00 : 0) | (random.nextBoolean() ? 0xFF : 0);
        }
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(dots, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png).toString();
    }

    private static String received() {
        // ISO-8859-1 maps every byte to one character, so binary image data survives and string
        // offsets equal byte offsets.
        return new String(GaiaLink.getInstance().getReceived(), StandardCharsets.ISO_8859_1);
    }

    /** Waits for the print screen's worker to post its print-create event, then runs the replies. */
    private void waitForJob() throws InterruptedException {
        // Fails if the print worker has not posted its success string within 20 seconds.
        assertTrue("print job not finished", jobDone.latch.await(20, TimeUnit.SECONDS));
        // Runs what the main looper has queued, such as the printer's reply that closes the dialog
        // and shows the toast.
        Host.idle();
    }

    public static class JobDone {
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe
        public void onEvent(String msg) {
            // Only the print-create success string counts down; any other string event is ignored.
            if (Constants.EVNBUS_MSG_PRINT_CREATE_SUCCESS.equals(msg)) {
                latch.countDown();
            }
        }
    }
}
