/*
 * Runs the home screen: two tabbed fragments (history print and my template) that share one
 * container, a printer-status icon, and a classic Bluetooth (SPP) link to the last saved device.
 * Setup restores or adds the fragments, asks for storage and location permissions, registers a
 * receiver for connect and disconnect broadcasts, and reconnects to the stored device. Link
 * messages arrive on mHandlerSpp, which updates isSpp and the manager's connected flag and sends
 * broadcasts; this activity's own receiver then swaps the icon. onDestroy disconnects and
 * unregisters the receiver, so register() must have run before it.
 */
package com.quavidex.btprinter.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.fragment.HistoryPrintFragment;
import com.quavidex.btprinter.fragment.MyTemplateFragment;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.GaodeUtils;
import com.quavidex.btprinter.util.PermissionUtils;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.SharePreferecnceUtils;
import com.quavidex.btprinter.util.ToastUI;
import com.csr.gaia.library.GaiaLink;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseHomeActivity {

    private static String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.main_fragment)
    FrameLayout mFragment;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.title_bar)
    LinearLayout mTitle_bar;
    @BindView(R.id.iv_print)
    ImageView mImg_print;


    private FragmentManager fragmentManager;

    /**
     * Time in ms of the last back press that showed the exit prompt; starting at 0 makes the first
     * press always prompt.
     */
    private long exitTime = 0;

    /**
     * History Print
     */
    private HistoryPrintFragment mHistoryPrintFragment;
    /**
     * MyTemplate
     */
    private MyTemplateFragment myTemplateFragment;

    private MyReceive myReceive;

    private DeviceScanBean deviceScanBean;
    /**
     * Cleared at each runtime request and appended to for each refused result, then used to build
     * the warning toast.
     */
    private List<String> deniedPermissions = new ArrayList<>();//存放未允许的权限

    /**
     * Set when a reconnect to the saved device starts and cleared by any error, connect or
     * disconnect message from the link; while set, the print button shows a toast instead of
     * opening the connect screen.
     */
    private boolean isSpp;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragments back from the saved state; they are shown and
        // hidden again instead of being added a second time.
        mHistoryPrintFragment = (HistoryPrintFragment) fragmentManager.findFragmentByTag("historyPrint");
        myTemplateFragment = (MyTemplateFragment) fragmentManager.findFragmentByTag("myTemplate");

        initUI();

        //动态权限申请
        requestPermissions();

        register();

        // The saved device is stored as JSON of a DeviceScanBean; when it is empty, no reconnect
        // starts and isSpp stays false.
        String conectDevice = SharePreferecnceUtils.getConectDevice();
        if (!TextUtils.isEmpty(conectDevice)) {
            deviceScanBean = new Gson().fromJson(conectDevice, DeviceScanBean.class);
            Log.e(TAG, "deviceScanBean==" + deviceScanBean.toString());
            SPPManager.getInstance().connect(deviceScanBean.getBluetoothDevice());//连接经典蓝牙
            isSpp = true;

        }

    }

    /**
     * Listens for the connect and disconnect broadcasts that mHandlerSpp sends, so the print icon
     * follows the link state.
     */
    private void register() {

        myReceive = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_SPPCONNECT);
        filter.addAction(Constants.ACTION_SPPDISCONNECT);
        this.registerReceiver(myReceive, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches the handler each time the screen comes back to the foreground, but only when
        // a device has been saved.
        if (!TextUtils.isEmpty(SharePreferecnceUtils.getConectDevice())) {
            SPPManager.getInstance().setHandler(mHandlerSpp);
        }
    }

    /**
     * Inner, non-static receiver so it can reach mImg_print and mHandlerSpp directly.
     */
    class MyReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Constants.ACTION_SPPCONNECT.equals(action)) {

                    mImg_print.setImageResource(R.mipmap.main_print_connect);

                    //设置经典蓝牙handler
                    if (!TextUtils.isEmpty(SharePreferecnceUtils.getConectDevice())) {
                        SPPManager.getInstance().setHandler(mHandlerSpp);

                    }

                } else if (Constants.ACTION_SPPDISCONNECT.equals(action)) {
                    mImg_print.setImageResource(R.mipmap.main_print_no_connect);
                }
            }
        }
    }

    private void initUI() {

        // The icon starts as not-connected and changes only when an ACTION_SPPCONNECT broadcast
        // arrives.
        mImg_print.setImageResource(R.mipmap.main_print_no_connect);

        // On a fresh start this adds the history fragment; after recreation it shows the restored
        // one and hides the template fragment.
        replaceHistoryPrintFragment(fragmentManager.beginTransaction());

        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);

        // The cast relies on the TabLayout's first child being the LinearLayout that holds the
        // tabs; the dividers appear between them.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        // Both tabs are added before the listener is attached, so the automatic selection of the
        // first tab does not trigger a second transaction.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_historyprint), 0);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.main_mytemplate), 1);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection opens a fresh transaction, which the helper method commits.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                switch (tab.getPosition()) {
                    case 0:
                        replaceHistoryPrintFragment(fragmentTransaction);
                        break;
                    case 1:
                        replaceMyTemplateFragment(fragmentTransaction);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Hides whichever fragments exist, so the one shown next is the only visible one; fields still
     * null are skipped.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction){

        if (mHistoryPrintFragment != null)
            fragmentTransaction.hide(mHistoryPrintFragment);

        if (myTemplateFragment != null)
            fragmentTransaction.hide(myTemplateFragment);
    }

    /**
     * Adds the fragment with the tag "myTemplate" on first use so a recreated activity can find it
     * by that tag; later calls only show it. Committing with state loss allowed means a switch
     * made after the state is saved throws no exception but may not survive recreation.
     */
    private void replaceMyTemplateFragment(FragmentTransaction fragmentTransaction) {

        hideAllFragment(fragmentTransaction);

        if (myTemplateFragment == null) {
            myTemplateFragment = new MyTemplateFragment();
            fragmentTransaction.add(R.id.main_fragment, myTemplateFragment, "myTemplate");
        } else {
            fragmentTransaction.show(myTemplateFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Same add-or-show logic for the history fragment, under the tag "historyPrint".
     */
    private void replaceHistoryPrintFragment(FragmentTransaction fragmentTransaction) {

        hideAllFragment(fragmentTransaction);

        if (mHistoryPrintFragment == null) {
            mHistoryPrintFragment = new HistoryPrintFragment();
            fragmentTransaction.add(R.id.main_fragment, mHistoryPrintFragment, "historyPrint");
        } else {
            fragmentTransaction.show(mHistoryPrintFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    @OnClick({R.id.lay_setting, R.id.lay_print, R.id.lay_add})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {

            case R.id.lay_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.lay_print:
                // While a reconnect to the saved device is pending, a toast replaces opening the
                // device-connection screen.
                if (!isSpp)
                    startActivity(new Intent(this, ConnectDeviceActivity.class));
                else
                    ToastUI.showShort(R.string.connectting);
                break;
            case R.id.lay_add:
                startActivity(new Intent(this, NewCreateTemplateActivity.class));
                break;
        }
    }

    /**
     * 动态权限申请
     */
    private void requestPermissions() {

        // Runtime permission requests exist only from API 23; on older versions permissions are
        // granted at install, so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deniedPermissions.clear();
            //查找未被允许的权限集合
            List<String> notGranted = PermissionUtils.findDeniedPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            if (notGranted.size() > 0) {//页面加载时存在未被允许的权限，需要申请
                //申请权限
                requestPermissions(notGranted.toArray(new String[notGranted.size()]), 101);
            }

            // Location starts now if fine location is already granted; otherwise it starts from
            // the result callback once the user grants it.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                GaodeUtils.getInstance().startLocation();//初始化定位
            }

        } else {
            //6.0版本下不需要动态申请
            GaodeUtils.getInstance().startLocation();       //初始化定位
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request can deliver empty arrays, in which case nothing is added and no
        // toast appears.
        if (requestCode == 101) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    GaodeUtils.getInstance().startLocation();       //初始化定位
                }
            }

            String message = null;//未被允许列表

            // Builds a comma-joined list of labels. Both location permissions share one label, and
            // the contains check stops it from repeating: refused READ, COARSE and FINE give the
            // read label followed by one gps label.
            for (String deniedPermission : deniedPermissions) {
                //判断具体权限弹框提示
                if (deniedPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (TextUtils.isEmpty(message))
                        message = getString(R.string.permissions_read);
                    else
                        message += "," + getString(R.string.permissions_read);

                } else if (deniedPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (TextUtils.isEmpty(message))
                        message = getString(R.string.permissions_write);
                    else
                        message += "," + getString(R.string.permissions_write);
                } else if (deniedPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || deniedPermission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (TextUtils.isEmpty(message))
                        message = getString(R.string.permissions_gps);
                    else if (!message.contains(getString(R.string.permissions_gps)))
                        message += "," + getString(R.string.permissions_gps);
                }
            }
            // The message stays null when every permission was granted, so no toast is shown.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(this,
                        message + getString(R.string.permissions_setting), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including recreation, and initAllMembersData then reconnects
        // to the saved device.
        SPPManager.getInstance().disconnet();
        unregisterReceiver(myReceive);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the screen. A press at 10000 shows the toast; a
        // second at 11500 (gap 1500) finishes, but one at 12500 (gap 2500) shows the toast again
        // and resets exitTime. Other keys return false without the superclass handling them.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.again_exit,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandlerSpp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Converts the integer msg.what into a GaiaLink.Message for the switch.
            GaiaLink.Message m = GaiaLink.Message.valueOf(msg.what);
            Log.e(TAG, "MSG==" + m);
            switch (m) {
                case ERROR:
                    isSpp = false;
                    SPPManager.getInstance().setConnected(false);
                    sendBroadcast(new Intent(Constants.ACTION_SPPDISCONNECT));
                    break;
                case CONNECTED:
                    isSpp = false;
                    SPPManager.getInstance().setConnected(true);
                    sendBroadcast(new Intent(Constants.ACTION_SPPCONNECT));
                    // After a successful connect, stores the MAC address of the saved device in
                    // the application object, if the bean holds a device.
                    if (deviceScanBean != null && deviceScanBean.getBluetoothDevice() != null)
                        BTPrinterApplication.getInstance().setUpdateDeviceMac(deviceScanBean.getBluetoothDevice().getAddress());
                    break;
                case DISCONNECTED:
                    isSpp = false;
                    SPPManager.getInstance().setConnected(false);
                    sendBroadcast(new Intent(Constants.ACTION_SPPDISCONNECT));


                    break;
                case DATA:
                    byte[] data = (byte[]) msg.obj;
                    try {
                        // UTF-8 is always supported by Java, so the catch block below is not
                        // expected to run.
                        String content = new String(data, "utf-8");
                        Log.e(TAG, "content==" + content);
                        // The match ignores case, and "ok" is checked first, so a reply containing
                        // both words counts as a print success.
                        if (!TextUtils.isEmpty(content) && content.toLowerCase().contains("ok")) {
                            sendBroadcast(new Intent(Constants.ACTION_SPP_GAINDATA));

                            // Since the handler already runs on the main thread, runOnUiThread
                            // shows the toast immediately.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUI.showShort(getString(R.string.print_succeed));
                                }
                            });

                        } else if (!TextUtils.isEmpty(content) && content.toLowerCase().contains("autop")) {
                            // The reply is space-separated: the second token is the label height
                            // and the third is the gap, which ends at CRLF (or, without one, at
                            // the end of the reply). Example: "AUTOP 40 2\r\n" gives height "40"
                            // and gap "2".
                            String[] split = content.split(" ");
                            // Replies with fewer than three tokens are dropped and send no
                            // broadcast.
                            if (split.length >= 3) {

                                Intent intent = new Intent(Constants.ACTION_SPP_GAIN_LABLE_HEIGHT_GAP);
                                intent.putExtra(Constants.ACTION_SPP_GAIN_LABLE_HEIGHT, split[1]);

                                int i = split[2].indexOf("\r\n");

                                String substring = i < 0 ? split[2].trim() : split[2].substring(0, i);
                                Log.e(TAG, "substring==" + substring + ",i=" + i);
                                intent.putExtra(Constants.ACTION_SPP_GAIN_LABLE_GAP, substring);
                                sendBroadcast(intent);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Log.e(TAG, "UnsupportedEncodingException==" + e.getMessage().toString());
                    }


                    break;
            }
            // Handler's default handleMessage does nothing, so this call has no effect on the
            // message.
            super.handleMessage(msg);
        }
    };

}
