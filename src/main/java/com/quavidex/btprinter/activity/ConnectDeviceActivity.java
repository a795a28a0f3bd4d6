/*
 * Lists bonded and discovered classic Bluetooth devices so the user can pick one and open a serial
 * link to it through SPPManager. At start the activity binds its views, gives SPPManager its
 * message handler and registers a receiver for discovery broadcasts. If SPPManager already reports
 * a link, it shows the stored device. It then either asks for Bluetooth to be switched on or
 * starts scanning. Found devices collect in the activity's list, which is copied into the adapter.
 * Tapping a row starts a connect, and the SPP handler's CONNECTED message saves the device,
 * broadcasts and closes the screen. The isConnect and isConnecting flags are shared by the
 * handler, the receiver, the setting button and the adapter to decide what rows show and what a
 * tap does.
 */
package com.quavidex.btprinter.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.model.DeviceScanBean;
import com.quavidex.btprinter.util.BleUtils;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.Constants;
import com.quavidex.btprinter.util.SPPManager;
import com.quavidex.btprinter.util.SharePreferecnceUtils;
import com.quavidex.btprinter.util.ToastUI;
import com.csr.gaia.library.GaiaLink;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Set;

public class ConnectDeviceActivity extends BaseHomeActivity {
    private static String TAG = ConnectDeviceActivity.class.getSimpleName();
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * start scan activity
     */
    private static final int MSG_START_ACTIVITY = 1004;

    private static final int MSG_CONNECT_FAIL = 1005;
    /**
     * Handled by mHandler; MSG_STOP_SCAN is posted by startScan five seconds after each call, and
     * both codes are removed in onDestroy.
     */
    private static final int MSG_START_SCAN = 1001;
    private static final int MSG_STOP_SCAN = 1002;

    //从哪个页面进入的连接页面
    private int enter_connect_status = 0;


    @BindView(R.id.recyclerview)
    RecyclerView mRecycleView;
    @BindView(R.id.tv_content)
    TextView mTv_content;
    @BindView(R.id.tv_none)
    TextView mTv_none;
    @BindView(R.id.rl_connectdevicename)
    RelativeLayout mRl_connectdevicename;
    @BindView(R.id.btn_setting)
    Button mBtn_setting;
    @BindView(R.id.title_bar)
    RelativeLayout mTitle_bar;
    @BindView(R.id.iv_left)
    ImageView mImg_left;
    @BindView(R.id.iv_right)
    ImageView mImg_right;
    @BindView(R.id.tv_title)
    TextView mTv_title;

    /**
     * May be null; startScan and stopScan then skip all adapter calls.
     */
    private BluetoothAdapter mBluetoothAdapter;

    private Context mContext;

    private ProgressDialog mProgressDialog;
    /**
     * Device whose row was tapped and is now being connected; the adapter shows the spinner on the
     * row with the same MAC. It is cleared on CONNECTED and by the setting button.
     */
    private DeviceScanBean clickDeviceScanBean;
    /**
     * Last tapped device; on CONNECTED it is shown in the header and saved to preferences as JSON.
     */
    private DeviceScanBean deviceScanBean;
    /**
     * 记录shareprefrence里面存储的设备
     */
    private DeviceScanBean deviceScanBeanSharePre;
    /**
     * 用于判断是否正在连接
     */
    private boolean isConnecting = false;
    /**
     * True while an SPP link is up. It is set at start from SPPManager.isConnected and by
     * CONNECTED, and cleared by DISCONNECTED, ERROR and the setting button. While it is true, row
     * taps only show a toast.
     */
    private boolean isConnect = false;
    private ConnectDeviceRecyleViewAdapter mAdapter;
    /**
     * Activity-level list, separate from the adapter's list of the same name. The receiver and
     * startScan keep it free of duplicate MAC addresses, and setData copies it into the adapter.
     */
    private ArrayList<DeviceScanBean> lists = new ArrayList<>();

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // initUI sets mContext, which startScan needs to load its animation, so it has to run
        // before openBle.
        initUI();
        initRecyleView();

