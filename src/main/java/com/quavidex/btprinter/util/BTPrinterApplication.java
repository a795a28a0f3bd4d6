/*
 * Acts as the process-wide application object. onCreate does four things in order: it publishes
 * itself as the static instance, fills two lookup tables from resource arrays, pre-renders a
 * default Code 128 barcode, and sets up the device Retrofit client. Other code reaches this state
 * through getInstance, so that code must not run before onCreate. The class also keeps a registry
 * of open activities keyed by class, and it can finish one class or all of them.
 * setUpdateDeviceMac pairs a MAC address with a location fix and posts both to the device-update
 * service; a reply with ret 0 marks the update as done in GaodeUtils.
 */
package com.quavidex.btprinter.util;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.quavidex.btprinter.R;
import com.quavidex.btprinter.httprequest.manager.HttpReqManager;
import com.quavidex.btprinter.httprequest.manager.RequestServices;
import com.quavidex.btprinter.model.UpdateDevice;
import com.google.zxing.BarcodeFormat;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BTPrinterApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BTPrinterApplication mInstance;
    private static final String TAG = "BTPrinterApplication";
    /**
     * Holds one activity per class. Registering a second instance of the same class replaces the
     * first entry without finishing it.
     */
    private HashMap<Class<?>, Activity> activities = new HashMap<Class<?>, Activity>();
    /**
     * Maps the position of each entry in the code_mode array to a ZXing format.
     */
    private HashMap<Integer, BarcodeFormat> barcodeFormatHashMap = new HashMap<>();
    /**
     * Maps a font size label from font_size to the millimetre value at the same index in
     * font_size_mm.
     */
    private HashMap<String, Float> fontSizeHashMap = new HashMap<>();
    private Bitmap barcodeBitmap, qrcodeBitmap;
    private boolean isOnePointFive = false;

    public static synchronized BTPrinterApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logShow("onCreate");
        // Published before the helpers below run, so getInstance already returns this object while
        // they execute.
        mInstance = this;
        initData();
        createDefaultCode();
        HttpReqManager.initDeviceRetrofit();
    }

    private void createDefaultCode() {
        // 默认一维码内容"123456789"
        String msg = "123456789";
        int barHeight = 300;
        // The width traces as max(1000, 1000) / 1000 = 1, floored to 1, times 1000 = 1000, so the
        // default bitmap is 1000 x 300 px. The field is null if encoding fails.
        barcodeBitmap = BarcodeCreater.syncEncodeBarcode(msg, BarcodeCreater.getBarCodeNoPaddingWidth(BarcodeFormat.CODE_128, 1000, msg, 1000), barHeight, BarcodeFormat.CODE_128);
    }

    private void initData() {
        // Each index into code_mode becomes a key. The format comes from TemplateUtils by index,
        // not from the array text.
        String[] codeModes = getResources().getStringArray(R.array.code_mode);
        for (int i = 0; i < codeModes.length; i++) {
            barcodeFormatHashMap.put(i, TemplateUtils.getFormat(i));
        }
        String[] fontSizes = getResources().getStringArray(R.array.font_size);
        String[] fontSizeMms = getResources().getStringArray(R.array.font_size_mm);
        // font_size_mm must be at least as long as font_size and must hold parseable numbers, or
        // this throws during onCreate.
        for (int i = 0; i < fontSizes.length; i++) {
            fontSizeHashMap.put(fontSizes[i], Float.parseFloat(fontSizeMms[i]));
        }
    }

    /**
     * Replaces any activity already stored under cls.
     */
    public void addActivity(Activity activity, Class<?> cls) {
        activities.put(cls, activity);
    }

    public void removeActivity(Activity activity) {
        // The entry removed is the one keyed by the activity's runtime class. That matches only
        // when the activity was registered under that same class.
        if (activities.containsValue(activity)) {
            activities.remove(activity.getClass());
        }
    }

    public void removeActivityFromClass(Class<?> cls) {
        if (activities.containsKey(cls)) {
            // Removed before finishing, so the map no longer holds the activity whatever it does
            // while finishing.
            Activity activity = activities.remove(cls);
            activity.finish();
        }
    }

    /**
     * Finishes every registered activity but leaves the map entries in place; null values are
     * skipped.
     */
    public void finishActivity() {
        for (Class<?> activityClass : activities.keySet()) {
            Activity activity = activities.get(activityClass);
            if (activity != null)
                activity.finish();
        }
    }

    /**
     * Returns the live map, so changes made by callers affect every later reader.
     */
    public HashMap<Integer, BarcodeFormat> getBarcodeFormatHashMap() {
        return barcodeFormatHashMap;
    }

    public HashMap<String, Float> getFontSizeHashMap() {
        return fontSizeHashMap;
    }

    public Bitmap getBarcodeBitmap() {
        return barcodeBitmap;
    }

    public Bitmap getQrcodeBitmap() {
        return qrcodeBitmap;
    }

    /**
     * Logs every message at error level.
     */
    public void logShow(String msg) {
        Log.e(TAG, msg);
    }

    public void setUpdateDeviceMac(final String macAddress) {
        // zip pairs the single MAC item with the first location item, so at most one UpdateDevice
        // is emitted.
        Observable<UpdateDevice> locationObserver = Observable.zip(
                Observable.just(macAddress), GaodeUtils.getInstance().getMapLocation(), new BiFunction<String, AMapLocation, UpdateDevice>() {
                    @Override
                    public UpdateDevice apply( String mac,  AMapLocation aMapLocation) throws Exception {
                        logShow("apply");
                        return new UpdateDevice(mac, "BTPrinter", aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                });
        locationObserver.subscribe(new Observer<UpdateDevice>() {
            private Disposable disposable;

            @Override
            public void onSubscribe( Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext( UpdateDevice updateDevice) {
                logShow("onNext");
                Log.e("fafafafafa", "" + updateDevice);
                // The request runs asynchronously; its result arrives later in onResponse or
                // onFailure.
                HttpReqManager.createDeviceService(RequestServices.class).updatedevice(
                        updateDevice.getDeviceId(),
                        updateDevice.getAppName(),
                        new BigDecimal(updateDevice.getLat()),
                        new BigDecimal(updateDevice.getLng())
                ).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse( Call<ResponseBody> call,  Response<ResponseBody> response) {
                        // Only a successful HTTP status with a non-empty body is parsed.
                        if (response.isSuccessful()) {
                            ResponseBody body = response.body();
                            if (body == null)
                                return;
                            try {
                                String bodyString = body.string();
                                if (!TextUtils.isEmpty(bodyString)) {
                                    JSONObject jsonObject = JSONObject.parseObject(bodyString);
                                    // A missing "ret" key unboxes null and throws
                                    // NullPointerException, which the RuntimeException catch below
                                    // logs.
                                    int ret = jsonObject.getInteger("ret");
                                    logShow("ret: " + ret);
                                    // ret 0 is the only value that marks the device update as
                                    // done.
                                    if (ret == 0)
                                        GaodeUtils.getInstance().setUpdate(true);
                                }
                            } catch (IOException | RuntimeException e) {
                                logShow("onResponse: " + e);
                            }
                        }
                    }

                    // A failed request leaves the update flag unset and is not logged.
                    @Override
                    public void onFailure( Call<ResponseBody> call,  Throwable t) {
                    }
                });
                // Disposing after the first item stops the stream; the HTTP call already enqueued
                // is not affected.
                disposable.dispose();
            }

            @Override
            public void onError( Throwable e) {
                // Errors from the location source end here and are only logged.
                logShow("onError: " + e);
            }

            @Override
            public void onComplete() {
                logShow("onComplete");
            }
        });
    }

    public boolean isOnePointFive() {
        return isOnePointFive;
    }

    public void setOnePointFive(boolean onePointFive) {
        isOnePointFive = onePointFive;
    }


}
