/*
 * Lists parking records by reusing ParkingArrearsFragment's row holder and binding. Each page
 * comes from ParkingReq with the base page size, and an empty list shows the no-parking-records
 * message.
 */
package com.dradario.parkbrain.frament;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.request.ParkingReq;
import com.dradario.parkbrain.vo.ParkingRecordsVo;

import java.util.List;

public class ParkingRecordsFragment extends ParkingArrearsFragment {
    @Override
    protected List<ParkingRecordsVo> fetchPage(int page) {
        return ParkingReq.getInstance().getParkingRecords(getActivity(), page, getPageSize());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ParkingArrearsFragment.ParkingArrearsHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ParkingRecordsVo ordersVo, int position) {
        super.bindViewHolder(holder, ordersVo, position);
        // The cast holds because createViewHolder returns a ParkingArrearsHolder. Hiding the
        // illegal-parking section after super's binding keeps it hidden for this row.
        ParkingArrearsHolder arrearsHolder = (ParkingArrearsHolder) holder;
        arrearsHolder.llIllegalParking.setVisibility(View.GONE);
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.no_parking_records);
    }
}
