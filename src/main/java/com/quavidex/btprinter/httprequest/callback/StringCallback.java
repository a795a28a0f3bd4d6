/*
 * Handles Retrofit calls that return a raw ResponseBody the same way BaseCallback handles typed
 * ones. The body is read as a string, parsed by Gson into HttpBaseBean, and split into onSuccess
 * for ret 0 or onFail with the server's ret and msg. Each result reaches the subclass 300 ms later
 * through a Handler on the current thread's Looper. A non-2xx status, a null body, an empty
 * string, a read error or a null parse result each become onFail(-101, ""), while onFailure
 * supplies the network_error text.
 */
package com.quavidex.btprinter.httprequest.callback;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.httprequest.HttpBaseBean;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class StringCallback implements Callback<ResponseBody> {

    public abstract void onSuccess(int ret, HttpBaseBean bean);

    public abstract void onFail(int ret, String msg);

    private static final String TAG = "StringCallback";

    @Override
    public void onResponse(@NonNull final Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // string() reads the whole body in one go and may throw IOException,
                            // which the catch below turns into onFail(-101, "").
                            String loginStr = body.string();
                            if (!TextUtils.isEmpty(loginStr)) {
                                // Only the base type is parsed, so onSuccess gets ret and msg as
                                // HttpBaseBean whatever else the body holds.
                                HttpBaseBean loginResult = new Gson().fromJson(loginStr, HttpBaseBean.class);
                                // Gson yields null for JSON that is just null, which lands in the
                                // else branch.
                                if (loginResult != null) {
                                    if (loginResult.getRet() == 0) {
                                        // 执行成功
                                        onSuccess(loginResult.getRet(), loginResult);
                                    } else {
                                        // 执行失败
                                        onFail(loginResult.getRet(), loginResult.getMsg());
                                    }
                                } else {
                                    logShow("loginResult is null");
                                    onFail(-101, "");
                                }
                            } else {
                                logShow("result is null");
                                onFail(-101, "");
                            }
                        } catch (IOException e) {
                            logShow("IOException: " + e);
                            // A read failure is logged and then reported like the other local
                            // failures, with code -101 and an empty message.
                            onFail(-101, "");
                        }
                    } else {
                        logShow("body is null");
                        onFail(-101, "");
                    }
                } else {
                    logShow("response isn't successful");
                    onFail(-101, "");
                }
            }
        }, 300);
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
        // The throwable is logged at once, before the delay, because onFail receives only the
        // fixed network_error message.
        Log.e(TAG, "onFailure: " + throwable);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String msg = BTPrinterApplication.getInstance().getResources().getString(R.string.network_error);
                onFail(-101, msg);
            }
        }, 300);
    }

    private void logShow(String log) {
        Log.e(TAG, log);
    }
}
