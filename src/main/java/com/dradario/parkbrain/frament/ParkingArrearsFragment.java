/*
 * Draws parking records as rows. Each row shows location, payment status, entry and leave times,
 * duration, cost and any experience-gold deduction, and unpaid rows get a pay button. Tapping pay
 * sends a payment request with code 7 through WalletReq. In onResponse, server code 0 shows
 * success, reloads the list and requests user info with code 8, whose reply is saved through
 * UserManager. Code 1010 shows an insufficient-balance toast.
 */
package com.dradario.parkbrain.frament;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dradario.library.util.ResourceUtils;
import com.dradario.library.views.ptr.listener.RefreshListener;
import com.dradario.parkbrain.R;
import com.dradario.parkbrain.frament.base.BaseRecyclerFragment;
import com.dradario.parkbrain.listener.DebouncedClickListener;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.util.DateFormatUtils;
import com.dradario.parkbrain.network.ResponseHelper;
import com.dradario.parkbrain.request.UserReq;
import com.dradario.parkbrain.request.WalletReq;
import com.dradario.parkbrain.response.Result;
import com.dradario.parkbrain.response.base.BaseResp;
import com.dradario.parkbrain.vo.ParkingRecordsVo;
import com.dradario.parkbrain.vo.UserVo;

import java.util.Arrays;

import retrofit2.Response;

/**
 * Subclasses supply the page loading and the holder. bindViewHolder casts the holder to
 * ParkingArrearsHolder, so createViewHolder must return one.
 */
