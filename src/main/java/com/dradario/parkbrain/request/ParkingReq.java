/*
 * Wraps parking-related calls on the API service from BaseReq.getApiService. Methods taking a
 * ViewCallback enqueue the call asynchronously and pass the outcome, tagged with requestCode, to
 * BaseReq's processSuccess or processFailedWithToast. Most of them show a loading indicator first.
 * Methods taking an Activity run the call through CallExecutor.execute and return a list directly
 * instead of calling back, turning a failed response check into a RuntimeException.
 */
package com.dradario.parkbrain.request;

import android.app.Activity;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ViewCallback;
import com.dradario.parkbrain.network.CallExecutor;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.base.BaseReq;
import com.dradario.parkbrain.request.body.ParkingBody;
import com.dradario.parkbrain.response.ParkingListResp;
import com.dradario.parkbrain.response.ParkingResp;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;
import com.dradario.parkbrain.vo.ParkingVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Singleton via the holder idiom. The private constructor and nested holder mean the single
 * instance is created on the first getInstance call, and JVM class initialization guarantees there
 * is only one.
 */
public class ParkingReq extends BaseReq {
    private ParkingReq(){}

    private static class SingletonHolder {
        private static final ParkingReq sInstance = new ParkingReq();
    }

    public static ParkingReq getInstance() {
        return ParkingReq.SingletonHolder.sInstance;
    }

    /**
     * Unlike the other enqueue methods here, the caller can skip the loading indicator;
     * existArrearsOrder never shows it.
     */
    public void checkCanParking(final ViewCallback context, final int requestCode, boolean showLoading) {
        if (showLoading) {
            context.showLoading();
        }
        // Retrofit calls onResponse for any HTTP reply, including error codes, so checking the
        // status is left to processSuccess. onFailure receives only network or conversion errors.
        getApiService().checkCanParking().enqueue(new Callback<ParkingResp>() {
            @Override
            public void onResponse(Call<ParkingResp> call, Response<ParkingResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<ParkingResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * Shows the loading indicator.
     */
    public void checkCanParking(final ViewCallback context, final int requestCode) {
        checkCanParking(context, requestCode, true);
    }

    /**
     * parkingNo is sent in a ParkingBody, and the reply is an untyped BaseResp with no specific
     * data type.
     */
    public void toParking(final ViewCallback context, final int requestCode, String parkingNo) {
        context.showLoading();
        getApiService().startParking(new ParkingBody(parkingNo)).enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * recordId is passed to the call unchanged, and the reply is typed as BaseResp<ParkingVo>.
     */
    public void getParkingInfo(final ViewCallback context, final int requestCode, String recordId) {
        context.showLoading();
        getApiService().getParkingInfo(recordId).enqueue(new Callback<BaseResp<ParkingVo>>() {
            @Override
            public void onResponse(Call<BaseResp<ParkingVo>> call, Response<BaseResp<ParkingVo>> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<BaseResp<ParkingVo>> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * Returns an empty list, never null, when the body's data is null. It throws when the response
     * check fails; see parseParkingList.
     */
    public List<ParkingRecordsVo> getParkingRecords(Activity activity, int currentPage, int pageSize) {
        Response<ParkingListResp> response = CallExecutor.execute(getApiService().getParkingRecords(currentPage, pageSize));
        return parseParkingList(activity, response);
    }

    /**
     * Same flow as getParkingRecords, but for the arrears endpoint.
     */
    public List<ParkingRecordsVo> getArrearsRecords(Activity activity, int currentPage, int pageSize) {
        Response<ParkingListResp> response = CallExecutor.execute(getApiService().getArrearsRecords(currentPage, pageSize));
        return parseParkingList(activity, response);
    }

    /**
     * Fetches at most one arrears record (page 1, size 1) without a loading indicator. The whole
     * response goes to processSuccess, and the caller inspects it.
     */
    public void existArrearsOrder(final ViewCallback context, final int requestCode) {
        getApiService().getArrearsRecords(1, 1).enqueue(new Callback<ParkingListResp>() {
            @Override
            public void onResponse(Call<ParkingListResp> call, Response<ParkingListResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<ParkingListResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * plateNo is sent to the query along with the paging values; the parsing is the same as for
     * the other lists.
     */
    public List<ParkingRecordsVo> getIllegalParkingRecords(Activity activity, String plateNo, int currentPage, int pageSize) {
        Response<ParkingListResp> response = CallExecutor.execute(getApiService().getIllegalParkingRecords(plateNo, currentPage, pageSize));
        return parseParkingList(activity, response);
    }

    /**
     * Same flow as getLatestParking, but keyed by parkingNo.
     */
    public void getRealTimeInfo(final ViewCallback context, final int requestCode, String parkingNo) {
        context.showLoading();
        getApiService().getRealTimeInfo(parkingNo).enqueue(new Callback<ParkingResp>() {
            @Override
            public void onResponse(Call<ParkingResp> call, Response<ParkingResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<ParkingResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    public void getLatestParking(final ViewCallback context, final int requestCode) {
        context.showLoading();
        getApiService().getLatestParking().enqueue(new Callback<ParkingResp>() {
            @Override
            public void onResponse(Call<ParkingResp> call, Response<ParkingResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<ParkingResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * Builds a new list for each call. A failed checkResponseAndNotify check, with false as its
     * third argument, throws with the request_failed text. Inside an ErrorToastTask's doWork, that
     * message becomes the error toast. A passing check is relied on to mean body() is non-null.
     */
    private List<ParkingRecordsVo> parseParkingList(Activity activity, Response<ParkingListResp> response) {
        List<ParkingRecordsVo> parkingRecords = new ArrayList<>();
        if (!ResponseHelper.checkResponseAndNotify(activity, response, false)) {
            throw new RuntimeException(activity.getString(R.string.request_failed));
        }
        ParkingListResp parkingListResp = response.body();
        if (parkingListResp.data != null) {
            // All records from the body are copied in order.
            parkingRecords.addAll(parkingListResp.data);
        }
        return parkingRecords;
    }
}