        // SPP connection events reach mHandlerSpp from here on, so this must happen before any row
        // tap can call connect.
        SPPManager.getInstance().setHandler(mHandlerSpp);

        mBluetoothAdapter = BleUtils.getBleAdapter();
        IntentFilter intentFilter = getIntentFilter();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, intentFilter);


        // The header is updated only when a stored device string exists. It is shown when
        // SPPManager reports a live link and hidden otherwise. With no stored string, neither
        // branch runs and the layout's default visibility stands.
        String data = SharePreferecnceUtils.getConectDevice();
        if (!TextUtils.isEmpty(data)) {
            if (SPPManager.getInstance().isConnected()) {
                mRl_connectdevicename.setVisibility(View.VISIBLE);
                mBtn_setting.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_setting_check));
                isConnect = true;
                try {
                    //判断是否为json字符串
                    deviceScanBeanSharePre = new Gson().fromJson(data, DeviceScanBean.class);
                    mTv_content.setText(deviceScanBeanSharePre.getDeviceName() + "\r\n" + deviceScanBeanSharePre.getMacAddress());
                } catch (Exception e) {

                }
            } else {
                mRl_connectdevicename.setVisibility(View.GONE);
                mBtn_setting.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_setting_normal));
            }
        }

        // Runs last so that the adapter and receiver are ready when scan results arrive.
        openBle();
    }

    /**
     * 开启蓝牙模块
     */
    private void openBle() {
        //判断蓝牙是否打开，如果没有打开则调起打开活页，若已打开则启动蓝牙连接扫描
        if (!BleUtils.isBluetoothOpen(this)) {
            // The answer comes back in onActivityResult under REQUESTCODE_OPEN_BLE.
            startActivityForResult(new Intent(this, OpenBleActivity.class), Constants.REQUESTCODE_OPEN_BLE);
        } else {
            startScan();
        }
    }

    private void initRecyleView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(manager);
        mAdapter = new ConnectDeviceRecyleViewAdapter(this);
        mRecycleView.setAdapter(mAdapter);
    }

    private void initUI() {
        mContext = this;
        // Pushes the title bar's content down by the top padding value that createStatusView
        // returns.
        mTitle_bar.setPadding(0, createStatusView(this), 0, 0);
        mImg_left.setImageResource(R.mipmap.ic_back);
        mImg_right.setImageResource(R.mipmap.ic_refresh);
        mImg_right.setVisibility(View.VISIBLE);
        mTv_title.setText(R.string.connectdevice_title);
        // Records which screen opened this one; on CONNECTED, a value equal to
        // Constants.template_edit_to_print makes the activity set result 0 before finishing.
        enter_connect_status = getIntent().getIntExtra(Constants.ENTER_CONNECT_STATUS, 0);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_START_SCAN:
                    startScan();
                    break;
                case MSG_STOP_SCAN:
                    dismissDialog();
                    break;
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandlerSpp = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "MSG==" + GaiaLink.Message.valueOf(msg.what));
            switch (GaiaLink.Message.valueOf(msg.what)) {
                case DATA:
                    byte[] data = (byte[]) msg.obj;
                    break;
                // Clears the connecting state, shows and stores the tapped device, removes it from
                // the rows, marks SPPManager connected, broadcasts ACTION_SPPCONNECT and closes
                // the screen.
                case CONNECTED:
                    isConnecting = false;
                    isConnect = true;
                    clickDeviceScanBean = null;
                    // deviceScanBean is null if no row was tapped in this activity instance;
                    // nothing is then shown, saved or removed from the rows.
                    if (deviceScanBean != null) {
                        if (!TextUtils.isEmpty(deviceScanBean.getDeviceName()) && !TextUtils.isEmpty(deviceScanBean.getMacAddress())) {
                            mTv_content.setText(deviceScanBean.getDeviceName() + "\r\n" + deviceScanBean.getMacAddress());
                        }
                        mRl_connectdevicename.setVisibility(View.VISIBLE);
                        Log.e(TAG, "data==" + new Gson().toJson(deviceScanBean));
                        SharePreferecnceUtils.setConnectDevicee(new Gson().toJson(deviceScanBean));
                    }
                    // mContext is nulled in onDestroy, so a CONNECTED message that arrives after
                    // destroy skips these view updates.
                    if (mContext != null) {
                        mBtn_setting.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_setting_check));
                        if (deviceScanBean != null) {
                            // Removes the connected device from the rows, so it appears only in
                            // the header.
                            mAdapter.setConnectList(deviceScanBean);
                        }
                    }

                    SPPManager.getInstance().setConnected(true);
                    sendBroadcast(new Intent(Constants.ACTION_SPPCONNECT));
                    if (mContext != null) {
                        if (enter_connect_status == Constants.template_edit_to_print) {
                            setResult(0);
                        }
                    }
                    // finish only schedules teardown, so the MAC update below still runs.
                    finish();
                    if(deviceScanBean != null&&deviceScanBean.getBluetoothDevice()!=null){
                        //更新当前蓝牙设备的mac地址
                        BTPrinterApplication.getInstance().setUpdateDeviceMac(deviceScanBean.getBluetoothDevice().getAddress());
                    }
                    break;
                // DISCONNECTED and ERROR are handled the same way. Both flags are cleared and the
                // rows are redrawn so the spinner disappears. SPPManager is marked disconnected
                // and ACTION_SPPDISCONNECT is broadcast.
                case DISCONNECTED:
                    isConnecting = false;
                    isConnect = false;
                    mAdapter.notifyDataSetChanged();
                    SPPManager.getInstance().setConnected(false);
                    sendBroadcast(new Intent(Constants.ACTION_SPPDISCONNECT));
                    break;
                case ERROR:
                    isConnecting = false;
                    isConnect = false;
                    mAdapter.notifyDataSetChanged();
                    SPPManager.getInstance().setConnected(false);
                    sendBroadcast(new Intent(Constants.ACTION_SPPDISCONNECT));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(TAG, "onReceive: " + action);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device.getName() != null) {
                    Log.e(TAG, "device: " + device.getName() + "; " + device.getType());
                }

                // A device already in lists is ignored, whether it came from an earlier
                // ACTION_FOUND or from the bonded set in startScan. Repeated broadcasts therefore
                // add no duplicate rows.
                for (DeviceScanBean scanBean : lists) {
                    if (scanBean.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                        return;
                    }
                }
                // Both branches accept only classic or dual-mode devices that are not smartphones.
                // While connected, the stored device is also removed from the adapter rows after
                // each add, so it stays only in the header.
                if (isConnect) {
                    if ((device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC
                            || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)
                            && device.getBluetoothClass().getDeviceClass() != BluetoothClass.Device.PHONE_SMART) {//排除智能手机
                        lists.add(new DeviceScanBean(device, 0, new byte[]{}));
                        // Replaces the adapter's rows with a fresh copy of lists on every accepted
                        // device.
                        mAdapter.setData(lists);
                        if (lists.size() != 0) {
                            mTv_none.setVisibility(View.GONE);
                        }
                        mAdapter.setConnectList(deviceScanBeanSharePre);
                    }
                } else {

                    if ((device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC
                            || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)
                            && device.getBluetoothClass().getDeviceClass() != BluetoothClass.Device.PHONE_SMART) {
                        lists.add(new DeviceScanBean(device, 0, new byte[]{}));
                        mAdapter.setData(lists);
                        if (lists.size() != 0) {
                            mTv_none.setVisibility(View.GONE);
                        }
                    }

                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // End of discovery stops the refresh icon spin that startScan began.
                if (mImg_right != null) {
                    mImg_right.clearAnimation();
                }
            }
        }
    };


    /**
     * Does nothing when no dialog is shown. Resetting the field lets showDialog create a new
     * dialog later.
     */
    public void dismissDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * DISCOVERY_STARTED is only logged by the receiver; FOUND adds rows and FINISHED stops the
     * icon animation.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        return filter;
    }

    @OnClick({R.id.lay_left, R.id.btn_setting, R.id.lay_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_left:
                finish();
                break;
            // Acts only while connected. It drops the link, clears the stored device and resets
            // the header and button. It then refills the rows from lists, which brings back the
            // device removed by setConnectList, and broadcasts the disconnect.
            case R.id.btn_setting:
                if (isConnect) {
                    mBtn_setting.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_setting_normal));
                    isConnect = false;
                    isConnecting = false;
                    clickDeviceScanBean = null;
                    SPPManager.getInstance().disconnet();
                    mRl_connectdevicename.setVisibility(View.GONE);
                    mAdapter.setData(lists);
                    mAdapter.notifyDataSetChanged();

                    // An empty string makes initAllMembersData skip the header logic on the next
                    // start.
                    SharePreferecnceUtils.setConnectDevicee("");

                    //过程蓝牙断开广播
                    sendBroadcast(new Intent(Constants.ACTION_SPPDISCONNECT));
                }
                break;
            case R.id.lay_right://搜索
                startScan();
                break;
        }
    }

    /**
     * 开始搜索
     */
    public void startScan() {
        // Works as a toggle. A running discovery is cancelled. Otherwise, named bonded devices not
        // yet listed are added, the refresh icon starts spinning and discovery begins.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            } else {
                Set<BluetoothDevice> paireDevices = mBluetoothAdapter.getBondedDevices();
                Log.e(TAG, "paireDevices SIZE==" + paireDevices.size());
                if (paireDevices.size() > 0) {
                    for (BluetoothDevice device : paireDevices) {
                        boolean isEqual = false;
                        for (DeviceScanBean scanBean : lists) {
                            if (scanBean.getBluetoothDevice().getAddress().equals(device.getAddress())) {
                                isEqual = true;
                                break;
                            }
                        }
                        // skip a bonded device that is already listed
                        if (isEqual) {
                            continue;
                        }
                        // Bonded devices with an empty name are skipped here, while the receiver
                        // checks no name before adding.
                        if (!TextUtils.isEmpty(device.getName())) {
                            lists.add(new DeviceScanBean(device, 0, new byte[]{}));
                        }
                    }
                }

                // With an empty list the adapter is left as it is and the none text keeps its
                // current state.
                if (lists.size() != 0) {
                    mAdapter.setData(lists);
                    mTv_none.setVisibility(View.GONE);
                }
                mImg_right.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_animation));
                // On API 19 and below the spinning icon is given a hardware layer.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    mImg_right.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                mBluetoothAdapter.startDiscovery();
            }
        }
        // Queued on every call, including a cancel and a null adapter, so repeated taps queue
        // several dismiss messages.
        mHandler.sendEmptyMessageDelayed(MSG_STOP_SCAN, 5000);
    }

    /**
     * Cancels discovery only if it is running; called before each connect attempt and in
     * onDestroy.
     */
    public void stopScan() {
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
        }
    }

    private void showDialog() {
        // Only one dialog exists at a time; dismissDialog resets the field so a later call can
        // show a new one.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", this.getString(R.string.please_wait), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OpenBleActivity returns 17 to go on to the system enable prompt, which is only shown if
        // Bluetooth is still off; if it is on by then, scanning starts. It returns 18 to close
        // this screen.
        if (requestCode == Constants.REQUESTCODE_OPEN_BLE) {
            if (resultCode == Constants.RESULTCODE_OPEN_BLE) {
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    startScan();
                }
            } else if (resultCode == Constants.RESULTCODE_CLOSE_BLE) {
                this.finish();
            }
        } else if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                startScan();
            }
            if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With mContext null, SPP messages that arrive late skip the view work guarded on it.
        mContext = null;
        mHandler.removeMessages(MSG_START_SCAN);
        mHandler.removeMessages(MSG_STOP_SCAN);
        stopScan();
        // Matches the registerReceiver call in initAllMembersData.
        unregisterReceiver(receiver);
        if (mImg_right != null) {
            mImg_right.clearAnimation();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_connect_device;
    }

    /**
     * Inner class, so it reads the activity's isConnect, isConnecting and clickDeviceScanBean and
     * writes its deviceScanBean. It keeps its own copy of the rows.
     */
    public class ConnectDeviceRecyleViewAdapter extends RecyclerView.Adapter<ConnectDeviceRecyleViewAdapter.ViewHolder> {
        private Context mContext;

        /**
         * Replaced wholesale by setData and shrunk by setConnectList.
         */
        private ArrayList<DeviceScanBean> lists = new ArrayList<DeviceScanBean>();

        public ConnectDeviceRecyleViewAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.connectdevice_recycleview_item, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            logShow("onBindViewHolder");
            holder.mTv_content.setText(lists.get(position).getDeviceName() + "\r\n" + lists.get(position).getMacAddress());

            // the last item gets the long divider
            if (position == lists.size() - 1) {
                holder.view_short.setVisibility(View.GONE);
                holder.view_long.setVisibility(View.VISIBLE);
            } else {
                holder.view_short.setVisibility(View.VISIBLE);
                holder.view_long.setVisibility(View.GONE);
            }

            // Holders are reused, so every bind sets the spinner state explicitly. It is visible
            // only on the row whose MAC matches clickDeviceScanBean while a connect is in progress
            // and no link is up.
            if (isConnect) {
                holder.mImg_loading.setVisibility(View.GONE);
                holder.mImg_loading.clearAnimation();
            } else {
                if (isConnecting && clickDeviceScanBean != null && clickDeviceScanBean.getMacAddress().equals(lists.get(position).getMacAddress())) {
                    holder.mImg_loading.setVisibility(View.VISIBLE);
                    holder.mImg_loading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading_animation));
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        holder.mImg_loading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                } else {
                    holder.mImg_loading.setVisibility(View.GONE);
                    holder.mImg_loading.clearAnimation();
                }
            }

            // A new listener is attached on each bind and captures the position from that bind.
            holder.mRl_recycleview_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isConnect) {//如果已经连接中，return toast
                        ToastUI.showLong(getString(R.string.just_connect_onedevice));
                        return;
                    }

                    if (isConnecting) {//如果正在连接中，toast
                        ToastUI.showLong(getString(R.string.just_connect_onedevice));
                        return;
                    }

                    // Example: with nothing connected, a tap on row 2 stops discovery and sets
                    // isConnecting. It drops any old link, connects to row 2's device and marks it
                    // as clicked. The redraw then shows the spinner on row 2 until CONNECTED,
                    // DISCONNECTED or ERROR arrives.
                    if (lists.size() != 0) {
                        deviceScanBean = lists.get(position);
                        if (deviceScanBean != null && deviceScanBean.getBluetoothDevice() != null) {
                            stopScan();
                            isConnecting = true;

                            // Any existing SPP link is dropped before the new connect is issued.
                            SPPManager.getInstance().disconnet();
                            SPPManager.getInstance().connect(deviceScanBean.getBluetoothDevice());

                            clickDeviceScanBean = deviceScanBean;

                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_content)
            TextView mTv_content;
            @BindView(R.id.view_short)
            View view_short;
            @BindView(R.id.view_long)
            View view_long;
            @BindView(R.id.rl_recycleview_item)
            RelativeLayout mRl_recycleview_item;
            @BindView(R.id.img_loading)
            ImageView mImg_loading;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }


        }

        /**
         * Drops the rows whose MAC equals connectbean's, then redraws; a null bean only triggers
         * the redraw.
         */
        public void setConnectList(DeviceScanBean connectbean) {
            for (int i = 0; i < lists.size(); i++) {
                if (connectbean != null && lists.get(i) != null && connectbean.getMacAddress().equals(lists.get(i).getMacAddress())) {
                    lists.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Copies the given list rather than keeping it, so later changes to the activity's list
         * appear only after the next setData.
         */
        public void setData(ArrayList<DeviceScanBean> data) {
            lists.clear();
            lists.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Logs at error level under the activity's TAG.
         */
        private void logShow(String log) {
            Log.e(TAG, log);
        }

    }
}