public abstract class ParkingArrearsFragment extends BaseRecyclerFragment<ParkingRecordsVo> {
    /**
     * One listener is shared by all rows. The record comes from the button tag set in bindViewHolder,
     * and debouncing stops rapid taps from sending repeated pay requests.
     */
    private final View.OnClickListener payClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The tag is the record set in bindViewHolder, so a recycled button pays for the row
            // it currently shows.
            ParkingRecordsVo parkingRecordsVo = (ParkingRecordsVo) v.getTag();
            if (parkingRecordsVo != null && !TextUtils.isEmpty(parkingRecordsVo.parkingRecordNo)) {
                pay(parkingRecordsVo);
            }
        }
    };

    @Override
    protected int getItemLayout() {
        return R.layout.item_arrears_list;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ParkingRecordsVo vo, int position) {
        ParkingArrearsHolder arrearsHolder = (ParkingArrearsHolder) holder;
        if (vo != null) {
            // The location is the section, road and parking number joined by single spaces.
            String specificLocation = TextUtils.join(" ", Arrays.asList(vo.sectionName, vo.roadName, vo.parkingNo));
            arrearsHolder.tvSpecificLocation.setText(specificLocation);
            // A status other than 0, 1 or 2 sets none of the reason text, its colour, the pay
            // button or the amount label, so a recycled row keeps what it last showed.
            if (vo.status == 1) {
                arrearsHolder.tvArrearsReason.setText(R.string.status_completed);
                arrearsHolder.tvArrearsReason.setTextColor(ResourceUtils.getColor(getActivity(), R.color.green));
                arrearsHolder.btnPay.setVisibility(View.GONE);
                arrearsHolder.tvNeedPay.setText(R.string.actual_payment);
            } else if (vo.status == 0) {
                arrearsHolder.tvArrearsReason.setText(R.string.status_no_pay);
                arrearsHolder.tvArrearsReason.setTextColor(ResourceUtils.getColor(getActivity(), R.color.red));
                arrearsHolder.btnPay.setVisibility(View.VISIBLE);
                arrearsHolder.tvNeedPay.setText(R.string.need_to_pay);
            } else if (vo.status == 2) {// 状态: 0未支付 1已支付 2未离开
                arrearsHolder.tvArrearsReason.setText(R.string.status_not_leave);
                arrearsHolder.tvArrearsReason.setTextColor(ResourceUtils.getColor(getActivity(), R.color.red));
                arrearsHolder.btnPay.setVisibility(View.GONE);
                arrearsHolder.tvNeedPay.setText(R.string.amount);
            }
            arrearsHolder.tvEnterTime.setText(DateFormatUtils.formatDateTime(vo.startParkingTime));
            // A car still parked has no leave time, so the berth-in-use text is shown instead.
            if (2 == vo.status) {
                arrearsHolder.tvLeaveTime.setText(R.string.berth_being_used);
            } else {
                arrearsHolder.tvLeaveTime.setText(DateFormatUtils.formatDateTime(vo.endParkingTime));
            }
            // A car that has not left has no end time yet; the server's duration so far is shown.
            arrearsHolder.tvParkingTime.setText(DateFormatUtils.formatDuration(2 == vo.status ? vo.durationSeconds * 1000
                    : vo.endParkingTime - vo.startParkingTime));
            arrearsHolder.tvAmount.setText(TextUtils.concat(vo.cost, getString(R.string.rmb_unit)));
            // experiencGold must be numeric once commas are removed. For example, "1,200.50"
            // parses to 1200.5 and shows the deduction, while an empty, zero or negative value
            // clears the text so a recycled row shows none.
            if (TextUtils.isEmpty(vo.experiencGold) || Float.parseFloat(vo.experiencGold.replace(",", "")) <= 0) {
                arrearsHolder.tvDeductible.setText(null);
            } else {
                arrearsHolder.tvDeductible.setText(String.format(getResources().getString(R.string.deducted_format), vo.experiencGold));
            }

            // The tag and listener are reset on every bind, so the single shared listener reads
            // the record now shown in this row.
            arrearsHolder.btnPay.setTag(vo);
            arrearsHolder.btnPay.setOnClickListener(payClickListener);
        }
    }

    /**
     * The listener's checks are repeated here because subclasses may call pay directly. With no
     * logged-in user nothing is sent; otherwise the reply returns to onResponse as code 7.
     */
    protected void pay(ParkingRecordsVo parkingRecordsVo) {
        String userId = UserManager.getInstance(getActivity()).getUserId();
        if (!TextUtils.isEmpty(userId) && parkingRecordsVo != null && !TextUtils.isEmpty(parkingRecordsVo.parkingRecordNo)) {
            WalletReq.getInstance().toPay(this, 7, userId, parkingRecordsVo.parkingRecordNo);
        }
    }

    @Override
    public void onExtraBind(RefreshListener refreshDelegate, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onResponse(int requestCode, Result result, Response<? extends BaseResp> resp) {
        try {
            if (7 == requestCode) {
                // Replies with an empty body, or whose expired session ResponseHelper has handled,
                // are ignored. Codes other than 1010 and 0 produce no message here.
                if (!ResponseHelper.isBodyEmpty(resp) && !ResponseHelper.handleSessionExpired(getActivity(), resp)) {
                    if ("1010".equals(resp.body().code)) {// 余额不足消息提示框
                        showToastRes(R.string.prompt_insufficient_balance);
                    } else if ("0".equals(resp.body().code)) {
                        showToastRes(R.string.pay_success);
                        // The list is reloaded to reflect the payment, and user info is fetched
                        // again so the stored user is updated.
                        refreshData();
                        UserReq.getInstance().getUserInfo(this, 8, false);
                    }
                }
            } else if (8 == requestCode) {
                if (ResponseHelper.checkResponse(getActivity(), resp)) {
                    UserVo userVo = (UserVo) resp.body().data;
                    // The refreshed user is only stored; this list shows nothing from it.
                    UserManager.getInstance(getActivity()).saveUser(userVo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected so subclasses can return it from createViewHolder and reach its views while
     * binding, as the cast in bindViewHolder requires.
     */
    protected class ParkingArrearsHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_specific_location)
        TextView tvSpecificLocation;
        @Bind(R.id.tv_arrears_reason)
        TextView tvArrearsReason;
        @Bind(R.id.tv_enter_time)
        TextView tvEnterTime;
        @Bind(R.id.tv_leave_time)
        TextView tvLeaveTime;
        @Bind(R.id.tv_parking_time)
        TextView tvParkingTime;
        @Bind(R.id.tv_amount)
        TextView tvAmount;
        @Bind(R.id.tv_deductible)
        TextView tvDeductible;
        @Bind(R.id.btn_pay)
        TextView btnPay;
        @Bind(R.id.tv_need_to_pay)
        TextView tvNeedPay;
        @Bind(R.id.ll_illegal_parking)
        View llIllegalParking;

        public ParkingArrearsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
