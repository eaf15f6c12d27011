/*
 * Singleton wrapper for wallet calls: starting a recharge, paying for a parking record and listing
 * payment records. The recharge and pay methods enqueue their call and send the result through
 * BaseReq with the caller's requestCode. getPayRecords runs its call through CallExecutor.execute
 * and returns a list, throwing only when the response check fails and the data is also empty.
 */
package com.dradario.parkbrain.request;

import android.app.Activity;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ViewCallback;
import com.dradario.parkbrain.network.CallExecutor;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.base.BaseReq;
import com.dradario.parkbrain.request.body.PayBody;
import com.dradario.parkbrain.request.body.RechargeBody;
import com.dradario.parkbrain.response.PayRecordsResp;
import com.dradario.parkbrain.response.WxPayResp;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.PaymentRecordVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holder idiom: the single instance is created on the first getInstance call.
 */
public class WalletReq extends BaseReq {
    private WalletReq() {
    }

    private static class SingletonHolder {
        private static final WalletReq sInstance = new WalletReq();
    }

    public static WalletReq getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * userId and amount go into RechargeBody as strings, and the reply is typed as WxPayResp.
     */
    public void toRecharge(final ViewCallback context, final int requestCode, String userId, String amount) {
        context.showLoading();
        getApiService().recharge(new RechargeBody(userId, amount)).enqueue(new Callback<WxPayResp>() {
            @Override
            public void onResponse(Call<WxPayResp> call, Response<WxPayResp> response) {
                processSuccess(context, requestCode, response);
            }

            @Override
            public void onFailure(Call<WxPayResp> call, Throwable t) {
                processFailedWithToast(context, requestCode, t);
            }
        });
    }

    /**
     * A paying toast replaces the loading indicator. Both ids are sent in a PayBody, and the reply
     * is an untyped BaseResp.
     */
    public void toPay(final ViewCallback context, final int requestCode, String userId, String parkingRecordNo) {
        context.showToast(getString(context, R.string.paying));
        getApiService().toPay(new PayBody(userId, parkingRecordNo)).enqueue(new Callback<BaseResp>() {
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
     * Returns an empty list, never null, when the body's data is null.
     */
    public List<PaymentRecordVo> getPayRecords(Activity activity, int currentPage, int pageSize) {
        Response<PayRecordsResp> response = CallExecutor.execute(getApiService().getPaymentRecords(currentPage, pageSize));
        return parsePayRecordList(activity, response);
    }

    /**
     * Differs from ParkingReq.parseParkingList, which throws on any failed check.
     */
    private List<PaymentRecordVo> parsePayRecordList(Activity activity, Response<PayRecordsResp> response) {
        List<PaymentRecordVo> payRecords = new ArrayList<>();
        // a failed check only aborts when the helper also reports the response as empty
        if (!ResponseHelper.checkResponseAndNotify(activity, response, false) && ResponseHelper.isDataEmpty(response)) {
            throw new RuntimeException(activity.getString(R.string.request_failed));
        }
        PayRecordsResp payRecordsResp = response.body();
        // On the paths that do not throw, a null data list gives an empty result; otherwise every
        // record is copied in order.
        if (payRecordsResp.data != null) {
            payRecords.addAll(payRecordsResp.data);
        }
        return payRecords;
    }
}
