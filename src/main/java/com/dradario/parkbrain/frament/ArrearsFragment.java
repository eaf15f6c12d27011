/*
 * Shows unpaid parking orders one page at a time from ParkingReq, using getPageSize() as the page
 * size. Each row is drawn with the parent's binding, and then its illegal-parking block is hidden.
 */
package com.dradario.parkbrain.frament;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.request.ParkingReq;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

import java.util.List;

/**
 * 欠款（未支付）订单Fragment
 */
public class ArrearsFragment extends ParkingArrearsFragment {

    @Override
    protected List<ParkingRecordsVo> fetchPage(int page) {
        return ParkingReq.getInstance().getArrearsRecords(getActivity(), page, getPageSize());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ParkingArrearsHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ParkingRecordsVo vo, int position) {
        // The parent fills every other view first. This subclass never shows the illegal-parking
        // section, so it is hidden on every bind, recycled rows included.
        super.bindViewHolder(holder, vo, position);
        ParkingArrearsHolder arrearsHolder = (ParkingArrearsHolder) holder;
        arrearsHolder.llIllegalParking.setVisibility(View.GONE);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_arrears_records);
    }
}
