/*
 * Turns Retrofit results whose body is a HttpBaseBean into two outcomes: onSuccess when the body's
 * ret is 0, onFail otherwise. Each outcome reaches the subclass 300 ms later through a Handler
 * created on the callback thread. Non-2xx responses, null bodies and transport errors all become
 * onFail with code -101.
 */
package com.quavidex.btprinter.httprequest.callback;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.httprequest.HttpBaseBean;
import com.quavidex.btprinter.util.BTPrinterApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends HttpBaseBean> implements Callback<T> {
    private static final String TAG = "BaseCallback";

    public abstract void onSuccess(int ret, Response<T> response);

    public abstract void onFail(int ret, String msg);

    @Override
    public void onResponse(@NonNull final Call<T> call, @NonNull final Response<T> response) {
        // new Handler() binds to the Looper of the current thread, so that thread must have one;
        // the subclass methods then run there after 300 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    T result = response.body();
                    if (result != null) {
                        // ret comes from the response body: 0 counts as success, and any other
                        // value is passed on together with the body's msg.
                        if (result.getRet() == 0) {
                            // 执行成功
                            onSuccess(result.getRet(), response);
                        } else {
                            // 执行失败
                            onFail(result.getRet(), result.getMsg());
                        }
                    } else {
                        logShow("result is null");
                        // -101 marks a failure detected on the client side, reported here with an
                        // empty message.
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
    public void onFailure(@NonNull Call<T> call, @NonNull final Throwable throwable) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String msg = BTPrinterApplication.getInstance().getResources().getString(R.string.network_error);
                // Unlike the other -101 cases, this one carries the localized network_error text;
                // the throwable itself is not passed on.
                onFail(-101, msg);
            }
        }, 300);
    }

    private void logShow(String log) {
        Log.e(TAG, log);
    }
}
