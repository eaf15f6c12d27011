/*
 * Declares the backend endpoints as Retrofit calls; AppContext.getService builds the
 * implementation, and callers enqueue each Call or pass it to CallExecutor. Gson parses the
 * replies into BaseResp or one of its subclasses, and the paged list calls take page and size as
 * query parameters.
 */
package com.dradario.parkbrain;

import com.dradario.parkbrain.request.body.LoginBody;
import com.dradario.parkbrain.request.body.ParkingBody;
import com.dradario.parkbrain.request.body.PayBody;
import com.dradario.parkbrain.request.body.RechargeBody;
import com.dradario.parkbrain.response.LoginResp;
import com.dradario.parkbrain.response.ParkingListResp;
import com.dradario.parkbrain.response.ParkingResp;
import com.dradario.parkbrain.response.PayRecordsResp;
import com.dradario.parkbrain.response.WxPayResp;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingVo;
import com.dradario.parkbrain.vo.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The parking backend's API. Paths are relative to ApiHeaders.BASE_URL; every request carries the
 * stored token in the "token" header, and list calls are paged from page 1.
 */
public interface ApiService {

    /**
     * Takes the same LoginBody as login, and its reply is read as a raw BaseResp with no typed
     * data.
     */
    @POST("user/authCode")
    Call<BaseResp> getAuthCode(@Body LoginBody body);

    @POST("user/login")
    Call<LoginResp> login(@Body LoginBody body);

    @GET("user/info")
    Call<LoginResp> getUserInfo();

    @GET("app/checkUpdate")
    Call<BaseResp<UpdateInfo>> checkUpdate();

    /**
     * data is the user's running record, or null when the user is not parking.
     */
    @GET("parking/check")
    Call<ParkingResp> checkCanParking();

    @POST("parking/start")
    Call<BaseResp> startParking(@Body ParkingBody body);

    /**
     * The Java parameter recordId is sent as the parkingRecordNo query parameter.
     */
    @GET("parking/info")
    Call<BaseResp<ParkingVo>> getParkingInfo(@Query("parkingRecordNo") String recordId);

    @GET("parking/records")
    Call<ParkingListResp> getParkingRecords(@Query("page") int page, @Query("size") int size);

    @GET("parking/arrears")
    Call<ParkingListResp> getArrearsRecords(@Query("page") int page, @Query("size") int size);

    @GET("parking/illegal")
    Call<ParkingListResp> getIllegalParkingRecords(@Query("plateNo") String plateNo, @Query("page") int page, @Query("size") int size);

    @GET("parking/realTime")
    Call<ParkingResp> getRealTimeInfo(@Query("parkingNo") String parkingNo);

    @GET("parking/latest")
    Call<ParkingResp> getLatestParking();

    /**
     * Returns a WeChat prepay order in data, which is passed on to the WeChat client to finish the
     * payment.
     */
    @POST("wallet/recharge")
    Call<WxPayResp> recharge(@Body RechargeBody body);

    @POST("wallet/pay")
    Call<BaseResp> toPay(@Body PayBody body);

    /**
     * Uses the same page and size convention as the parking lists, but replies with
     * PayRecordsResp.
     */
    @GET("wallet/payments")
    Call<PayRecordsResp> getPaymentRecords(@Query("page") int page, @Query("size") int size);
}
