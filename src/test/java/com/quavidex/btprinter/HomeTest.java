/*
 * Checks the application's lookup tables and the home screen through Robolectric. It covers the
 * barcode and font-size maps built from resource arrays, the two tabs and their list fragments,
 * pressing back twice to leave, the permission request and its toast, and the way into settings.
 * Tabs are switched by clicking the views inside TabLayout's first child, so they take the same
 * path as a tap. Each test begins with Host.newProcess, launches home with Host.launch and idles
 * before reading state that a click or recreate has queued.
 */
package com.quavidex.btprinter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.quavidex.btprinter.activity.SettingActivity;
import com.quavidex.btprinter.fragment.HistoryPrintFragment;
import com.quavidex.btprinter.fragment.MyTemplateFragment;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.GaodeUtils;
import com.quavidex.btprinter.util.TemplateUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void resetStatics() throws Exception {
        Host.newProcess();
    }

    @Test
    public void startFillsTablesAndOpensHomeOnHistoryTab() throws Exception {
        // The application object reached through the app's own static getter is the one
        // Robolectric created.
        BTPrinterApplication app = BTPrinterApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        String[] codeModes = app.getResources().getStringArray(R.array.code_mode);
        // One barcode format per code_mode entry, keyed by position and matching
        // TemplateUtils.getFormat; position 3 is EAN_13.
        assertEquals(codeModes.length, app.getBarcodeFormatHashMap().size());
        for (int i = 0; i < codeModes.length; i++) {
            assertEquals(TemplateUtils.getFormat(i), app.getBarcodeFormatHashMap().get(i));
        }
        assertEquals(BarcodeFormat.EAN_13, app.getBarcodeFormatHashMap().get(3));
        String[] sizes = app.getResources().getStringArray(R.array.font_size);
        String[] mms = app.getResources().getStringArray(R.array.font_size_mm);
        // Font sizes are keyed by the font_size strings and hold the font_size_mm value at the
        // same position, parsed as a float and compared with zero tolerance.
        assertEquals(sizes.length, app.getFontSizeHashMap().size());
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(Float.parseFloat(mms[i]), app.getFontSizeHashMap().get(sizes[i]), 0f);
        }
        // The application's prepared barcode image is 1000 by 300 pixels.
        Bitmap barcode = app.getBarcodeBitmap();
        assertNotNull(barcode);
        assertEquals(1000, barcode.getWidth());
        assertEquals(300, barcode.getHeight());

        FragmentActivity home = (FragmentActivity) Host.launch().get();
        assertNotNull(home.findViewById(R.id.lay_setting));
        ImageView printIcon = home.findViewById(R.id.iv_print);
        // No printer is connected at start, so the icon is the no-connection image.
        assertEquals(R.mipmap.main_print_no_connect, shadowOf(printIcon.getDrawable()).getCreatedFromResId());
        assertNotNull(home.findViewById(R.id.lay_add));
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(home.getString(R.string.main_historyprint), tabs.getTabAt(0).getText());
        assertEquals(home.getString(R.string.main_mytemplate), tabs.getTabAt(1).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        // Only the history fragment exists at start; the template fragment is added the first time
        // its tab is chosen.
        List<Fragment> shown = home.getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof HistoryPrintFragment);
        assertTrue(shown.get(0).isVisible());
    }

    @Test
    public void tabsSwitchByHidingFragments() throws Exception {
        FragmentActivity home = (FragmentActivity) Host.launch().get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // TabLayout's first child is the strip that holds one view per tab. Clicking a view there
        // selects its tab as a tap would.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);

        strip.getChildAt(1).performClick();
        Host.idle();
        assertEquals(1, tabs.getSelectedTabPosition());
        // Switching tabs hides the other fragment instead of removing it.
        HistoryPrintFragment history = find(home, HistoryPrintFragment.class);
        MyTemplateFragment mine = find(home, MyTemplateFragment.class);
        assertNotNull(mine);
        assertTrue(mine.isVisible());
        assertTrue(history.isHidden());
        // Kept so the check below can show that returning to the tab reuses the same view instead
        // of creating a new one.
        View historyList = history.getView().findViewById(R.id.recyclerview);

        strip.getChildAt(0).performClick();
        Host.idle();
        assertEquals(0, tabs.getSelectedTabPosition());
        assertSame(history, find(home, HistoryPrintFragment.class));
        assertSame(historyList, history.getView().findViewById(R.id.recyclerview));
        assertTrue(history.isVisible());
        assertTrue(mine.isHidden());
        assertTrue(mine.isAdded());

        strip.getChildAt(1).performClick();
        Host.idle();
        assertSame(mine, find(home, MyTemplateFragment.class));
        // A third switch reuses the template fragment, so the manager still holds exactly two
        // fragments.
        assertEquals(2, home.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void turningTheScreenLeavesNoOldListSubscribed() throws Exception {
        ActivityController<? extends Activity> controller = Host.launch();
        FragmentActivity home = (FragmentActivity) controller.get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle();
        List<Fragment> lists = home.getSupportFragmentManager().getFragments();
        assertEquals(2, lists.size());
        // recreate destroys the activity and builds a new one, as a configuration change would. By
        // then every fragment of the old instance must have left EventBus.
        controller.recreate();
        Host.idle();
        for (Fragment list : lists) {
            assertFalse(EventBus.getDefault().isRegistered(list));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        Activity home = Host.launch().get();
        // The first back press only shows the again_exit toast.
        pressBack(home);
        assertEquals(home.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and again only shows the toast.
        Thread.sleep(2100);
        ShadowToast.reset();
        pressBack(home);
        assertEquals(home.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // A second press straight after falls inside the window and finishes home.
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void deniedPermissionsAreNamedOnceInOneToast() throws Exception {
        Activity home = Host.launch().get();
        // Launching home asks for all four permissions in one request with code 101, storage
        // before location.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Denying all four gives a single toast. It joins the write and read names with commas,
        // names location once for both location permissions, then appends the settings text with
        // no comma.
        home.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{denied, denied, denied, denied});
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.permissions_write) + "," + home.getString(R.string.permissions_read) + ","
                        + home.getString(R.string.permissions_gps) + home.getString(R.string.permissions_setting),
                ShadowToast.getTextOfLatestToast());

        // With location denied, the location client is not created.
        assertNull(GaodeUtils.getInstance().mLocationClient);

        ShadowToast.reset();
        // With write, read and fine location granted, the next start asks only for coarse
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity again = Host.launch().get();
        request = shadowOf(again).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        again.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{denied});
        // Denying coarse location names only location, and yet the client now exists.
        assertEquals(home.getString(R.string.permissions_gps) + home.getString(R.string.permissions_setting),
                ShadowToast.getTextOfLatestToast());
        assertNotNull(GaodeUtils.getInstance().mLocationClient);
    }

    @Test
    public void settingsOpensFromTitleBarAndGoesBack() throws Exception {
        Activity home = Host.launch().get();
        home.findViewById(R.id.lay_setting).performClick();
        Host.idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // lay_left closes settings and leaves home running.
        settings.findViewById(R.id.lay_left).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(home.isFinishing());
    }

    /**
     * Both key events are sent because Activity acts on back at key up, after tracking the press
     * from key down. Idling then runs what the press queued.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    /**
     * The first added fragment of the given class, or null if none of that class is added.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(fragment))
                return cls.cast(fragment);
        }
        return null;
    }
}
