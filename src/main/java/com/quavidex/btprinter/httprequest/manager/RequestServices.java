package com.quavidex.btprinter.httprequest.manager;

import java.math.BigDecimal;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface of the device server.
 */
public interface RequestServices {

    /**
     * Reports a connected printer's MAC with the phone's location. The reply is JSON whose ret is
     * 0 on success.
     */
    @FormUrlEncoded
    @POST(HttpUrls.UPDATEDEVICE)
    Call<ResponseBody> updatedevice(@Field("deviceId") String deviceId,
                                    @Field("appName") String appName,
                                    @Field("lat") BigDecimal lat,
                                    @Field("lng") BigDecimal lng);
}
