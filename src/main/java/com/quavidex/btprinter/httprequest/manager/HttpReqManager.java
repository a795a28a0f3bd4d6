/*
 * Holds the Retrofit setup for the device server. initDeviceRetrofit builds one instance on an
 * OkHttp client with 10-second connect and read timeouts that logs full request and response
 * bodies. createDeviceService turns a service interface into a call proxy bound to
 * HOST_URL_DEVICE.
 */
package com.quavidex.btprinter.httprequest.manager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpReqManager {
    private static Retrofit retrofit, deviceRetrofit;

    /**
     * 初始化设备的Retrofit
     */
    public static void initDeviceRetrofit() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)       //连接服务器超时时间
                .readTimeout(10, TimeUnit.SECONDS);     //数据传输超时时间
        //初始化日志拦截器
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addInterceptor(logInterceptor);
        deviceRetrofit = new Retrofit.Builder()
                .baseUrl(HttpUrls.HOST_URL_DEVICE)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 创建设备相关接口对象
     *
     * @param service 接口类(*.class)
     * @return 接口对象
     */
    public static <T> T createDeviceService(final Class<T> service) {
        // If initDeviceRetrofit has not run, each call builds a new Retrofit on OkHttp's default
        // client, so those services get neither the 10-second timeouts nor body logging.
        if (deviceRetrofit != null) {
            return deviceRetrofit.create(service);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpUrls.HOST_URL_DEVICE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
